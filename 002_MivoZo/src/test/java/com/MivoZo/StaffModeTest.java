/*
 * Checks the staff-mode feature: the defaults written on enable, and entering and leaving staff
 * mode with the saved inventory and return position in config.yml. It also covers the actions
 * staff mode cancels, the tools, rank checks on targets, vanish across join and quit, death and
 * respawn, reload and restart. Settings are written with setStaffConfig and applied by restart or
 * the reload method before players join. /warn is not registered and no warns file is created,
 * which the first test asserts.
 */
package com.MivoZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.OnServer;

class StaffModeTest extends OnServer {

    @Test
    void enableWritesDefaultsAndRegistersItsTwoCommands() throws Exception {
        YamlConfiguration staff = file("SuperiorStaffConfig.yml");
        // Eleven keys by default, with the return teleport on.
        assertEquals(11, staff.getKeys(false).size());
        assertEquals("CHEST", staff.getString("Random Tp item type"));
        assertTrue(staff.getBoolean("Tp back to initial location when exit staff"));
        assertTrue(new File(folder, "plugins/SuperiorStaff/config.yml").isFile());
        // No warns file is written on enable.
        assertFalse(new File(folder, "plugins/SuperiorStaff/SuperiorWarns.yml").exists());
        setStaffConfig("Random Tp item type", "DIRT");
        restart();
        assertEquals("DIRT", file("SuperiorStaffConfig.yml").getString("Random Tp item type"));
        // /warn prints Unknown command because it is not registered.
        String out = type("join Steve op", "Steve /freeze", "Steve /superiorstaff", "Steve /warn Alex spam");
        assertTrue(out.contains("freeze <player>") && out.contains("You Are Now In Staff Mode") && out.contains("Unknown command: /warn"), out);
    }

    @Test
    void enterAndLeaveStaffModeGoBackToWhereItStarted() {
        assertTrue(type("join Alex", "Alex /superiorstaff").contains("[Alex] You don't have permissions to use that command"));
        // Boots and a stack in slot 20 cover armour and the outer inventory. Moving first fixes
        // the position that gets saved as Cords.
        type("join Steve superiorstaff.staff superiorstaff.level.1", "Steve give IRON_BOOTS boots", "Steve give DIRT 20", "Steve move 4 65 4");
        String out = type("Steve /superiorstaff");
        assertTrue(out.contains("[Steve] [Server]You Are Now In Staff Mode\n[Steve] [Server]You Are Now Invisible"), out);
        Player steve = player("Steve");
        String id = steve.getUniqueId().toString();
        // Cords holds the entry location, compared through its world-and-coordinates string.
        assertEquals("world 4.0 65.0 4.0", file("config.yml").get(id + "Cords").toString());
        assertEquals(Material.ANVIL, steve.getInventory().getItem(9).getType());
        // Armour is cleared while in staff mode.
        assertNull(steve.getInventory().getBoots());
        assertTrue(steve.isFlying() && steve.isInvulnerable());
        assertFalse(player("Alex").canSee(steve));
        type("Steve move 40 90 40", "Steve hold 2", "Steve rightclick block");
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
        out = type("Steve /superiorstaff");
        assertTrue(out.contains("[Steve] [Server]You Left Staff Mode") && out.contains("[Steve] [Server]You Are Now Visible"), out);
        // Leaving teleports back to the saved position and removes Cords, even after the player
        // moved and switched to spectator.
        assertEquals("world 4.0 65.0 4.0", steve.getLocation().toString());
        assertNull(file("config.yml").get(id + "Cords"));
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        // The items are back in their slots, and the slot 9 tool is gone.
        assertEquals("[DIRT, IRON_BOOTS, null]", "[" + steve.getInventory().getItem(20) + ", " + steve.getInventory().getBoots() + ", " + steve.getInventory().getItem(9) + "]");
        assertTrue(steve.getAllowFlight() && !steve.isInvulnerable());
        assertTrue(player("Alex").canSee(steve));
    }

