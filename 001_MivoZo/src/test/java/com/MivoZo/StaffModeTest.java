/*
 * Checks the staff-mode feature end to end. This covers the settings file written on enable and
 * entering staff mode: saving items to config.yml, handing out tools, flight, invulnerability and
 * vanish. It also covers the actions staff mode blocks, what each tool does, and how leaving,
 * rejoining, dying, reloading and restarting restore state. Settings are changed with
 * setStaffConfig and only take effect after restart or the reload method, so those tests write
 * first and restart before any joins. Saved keys are the player's UUID string plus a suffix.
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
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

import standin.OnServer;

class StaffModeTest extends OnServer {

    @Test
    void enableWritesDefaultsKeepsValuesAndRegistersCommands() throws Exception {
        // The file is read back as written on enable, so these values are the defaults.
        YamlConfiguration staff = file("SuperiorStaffConfig.yml");
        assertEquals("ICE", staff.getString("Freeze Player item type"));
        assertEquals("&8[&6&lServer&8]", staff.getString("Server Tag"));
        // Passing a default of true means this only passes when the key exists and is false.
        assertFalse(staff.getBoolean("Tp back to initial location when exit staff", true));
        // There are eleven top-level keys; adding a setting changes this count.
        assertEquals(11, staff.getKeys(false).size());
        assertTrue(new File(folder, "plugins/SuperiorStaff/SuperiorWarns.yml").isFile());
        assertTrue(new File(folder, "plugins/SuperiorStaff/config.yml").isFile());
        // A changed value must survive a restart, so enable keeps existing values instead of
        // rewriting the defaults.
        setStaffConfig("Discord Link", "discord.gg/staff");
        restart();
        assertEquals("discord.gg/staff", file("SuperiorStaffConfig.yml").getString("Discord Link"));
        String out = type("join Steve op", "Steve /superiorstaff", "Steve /warn", "Steve /freeze");
        // All three commands must be registered; an unregistered one would print Unknown command.
        assertFalse(out.contains("Unknown command"), out);
        assertTrue(out.contains("You Are Now In Staff Mode") && out.contains("/warn <player> check") && out.contains("freeze <player>"), out);
    }

    @Test
    void enterStaffModeSavesItemsGivesToolsAndVanishes() {
        // A player with no nodes is refused.
        assertTrue(type("join Alex", "Alex /superiorstaff").contains("[Alex] [Server]You don't have permissions to use that command"));
        // Items go into slot 3, the helmet slot and the off hand, so each save path is covered.
        type("join Steve superiorstaff.staff", "join Otto op", "Steve give DIAMOND_SWORD 3", "Steve give IRON_HELMET helmet", "Steve give SHIELD offhand");
        String out = type("Steve /superiorstaff");
        assertTrue(out.contains("You Are Now In Staff Mode") && out.contains("You Are Now Invisible"), out);
        Player steve = player("Steve");
        YamlConfiguration config = file("config.yml");
        String id = steve.getUniqueId().toString();
        // The main inventory is saved one key per slot, as InvContents followed by the slot
        // number. Armour and the off hand get their own suffixes.
        assertEquals(Material.DIAMOND_SWORD, config.getItemStack(id + "InvContents3").getType());
        assertEquals(Material.IRON_HELMET, config.getItemStack(id + "Helmet").getType());
        assertEquals(Material.SHIELD, config.getItemStack(id + "SecondHandContent").getType());
        // There is no Cords key because the return teleport is off by default.
        assertNull(config.get(id + "Cords"));
        PlayerInventory inventory = steve.getInventory();
        // Expected contents of slots 0 to 9. Even slots and slot 9 hold tools, odd slots up to 7
        // are empty, and the sword that was in slot 3 is gone.
        Material[] tools = {Material.ICE, null, Material.GHAST_TEAR, null, Material.BARRIER, null, Material.BLAZE_ROD, null, Material.CHEST, Material.ANVIL};
        for (int slot = 0; slot < tools.length; slot++) {
            // Empty slots are compared as null, not as an air item.
            assertEquals(tools[slot], inventory.getItem(slot) == null ? null : inventory.getItem(slot).getType());
        }
        assertTrue(steve.getAllowFlight() && steve.isFlying() && steve.isInvulnerable());
        // Vanish hides the staff player from a player with no nodes, while an op still sees them.
        assertFalse(player("Alex").canSee(steve));
        assertTrue(player("Otto").canSee(steve));
    }

    @Test
    void misspeltToolMaterialGivesAWarningBone() throws Exception {
        // BLAZEROD is not a material name, so the kick tool in slot 6 falls back to a bone whose
        // name tells the player to check the spelling.
        setStaffConfig("Kick Player item type", "BLAZEROD");
        restart();
        type("join Steve op", "Steve /superiorstaff");
        assertEquals("BONE \"Check if item in config is spelled correctly!\"", player("Steve").getInventory().getItem(6).toString());
    }

    @Test
    void leaveStaffModeGivesEverythingBack() {
        // Holding slot 2 and right-clicking air switches to spectator, so leaving must also reset
        // the game mode.
        type("join Steve superiorstaff.staff", "join Alex", "Steve give DIAMOND_SWORD 3", "Steve give IRON_HELMET helmet",
                "Steve /superiorstaff", "Steve hold 2", "Steve rightclick air");
        Player steve = player("Steve");
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
        String out = type("Steve /superiorstaff");
        assertTrue(out.contains("[Steve] [Server]You Left Staff Mode") && out.contains("[Steve] [Server]You Are Now Visible"), out);
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        assertFalse(steve.isInvulnerable());
        // Flight is kept because the When Exit Staff Mode setting keeps it by default; the next
        // test turns it off.
        assertTrue(steve.getAllowFlight(), "When Exit Staff Mode keeps flight");
        // The sword is back in slot 3, the helmet is back, and the tool in slot 0 has been
        // removed.
        assertEquals("[DIAMOND_SWORD, IRON_HELMET, null]", "[" + steve.getInventory().getItem(3) + ", "
                + steve.getInventory().getHelmet() + ", " + steve.getInventory().getItem(0) + "]");
        assertTrue(player("Alex").canSee(steve));
    }

    @Test
    void leavingTakesFlightUnlessTheSettingKeepsIt() throws Exception {
        // With the setting false, leaving removes both the flight allowance and active flight.
        setStaffConfig("When Exit Staff Mode", false);
        restart();
        type("join Steve op", "Steve /superiorstaff", "Steve /superiorstaff");
        assertFalse(player("Steve").getAllowFlight() || player("Steve").isFlying());
    }

    @Test
    void staffModeHoldsThePlayerUntilLeft() {
        // Six actions that staff mode must cancel and normal play must allow.
        String[] actions = {"Steve place", "Steve break", "Steve drop", "Steve pickup", "Steve click 0", "Steve swap"};
        type("join Steve op", "Steve /superiorstaff");
        String held = type(actions);
        type("Steve /superiorstaff");
        String free = type(actions);
        // Using the split count: six cancelled while in staff mode, and six allowed after leaving.
        assertEquals(6, held.split("cancelled").length - 1, held);
        assertEquals(6, free.split("allowed").length - 1, free);
    }

    @Test
    void staffToolsClearChatTeleportAndSwitchModes() {
        // The other player moves first so the teleport tool has a position to land on. Slot 4
        // holds the clear-chat tool.
        type("join Steve op", "join Alex", "Steve /superiorstaff", "Alex move 7 80 7", "Steve hold 4");
        String out = type("Steve rightclick air");
        // 301 lines reach the other player: 300 blank lines to push the chat away, plus the
        // cleared notice.
        assertEquals(301, out.split("\\[Alex\\]").length - 1);
        assertTrue(out.contains("[Alex] [Server]Chat Has Been Cleared") && out.contains("[Steve] [Server]Chat Has Been Cleared"), out);
        // Slot 8 is the teleport tool; with only one other player online, it lands on that
        // player's position.
        type("Steve hold 8", "Steve rightclick air");
        assertEquals("world 7.0 80.0 7.0", player("Steve").getLocation().toString());
        // Clicking a block with the slot 2 tool also switches to spectator, not just clicking air.
        type("Steve hold 2", "Steve rightclick block");
        assertEquals(GameMode.SPECTATOR, player("Steve").getGameMode());
        // Clicking slot 9 switches back to survival, and the player keeps flying.
        type("Steve click 9");
        assertEquals(GameMode.SURVIVAL, player("Steve").getGameMode());
        assertTrue(player("Steve").isFlying());
    }

    @Test
    void randomTeleportSkipsStaffThatOutranksAndDoesNothingAlone() {
        // With nobody else online, the random teleport finds no target and sends nothing.
        type("join Steve superiorstaff.staff superiorstaff.level.1", "Steve /superiorstaff", "Steve hold 8");
        assertFalse(type("Steve rightclick air").contains("Teleported"));
        // A level 3 member in staff mode outranks the level 1 user and is skipped as a target.
        type("join Boss superiorstaff.staff superiorstaff.level.3", "Boss /superiorstaff", "Boss move 9 9 9");
        assertFalse(type("Steve rightclick air").contains("Teleported"));
        type("join Alex", "Alex move 5 5 5");
        // Once a player with no nodes is online, that player is the only valid target.
        assertTrue(type("Steve rightclick air").contains("[Steve] [Server]Teleported to random player"));
        assertEquals("world 5.0 5.0 5.0", player("Steve").getLocation().toString());
    }

    @Test
    void toolsOnAPlayerKickAndToggleFreeze() {
        type("join Steve superiorstaff.staff superiorstaff.level.2", "join Alex", "join Boss superiorstaff.level.3", "Steve /superiorstaff");
        // Right-clicking a player with the slot 0 tool freezes them; the same click again
        // unfreezes them.
        String out = type("Steve rightclick Alex");
        assertTrue(out.contains("[Alex] [Server]You Are Frozen! Get in Discord") && out.contains("Alex Has Been Frozen"), out);
        assertTrue(player("Alex").isInvulnerable());
        out = type("Steve rightclick Alex");
        assertTrue(out.contains("[Alex] [Server]You Are UnFrozen") && out.contains("Alex Has Been UnFrozen"), out);
        assertFalse(out.contains("You Are Frozen!") || player("Alex").isInvulnerable(), out);
        // Level 3 outranks level 2, so the tool is refused on that player.
        assertTrue(type("Steve rightclick Boss").contains("[Steve] [Server]You Cannot Use that command on that player"));
        // Slot 6 is the kick tool. The higher-ranked player is refused, while the other is kicked
        // and drops out of the player lookup.
        out = type("Steve hold 6", "Steve rightclick Boss", "Steve rightclick Alex");
        assertTrue(out.contains("You Cannot Use that command") && out.contains("Alex was kicked: [Server]You Have Been Kicked by Staff"), out);
        assertNull(player("Alex"));
    }

    @Test
    void staffJoinsAndQuitsSilentlyAndStaysVanished() {
        type("join Steve superiorstaff.staff superiorstaff.level.1", "join Boss superiorstaff.level.3", "Steve /superiorstaff");
        // Quitting while in staff mode hides the leave message.
        assertFalse(type("quit Steve").contains("left the game"));
        type("join Alex");
        // Rejoining with staff mode still on suppresses the join message and restores
        // invulnerability and vanish.
        String out = type("join Steve superiorstaff.staff superiorstaff.level.1");
        assertFalse(out.contains("joined the game"), out);
        Player steve = player("Steve");
        assertTrue(steve.isInvulnerable());
        assertFalse(player("Alex").canSee(steve));
        // After rejoining, the level 1 member cannot see the level 3 player, while the level 3
        // player can see them.
        assertFalse(steve.canSee(player("Boss")));
        type("join Carl");
        // The vanished member is also hidden from a player who joins afterwards.
        assertFalse(player("Carl").canSee(steve));
        assertTrue(player("Boss").canSee(steve));
    }

    @Test
    void deathDropsNothingAndRespawnGivesToolsBack() {
        type("join Steve superiorstaff.staff", "join Alex", "Steve /superiorstaff");
        // Dying in staff mode drops an empty list, so no tools land on the ground.
        assertTrue(type("Steve die").contains("Steve died, dropping []"));
        // Respawning hands the tools back and reapplies flight and vanish.
        type("Steve respawn");
        Player steve = player("Steve");
        assertEquals(Material.ICE, steve.getInventory().getItem(0).getType());
        assertTrue(steve.isFlying());
        assertFalse(player("Alex").canSee(steve));
    }

    @Test
    void reloadReadsTheFileAgain() throws Exception {
        setStaffConfig("Freeze Player item type", "DIRT");
        // Calls the static reload method by name through the plugin's class loader, so the new
        // value is picked up without a restart.
        plugin.getClass().getClassLoader().loadClass("com.MivoZo.SuperiorStaffConfig").getMethod("reload").invoke(null);
        type("join Steve op", "Steve /superiorstaff");
        assertEquals(Material.DIRT, player("Steve").getInventory().getItem(0).getType());
    }

    @Test
    void restartInStaffModeStillGivesItemsAndLocationBack() throws Exception {
        // Turns on the return teleport so the saved position is also checked across a restart.
        setStaffConfig("Tp back to initial location when exit staff", true);
        restart();
        // The player moves before entering staff mode, so the saved position differs from where
        // they end up.
        type("join Steve op", "Steve give DIAMOND_SWORD", "Steve move 3 70 3", "Steve /superiorstaff", "Steve move 50 90 50");
        restart();
        // After the restart, the player rejoins and toggles out of staff mode. This must restore
        // the sword from config.yml and teleport back to 3, 70, 3.
        type("join Steve op", "Steve /superiorstaff");
        assertEquals(Material.DIAMOND_SWORD, player("Steve").getInventory().getItem(0).getType());
        assertEquals("world 3.0 70.0 3.0", player("Steve").getLocation().toString());
    }
}
