/*
 * Bukkit listener that enforces staff mode and freezing through flags kept in the plugin's main
 * config, under keys made of a player's UUID followed by a suffix such as StaffMode, Frozen or
 * Vanish. Staff-mode players get a set of tool items whose materials come from the staff config.
 * Right-clicks and inventory clicks are matched against those materials to clear chat, switch game
 * mode, teleport, kick or toggle freeze. Most other handlers only cancel an event when the acting
 * player is in staff mode or frozen. Static helpers save and restore inventory and armor in the
 * same config, and checkPlayerRank decides which staff may act on or see whom.
 */
package com.MivoZo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class Events implements Listener {
    /**
     * Computed once when the class initializes, so the staff config must already be set up before
     * this class is first touched, and a later SuperiorStaffConfig.reload does not change it. The
     * '&' codes in the tag, e.g. "&8[", become colour codes.
     */
    public static String serverMsg = ChatColor.translateAlternateColorCodes('&', SuperiorStaffConfig.getStaffConfig().getString("Server Tag"));

    /**
     * Read by onPlayerJoin, where a joining non-staff player hides each listed player that
     * checkPlayerRank says they don't outrank. Entries are removed when a staff-mode player quits
     * or dies.
     */
    public static ArrayList<Player> Vanish = new ArrayList<>();

    //plugin config calls

    static Plugin plugin2 = SuperiorStaff.getPlugin(SuperiorStaff.class);
    //Players Joining/Leaving World
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Flags are flat keys made of the UUID string followed by the suffix, e.g.
        // "<uuid>StaffMode". A key that is not present reads as false.
        if (plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")) {
            // A null join message stops the arrival of a staff-mode player from being broadcast.
            event.setJoinMessage(null);

            //Player in StaffMode Actions On Join
            player.setInvulnerable(true);

            //Vanish
            plugin2.getConfig().set(player.getUniqueId() + "Vanish", false);
            // The Vanish flag is set to false just before Commands.setVanish is called with a null
            // second argument. onPlayerRespawn uses the same sequence.
            Commands.setVanish(player, null);

            // The joining staff member is made unable to see each online player whom
            // checkPlayerRank reports they don't outrank.
            for (Player people : Bukkit.getOnlinePlayers()) {
                if (!checkPlayerRank(player,people)) {
                    player.hidePlayer(people);
                }
            }
        }else {
            if (!plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")) {
                // Non-staff joiners only hide players held in Vanish, not every online player.
                for (Player people : Vanish) {
                    if (!checkPlayerRank(player,people)) {
                        player.hidePlayer(people);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        if (plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")) {
            // Removes Leave Messages If Vanish

            event.setQuitMessage(null);
            // Removing the player here keeps those who quit out of the list that later joiners
            // iterate.
            Vanish.remove(player);
        }
    }

    //Staff Mode Items
    public static void staffItems(Player player) {
        // Clearing first wipes the player's own items, so savePlayerInvData and savePlayerArmData
        // must run before this or those items are lost. Slots 0, 2, 4, 6 and 8 are hotbar
        // positions. Slot 9 is the first main-inventory slot, and the survival item placed there
        // acts through onClicks when clicked in the inventory.
        player.getInventory().clear();
        //Freeze
        player.getInventory().setItem(0, guiItem(Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Freeze Player item type")), ChatColor.AQUA + "Freeze", ChatColor.LIGHT_PURPLE + "Freezes the player you Right Click"));
        //Spectate (Go to Spectator mode)
        player.getInventory().setItem(2, guiItem(Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Player Spectator item type")), ChatColor.AQUA + "Spectator", ChatColor.LIGHT_PURPLE + "Puts you in Spectator Mode"));
        //clear Chat
        player.getInventory().setItem(4, guiItem(Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Chat Clear item type")), ChatColor.AQUA + "Chat clear", ChatColor.LIGHT_PURPLE + "Clears The Chat"));
        //kick player
        player.getInventory().setItem(6, guiItem(Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Kick Player item type")), ChatColor.AQUA + "Kick player", ChatColor.LIGHT_PURPLE + "Kicks that player you Right Click"));
        // Survival Change
        player.getInventory().setItem(9, guiItem(Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Player Survival item type")), ChatColor.AQUA + "Survival", ChatColor.LIGHT_PURPLE + "hold to go back in to survival"));
        //Random tp
        player.getInventory().setItem(8, guiItem(Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Random Tp item type")), ChatColor.AQUA + "Random Player", ChatColor.LIGHT_PURPLE + "Teleports to Random player on server"));
    }

    /**
     * Handlers recognise these items only by their material, so the name and lore are for display.
     * If two config keys name the same material, the first matching branch in a handler wins.
     */
    private static ItemStack guiItem(Material material, String name, String lore) {
        // Material.getMaterial returns null for a name it doesn't know, such as a misspelled
        // config value. A bone with a warning name is then placed so the slot still shows
        // something.
        if (material == null) {
            ItemStack item = new ItemStack(Material.BONE,1);
            ItemMeta itemMeta = item.getItemMeta();

            itemMeta.setDisplayName("Check if item in config is spelled correctly!");
            // Loyalty at level 1 is within its normal range, so passing false for ignoring level
            // limits does not block it.
            itemMeta.addEnchant(Enchantment.LOYALTY,1, false);
            itemMeta.setLore(Arrays.asList(lore));

            item.setItemMeta(itemMeta);

            return item;
        } else {

            ItemStack item = new ItemStack(material,1);
            ItemMeta itemMeta = item.getItemMeta();

            itemMeta.setDisplayName(name);
            itemMeta.addEnchant(Enchantment.LOYALTY,1, false);
            itemMeta.setLore(Collections.singletonList(lore));

            item.setItemMeta(itemMeta);

            return item;
        }
    }

    @EventHandler
    public void onPlayerHit(EntityDamageByEntityEvent event){
        // Only damage to players is handled; other entities return at once.
        if (!(event.getEntity() instanceof Player)) {
            return;}

        Player damagedPlayer = (Player) event.getEntity();

        // Damage to a frozen player from any entity is cancelled, which matches the
        // invulnerability set when the player is frozen.
        if (plugin2.getConfig().getBoolean(damagedPlayer.getUniqueId()+"Frozen")) {
            event.setCancelled(true);
        }}

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();

        if (plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")) {
            // Clearing the drops keeps staff tool items from falling on death; onPlayerRespawn
            // hands them back.
            event.getDrops().clear();
            Vanish.remove(player);
        }}

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();

        if (plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")){
            // staffItems clears and refills the inventory, so a respawned staff member gets the
            // full tool set again.
            staffItems(player);

            //Auto Vanish
            plugin2.getConfig().set(player.getUniqueId() + "Vanish", false);
            Commands.setVanish(player, null);

            // setFlying(true) requires flight to be allowed, so allowing it comes first.
            player.setAllowFlight(true);
            player.setFlying(true);
        }}

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();

        // Staff mode and freezing both block building, so frozen players can't change the world
        // either.
        if (plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")
                || plugin2.getConfig().getBoolean(player.getUniqueId()+"Frozen")) {
            event.setCancelled(true);
        }}

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();

        if (plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")
                || plugin2.getConfig().getBoolean(player.getUniqueId()+"Frozen")) {
            event.setCancelled(true);
        }}

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        Player player = event.getPlayer();

        // Blocking drops keeps staff tools, and a frozen player's items, inside the inventory.
        if (plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")
                || plugin2.getConfig().getBoolean(player.getUniqueId()+"Frozen")) {
            event.setCancelled(true);
        }}

    @EventHandler
    public void onCollect(EntityPickupItemEvent event) {
        // Non-player entities such as mobs can still pick items up.
        if (!(event.getEntity() instanceof Player)) {
            return;}

        Player player = (Player) event.getEntity();

        if(plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")
                || plugin2.getConfig().getBoolean(player.getUniqueId()+"Frozen")) {
            event.setCancelled(true);
        }}

    //GUI Clicks
    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        if (plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")) {
            // A right-click in the air can trigger chat clear, spectator or random teleport; a
            // right-click on a block can only switch to spectator.
            if (event.getAction() == Action.RIGHT_CLICK_AIR) {
                if (event.getItem() != null) {
                    // The material is resolved from the config on every click, so item-type
                    // changes take effect once the staff config has been reloaded.
                    if (event.getMaterial() == Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Chat Clear item type"))) {
                        // Clear Chat
                        for (int i = 0; i < 300; i++) {
                            // 300 empty lines are broadcast to every player so that earlier
                            // messages scroll out of view before the notice is sent.
                            Bukkit.broadcastMessage("");
                        }
                        Bukkit.broadcastMessage(serverMsg + ChatColor.LIGHT_PURPLE + "Chat Has Been Cleared");
                } else if (event.getMaterial() == Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Player Spectator item type"))) {
                        // Spectate
                        player.setGameMode(GameMode.SPECTATOR);
                } else if (event.getMaterial() == Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Random Tp item type"))) {
                        //Random Tp
                        randomTeleport(player);
                    }
                }
            } else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                if (event.getItem() != null) {
                    if (event.getMaterial() == Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Player Spectator item type"))) {
                        // GUI Set To Spectator
                        player.setGameMode(GameMode.SPECTATOR);
                    }
                }}}}

    //Inventory clicks in staff mode
    @EventHandler
    public void onClicks(InventoryClickEvent event) {
        // A click outside any inventory window has no clicked inventory and is ignored.
        if (event.getClickedInventory() == null) {
            return;
        }
        Player player = (Player) event.getWhoClicked();

        if (plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")) {
            // Every inventory click by a staff-mode player is cancelled, so staff tools can't be
            // moved between slots.
            event.setCancelled(true);

            // Clicking the survival item, such as the one staffItems puts in slot 9, switches to
            // survival mode but keeps flight enabled.
            if (event.getCurrentItem() != null && event.getCurrentItem().getType() == Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Player Survival item type"))) {
                player.setGameMode(GameMode.SURVIVAL);
                event.setCancelled(true);
                player.setAllowFlight(true);
                player.setFlying(true);
            }}}

    @EventHandler
    public void onSwapHand(PlayerSwapHandItemsEvent e){
        Player player = e.getPlayer();
        if (plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")) {
            // Blocking the hand swap keeps staff tools in the main hand, where checkClicks reads
            // them.
            e.setCancelled(true);
        }}

    //Staff Mode Items Reactons
    @EventHandler
    public void checkClicks(PlayerInteractEntityEvent event) {
        if (!(event.getRightClicked() instanceof Player)) {
            return;}

        Player player = event.getPlayer();
        Player clickedPlayer = (Player) event.getRightClicked();

        // This rank check runs before the staff-mode test. A player holding a kick or freeze item
        // is therefore refused on a target they don't outrank even outside staff mode.
        if (!checkPlayerRank(player,clickedPlayer)) {
            if (player.getInventory().getItemInMainHand().getType().equals(Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Kick Player item type")))
                    || player.getInventory().getItemInMainHand().getType().equals(Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Freeze Player item type")))) {

                player.sendMessage(serverMsg + ChatColor.RED + "You Cannot Use that command on that player");
                return;
            }}

        if (!plugin2.getConfig().getBoolean(player.getUniqueId()+"StaffMode")) {return;}

        // The event fires separately for the off hand. Acting only on the main hand keeps a single
        // click from toggling freeze twice.
        if (event.getHand().equals(EquipmentSlot.HAND)) {
            //Kick
            if (player.getInventory().getItemInMainHand().getType().equals(Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Kick Player item type")))) {
                // Kick and freeze are separate ifs, so if both config keys name the same material,
                // the target is kicked and then also toggled frozen.
                clickedPlayer.kickPlayer(serverMsg + ChatColor.RED + "You Have Been Kicked by Staff");
            }
            //Freeze
            if (player.getInventory().getItemInMainHand().getType().equals(Material.getMaterial(SuperiorStaffConfig.getStaffConfig().getString("Freeze Player item type")))) {
                // Freeze works as a toggle: a target who is not frozen becomes frozen, and a
                // frozen target is unfrozen.
                if (!plugin2.getConfig().getBoolean(clickedPlayer.getUniqueId()+"Frozen")) {
                    plugin2.getConfig().set(clickedPlayer.getUniqueId()+"Frozen", true);
                    // Saving writes the flag to disk, so the freeze lasts through rejoins until a
                    // staff member toggles it off.
                    plugin2.saveConfig();
                    clickedPlayer.setInvulnerable(true);
                    player.sendMessage(serverMsg + ChatColor.AQUA + clickedPlayer.getName() +" Has Been Frozen ");
                    clickedPlayer.sendMessage(serverMsg + ChatColor.DARK_RED + "You Are Frozen! Get in Discord");
                    clickedPlayer.sendMessage(serverMsg + ChatColor.LIGHT_PURPLE + "Discord Link: " + ChatColor.AQUA + SuperiorStaffConfig.getStaffConfig().getString("Discord Link"));
                    return;
                } else {
                    //Unfreeze
                    if(plugin2.getConfig().getBoolean(clickedPlayer.getUniqueId()+"Frozen")) {
                        plugin2.getConfig().set(clickedPlayer.getUniqueId()+"Frozen", false);
                        plugin2.saveConfig();
                        clickedPlayer.setInvulnerable(false);
                        player.sendMessage(serverMsg + ChatColor.AQUA + clickedPlayer.getName() + " Has Been UnFrozen ");
                        clickedPlayer.sendMessage(serverMsg + ChatColor.DARK_RED + "You Are UnFrozen");
                        clickedPlayer.sendMessage(serverMsg + ChatColor.LIGHT_PURPLE + "Discord Link: " + ChatColor.AQUA + SuperiorStaffConfig.getStaffConfig().getString("Discord Link"));
                    }}}}}

    //Frozen
    @EventHandler
    public void onPlayerWalk(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        // Players who have never had a Frozen key return at once; for everyone else the stored
        // value decides.
        if (!plugin2.getConfig().contains(player.getUniqueId()+"Frozen")) {return;}
        if (plugin2.getConfig().getBoolean(player.getUniqueId()+"Frozen",true)) {
            // PlayerMoveEvent fires for any change of position or view, so a frozen player is sent
            // both messages again on each cancelled move.
            event.setCancelled(true);
            player.sendMessage(serverMsg + ChatColor.DARK_RED + "You Are Frozen! Get in Discord");
            player.sendMessage(serverMsg + ChatColor.LIGHT_PURPLE + "Discord Link: " + ChatColor.AQUA + SuperiorStaffConfig.getStaffConfig().getString("Discord Link"));
        }}

    //Save and reset player invs
    public static void savePlayerInvData(Player player) {
        // The off-hand item is stored on its own because it lies outside slots 0 to 35.
        plugin2.getConfig().set(player.getUniqueId()+"SecondHandContent",player.getInventory().getItemInOffHand());
        // Slots 0 to 35 cover the hotbar (0 to 8) and the main inventory (9 to 35). Each slot is
        // stored under "<uuid>InvContents<i>", e.g. "<uuid>InvContents9".
        for (int i = 0; i < 36; i++) {
            plugin2.getConfig().set(player.getUniqueId()+"InvContents"+i, player.getInventory().getItem(i));
        }
        plugin2.saveConfig();
    }
    public static void resetPlayerInvData(Player player) {
        // Clearing first means that slots with no saved item end up empty instead of keeping staff
        // tools.
        player.getInventory().clear();

        if (plugin2.getConfig().getItemStack(player.getUniqueId()+"SecondHandContent") != null) {
            player.getInventory().setItemInOffHand(plugin2.getConfig().getItemStack(player.getUniqueId()+"SecondHandContent"));
        }

        for (int i = 0; i < 36; i++) {
            // Null entries, such as slots that were empty when saved, are skipped.
            if (plugin2.getConfig().getItemStack(player.getUniqueId()+"InvContents"+i) != null) {
                player.getInventory().setItem(i, plugin2.getConfig().getItemStack(player.getUniqueId()+"InvContents"+i));
            }
        }plugin2.saveConfig();
    }

    //Save and reset player armor
    public static void savePlayerArmData(Player player) {
        plugin2.getConfig().set(player.getUniqueId() + "Helmet",player.getInventory().getHelmet());
        plugin2.getConfig().set(player.getUniqueId() + "ChestPlate",player.getInventory().getChestplate());
        plugin2.getConfig().set(player.getUniqueId() + "Leggings",player.getInventory().getLeggings());
        plugin2.getConfig().set(player.getUniqueId() + "Boots",player.getInventory().getBoots());
        plugin2.saveConfig();
    }

    public static void resetPlayerArmData(Player player) {
        // A key that is not present gives null, which leaves that armour slot empty.
        player.getInventory().setHelmet(plugin2.getConfig().getItemStack(player.getUniqueId() + "Helmet"));
        player.getInventory().setChestplate(plugin2.getConfig().getItemStack(player.getUniqueId() + "ChestPlate"));
        player.getInventory().setLeggings(plugin2.getConfig().getItemStack(player.getUniqueId() + "Leggings"));
        player.getInventory().setBoots(plugin2.getConfig().getItemStack(player.getUniqueId() + "Boots"));
        plugin2.saveConfig();
    }

    //Random Tp with staffitem
    public void randomTeleport(Player player) {
        Random r = new Random();

        // The candidates start as every online player except the caller.
        ArrayList<Player> randomPlayer = new ArrayList<>(Bukkit.getOnlinePlayers());
        randomPlayer.remove(player);

        for (Player people : Bukkit.getOnlinePlayers()) {
            // Staff-mode players the caller doesn't outrank are dropped. For example, with the
            // caller, A and a higher-ranked staff-mode B online, only A remains and nextInt(1)
            // picks index 0.
            if ((plugin2.getConfig().getBoolean(people.getUniqueId() + "StaffMode")) && !checkPlayerRank(player,people)){
                randomPlayer.remove(people);
            }
        }

        // With no candidates left, nothing happens and no message is sent.
        if (randomPlayer.isEmpty()) {
            return;
        }

        int randomNumber = r.nextInt((randomPlayer.size()));
        player.sendMessage(serverMsg + ChatColor.AQUA + "Teleported to random player");
        player.teleport(randomPlayer.get(randomNumber));
    }

    /**
     * Returns whether the first player may act on or see the second, and the first matching test
     * wins. Operators always pass. A holder of superiorstaff.staff passes against anyone without a
     * level permission. Otherwise a player without a level permission fails, level 1 fails against
     * level 2 or 3, level 2 fails against level 3, and every other case passes. For example, level
     * 2 against level 1 gives true, staff-only against level 1 gives false, and equal levels give
     * true.
     */
    public static boolean checkPlayerRank(Player player, Player secondPlayer) {
        if (player.isOp()){
            return true;
        }

        if (player.hasPermission("superiorstaff.staff") && !secondPlayer.hasPermission("superiorstaff.level.1")  && !secondPlayer.hasPermission("superiorstaff.level.2") && !secondPlayer.hasPermission("superiorstaff.level.3")) {
            return true;
        }

        if (!player.hasPermission("superiorstaff.level.1") && !player.hasPermission("superiorstaff.level.2") && !player.hasPermission("superiorstaff.level.3")) {
            return false;
        }

        if (player.hasPermission("superiorstaff.level.1") && (secondPlayer.hasPermission("superiorstaff.level.2") || secondPlayer.hasPermission("superiorstaff.level.3"))) {
            return false;
        }

        if (player.hasPermission("superiorstaff.level.2") && secondPlayer.hasPermission("superiorstaff.level.3")) {
            return false;
        }
        return true;
    }
}