    @Test
    void staffModeHoldsThePlayerAndItsToolsWork() {
        // The other player is moved to 2, 2, 2 so the teleport tool has somewhere to land.
        type("join Steve op", "join Alex", "Alex move 2 2 2", "Steve /superiorstaff");
        String out = type("Steve place", "Steve break", "Steve drop", "Steve pickup", "Steve swap", "Steve click 3");
        assertEquals(6, out.split("cancelled").length - 1, out);
        out = type("Steve hold 4", "Steve rightclick air");
        assertTrue(out.contains("[Alex] [Server]Chat Has Been Cleared"), out);
        // 603 lines: each of the two players gets 300 blanks plus the cleared notice (2 × 301 =
        // 602), plus one line for the event.
        assertEquals(603, out.split("\n").length, "300 blank lines and the message to each of two players, then the event");
        type("Steve hold 8", "Steve rightclick air");
        assertEquals("world 2.0 2.0 2.0", player("Steve").getLocation().toString());
        // Slot 2 switches to spectator, and clicking slot 9 switches back to survival while the
        // player stays flying.
        type("Steve hold 2", "Steve rightclick air", "Steve click 9");
        assertEquals(GameMode.SURVIVAL, player("Steve").getGameMode());
        assertTrue(player("Steve").isFlying());
        type("Steve /superiorstaff");
        // After leaving staff mode, none of these actions are cancelled.
        assertEquals(0, type("Steve place", "Steve swap", "Steve click 3").split("cancelled").length - 1);
    }

    @Test
    void toolsOnAPlayerKickAndToggleFreeze() {
        // The caller is level 1 and the other staff member is level 2.
        type("join Steve superiorstaff.staff superiorstaff.level.1", "join Alex", "join Boss superiorstaff.level.2", "Steve /superiorstaff");
        // The slot 0 tool freezes the clicked player, and a second click unfreezes them.
        String out = type("Steve rightclick Alex");
        assertTrue(out.contains("[Steve] [Server]Alex Has Been Frozen") && out.contains("[Alex] [Server]You have been Frozen"), out);
        assertTrue(player("Alex").isInvulnerable());
        out = type("Steve rightclick Alex");
        assertTrue(out.contains("[Steve] [Server]Alex Has Been UnFrozen") && out.contains("[Alex] [Server]You have been UnFrozen"), out);
        assertFalse(player("Alex").isInvulnerable());
        // Slot 6 kicks only the player the rank check allows, so the level 2 member stays online.
        out = type("Steve hold 6", "Steve rightclick Boss", "Steve rightclick Alex");
        assertTrue(out.contains("[Steve] [Server]You Cannot Use that command on that player"), out);
        assertTrue(out.contains("Alex was kicked: [Server]You Have Been Kicked by Staff") && !out.contains("Boss was kicked"), out);
    }

    @Test
    void joinAndQuitOfStaffAndOfOthers() {
        type("join Steve superiorstaff.staff superiorstaff.level.2", "join Boss superiorstaff.level.3", "Steve /superiorstaff");
        // A join while staff mode is active sends the staff member a Worked line, and the newcomer
        // cannot see them.
        String out = type("join Alex");
        assertTrue(out.contains("[Steve] Worked"), out);
        assertFalse(player("Alex").canSee(player("Steve")));
        assertTrue(player("Boss").canSee(player("Steve")));
        assertFalse(type("quit Steve").contains("left the game"));
        out = type("join Steve superiorstaff.staff superiorstaff.level.2");
        assertFalse(out.contains("joined the game"), out);
        assertTrue(player("Steve").isInvulnerable());
        // After rejoining, the level 2 member cannot see the level 3 one.
        assertFalse(player("Steve").canSee(player("Boss")));
    }

    @Test
    void deathDropsNothingAndRespawnGivesToolsBack() {
        type("join Steve op", "Steve /superiorstaff");
        // Nothing is dropped, and slot 0 stays empty until respawn.
        assertTrue(type("Steve die").contains("Steve died, dropping []"));
        assertNull(player("Steve").getInventory().getItem(0));
        type("Steve respawn");
        assertEquals(Material.ICE, player("Steve").getInventory().getItem(0).getType());
        assertTrue(player("Steve").isFlying());
    }

    @Test
    void reloadReadsTheFileAgain() throws Exception {
        // Slot 9 holds the survival-switch tool, so its material is changed and then reloaded.
        setStaffConfig("Player Survival item type", "SHIELD");
        // Calls the static reload method by name through the plugin's class loader, with no
        // restart.
        plugin.getClass().getClassLoader().loadClass("com.MivoZo.SuperiorStaffConfig").getMethod("reload").invoke(null);
        type("join Steve op", "Steve /superiorstaff");
        assertEquals(Material.SHIELD, player("Steve").getInventory().getItem(9).getType());
    }

    @Test
    void restartInStaffModeStillGivesItemsAndLocationBack() throws Exception {
        // The return teleport is on by default here, so no setting change is needed. The off-hand
        // item checks that the second hand is restored after a restart.
        type("join Steve op", "Steve give SHIELD offhand", "Steve move 3 70 3", "Steve /superiorstaff", "Steve move 50 90 50");
        restart();
        type("join Steve op", "Steve /superiorstaff");
        assertEquals(Material.SHIELD, player("Steve").getInventory().getItemInOffHand().getType());
        assertEquals("world 3.0 70.0 3.0", player("Steve").getLocation().toString());
    }
}
