/*
 * Enforces the restrictions behind the config flags that Commands sets. Players in staff mode or
 * frozen can't build, break, drop or pick up items, and frozen players can't move or deal damage.
 * Staff-mode players can't rearrange their inventory or swap hands. Staff items are recognised
 * only by the material named in the config; right-clicking with them clears chat, switches to
 * spectator, teleports to a random player, or kicks or freezes the clicked player. Static helpers
 * save and restore inventories and compare ranks for Commands.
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
	 * Read once when the class loads, with & colour codes translated, so later edits to the tag
	 * only apply after the class is loaded again.
	 */
	public static String serverMsg = ChatColor
			.translateAlternateColorCodes('&',SuperiorStaffConfig.get().getString("Server Tag"));
	/**
	 * Players currently vanished; setVanish adds and removes entries alongside the "Vanish" config
	 * flag.
	 */
	public static ArrayList<Player> Vanish = new ArrayList<Player>();
	static Plugin plugin2 = SuperiorStaff.getPlugin(SuperiorStaff.class);

	// checks every time a player joins
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// A staff-mode player who rejoins stays hidden: the Vanish flag is reset to false so
		// setVanish takes its hide branch again and re-applies hidePlayer for the players now
		// online.
		if (plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
			event.setJoinMessage(null);
			player.setInvulnerable(true);
			plugin2.getConfig().set(player.getUniqueId() + "Vanish", false);
			Commands.setVanish(player, null);
			// The joiner in turn hides each online player they don't outrank; for a non-op without
			// a level permission that is everyone, since checkPlayerRank returns false for them.
			for (Player people : Bukkit.getOnlinePlayers()) {
				if(!checkPlayerRank(player, people)) {
				player.hidePlayer(people);
				}
			}
			return;
		}
		if (!plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
			// A regular joiner was offline when setVanish ran its hide loop, so each vanished
			// player they can't outrank is hidden from them here.
			for (Player people : Bukkit.getOnlinePlayers()) {
				if (plugin2.getConfig().getBoolean(people.getUniqueId() + "Vanish")) {
					if(!checkPlayerRank(player, people)) {
					people.sendMessage("Worked");
					player.hidePlayer(people);
					}
				}
			}

		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		if (plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
			event.setQuitMessage(null);
		}
	}
	
	//Lays out staff mode items

	public static void staffItems(Player player) {
		player.getInventory().clear();
		player.getInventory().setItem(0,
				guiItem(Material.getMaterial(SuperiorStaffConfig.get().getString("Freeze Player item type")),
						ChatColor.AQUA + "Freeze", ChatColor.LIGHT_PURPLE + "Freezes the player you Right Click"));

		player.getInventory().setItem(2,
				guiItem(Material.getMaterial(SuperiorStaffConfig.get().getString("Player Spectator item type")),
						ChatColor.AQUA + "Spectator", ChatColor.LIGHT_PURPLE + "Puts you in Spectator Mode"));

		player.getInventory()
				.setItem(4,
						guiItem(Material.getMaterial(SuperiorStaffConfig.get().getString("Chat Clear item type")),
								ChatColor.AQUA + "Chat clear", ChatColor.LIGHT_PURPLE + "Clears The Chat"));

		player.getInventory().setItem(6,
				guiItem(Material.getMaterial(SuperiorStaffConfig.get().getString("Kick Player item type")),
						ChatColor.AQUA + "Kick player", ChatColor.LIGHT_PURPLE + "Kicks that player you Right Click"));
		
		player.getInventory().setItem(9,
				guiItem(Material.getMaterial(SuperiorStaffConfig.get().getString("Player Survival item type")),
						ChatColor.AQUA + "Survival", ChatColor.LIGHT_PURPLE + "hold to go back in to survival"));
		
		player.getInventory().setItem(8,
				guiItem(Material.getMaterial(SuperiorStaffConfig.get().getString("Random Tp item type")),
						ChatColor.AQUA + "Random Player", ChatColor.LIGHT_PURPLE + "Teleports to Random player on server"));
		
	}

	/**
	 * Builds one item carrying a display name, a single lore line and Loyalty I; the fallback bone
	 * keeps the lore but replaces the name with a spelling hint.
	 */
	private static ItemStack guiItem(Material material, String name, String lore) {
		if (material == null) {
			ItemStack defaultItem = new ItemStack(Material.BONE, 1);
			final ItemMeta defaultItemMeta = defaultItem.getItemMeta();
			defaultItemMeta.setDisplayName("Check if item in config is spelled correctly!");
			defaultItemMeta.addEnchant(Enchantment.LOYALTY, 1, false);
			defaultItemMeta.setLore(Arrays.asList(lore));
			defaultItem.setItemMeta(defaultItemMeta);
			return defaultItem;
		}
		final ItemStack item = new ItemStack(material, 1);
		final ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.addEnchant(Enchantment.LOYALTY, 1, false);
		itemMeta.setLore(Collections.singletonList(lore));
		item.setItemMeta(itemMeta);
		return item;
	}

	@EventHandler
	public void onPlayerHit(EntityDamageByEntityEvent event) {
		if (!(event.getDamager() instanceof Player)) {
			return;
		}
		Player player = (Player) event.getDamager();
		// Only the attacking side is checked here: a frozen player's hits are cancelled, while
		// freezing makes the frozen player invulnerable.
		if (plugin2.getConfig().getBoolean(player.getUniqueId() + "Frozen")) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player player = event.getEntity();
		if (plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
			// Staff players drop nothing on death, so staff items never end up on the ground.
			event.getDrops().clear();
		}
	}

	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		Player player = event.getPlayer();
		if (plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
			// Death wipes the loadout, so staff items and flight are given again on respawn.
			staffItems(player);
			player.setAllowFlight(true);
			player.setFlying(true);
		}
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		Player player = event.getPlayer();
		// The same two-flag check guards placing, breaking, dropping and picking up.
		if (plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode") || plugin2.getConfig().getBoolean(player.getUniqueId() + "Frozen")) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		if (plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode") || plugin2.getConfig().getBoolean(player.getUniqueId() + "Frozen")) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent event) {
		Player player = event.getPlayer();
		if (plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode") || plugin2.getConfig().getBoolean(player.getUniqueId() + "Frozen")) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onCollect(EntityPickupItemEvent event) {
		if (!(event.getEntity() instanceof Player)) {
			return;
		}
		Player player = (Player) event.getEntity();
		if (plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode") || plugin2.getConfig().getBoolean(player.getUniqueId() + "Frozen")) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onClick(PlayerInteractEvent event) {

		Player player = event.getPlayer();

		if (!plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
		} else {
			
			// Only right-clicks with an item in hand count, matched by material alone, so any item
			// of the configured type works, not just the staff copy. Clicking air handles chat
			// clear, spectator and random teleport; clicking a block handles spectator only.
			if (event.getAction() == Action.RIGHT_CLICK_AIR && event.getItem() != null) {
				//Clears chat mode item

				if (event.getMaterial() == Material.getMaterial(
						SuperiorStaffConfig.get().getString("Chat Clear item type"))) {
					// 300 blank broadcast lines push earlier messages off every client's chat
					// view.
					for (int i = 0; i < 300; i++) {
						Bukkit.broadcastMessage("");
					}
					Bukkit.broadcastMessage(serverMsg + ChatColor.LIGHT_PURPLE + "Chat Has Been Cleared");
					return;
				}
				//player spectator mode
				if (event.getMaterial() == Material.getMaterial(
						SuperiorStaffConfig.get().getString("Player Spectator item type"))) {
					player.setGameMode(GameMode.SPECTATOR);
					return;
				}
				//random player tp item mode
				if (event.getMaterial() == Material.getMaterial(
						SuperiorStaffConfig.get().getString("Random Tp item type"))) {
					randomTeleport(player);
					return;
				}
			} else if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getItem() != null) {
				if (event.getMaterial() == Material.getMaterial(
						SuperiorStaffConfig.get().getString("Player Spectator item type"))) {
					player.setGameMode(GameMode.SPECTATOR);
					return;
				}
			}
		}
	}

	
	@EventHandler
	public void onClicks(InventoryClickEvent event) {
		if (event.getClickedInventory() == null) {
			return;
		}
		// Every inventory click by a staff-mode player is cancelled so staff items can't be moved;
		// the cast assumes the clicker is a Player.
		final Player player = (Player) event.getWhoClicked();

		if (!plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
		} else {
			event.setCancelled(true);
			//puts player back in survival mode
			
			if (event.getCurrentItem() != null && event.getCurrentItem().getType() == Material.getMaterial(SuperiorStaffConfig.get().getString("Player Survival item type"))) {
				player.setGameMode(GameMode.SURVIVAL);
				event.setCancelled(true);
				player.setAllowFlight(true);
				player.setFlying(true);
			}
		}
	}
	
	
	//when a player swaps their item to second hand it cancels it
	
	@EventHandler
	public void onSwapHand(PlayerSwapHandItemsEvent e) {

		Player player = e.getPlayer();
		if (!plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
			;
		} else {
			e.setCancelled(true);
		}
	}

	
	
	//Checks for Kick player and freeze commands
	@EventHandler
	public void checkClicks(final PlayerInteractEntityEvent event) {
		if (!(event.getRightClicked() instanceof Player)) {
			return;
		}
		final Player player = event.getPlayer();
		final Player clickedPlayer = (Player) event.getRightClicked();
		//cancel if there other rank is greater
		if(!checkPlayerRank(player, clickedPlayer)) {
			if(player.getInventory().getItemInMainHand().getType().equals(Material.getMaterial(SuperiorStaffConfig.get().getString("Kick Player item type"))) ||
		player.getInventory().getItemInMainHand().getType().equals(Material.getMaterial(SuperiorStaffConfig.get().getString("Freeze Player item type")))) {
				player.sendMessage(serverMsg + ChatColor.RED + "You Cannot Use that command on that player");
				return;
			}
		}
		if (!plugin2.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
		} else {
			// The interact event can fire once per hand; only the main-hand firing acts, so one
			// click toggles the freeze once.
			if(event.getHand().equals(EquipmentSlot.HAND)){
				if (player.getInventory().getItemInMainHand().getType()
						.equals(Material.getMaterial(SuperiorStaffConfig.get().getString("Kick Player item type")))) {

					// Kick and freeze are tested separately, so if both config entries name the
					// same material, both happen.
					clickedPlayer.kickPlayer(serverMsg + ChatColor.RED + "You Have Been Kicked by Staff");
				}
				if (player.getInventory().getItemInMainHand().getType()
						.equals(Material.getMaterial(SuperiorStaffConfig.get().getString("Freeze Player item type")))) {
					// Toggles the target's Frozen flag and invulnerability; flight is left as it
					// is.
					if (!plugin2.getConfig().getBoolean(clickedPlayer.getUniqueId() + "Frozen")) {
						plugin2.getConfig().set(clickedPlayer.getUniqueId() + "Frozen", true);
						plugin2.saveConfig();
						clickedPlayer.setInvulnerable(true);
						player.sendMessage(serverMsg + ChatColor.AQUA + clickedPlayer.getName() + " Has Been Frozen ");
						clickedPlayer.sendMessage(serverMsg + ChatColor.RED + "You have been Frozen");
						return;
					} else if (plugin2.getConfig().getBoolean(clickedPlayer.getUniqueId() + "Frozen")) {
						plugin2.getConfig().set(clickedPlayer.getUniqueId() + "Frozen", false);
						plugin2.saveConfig();
						clickedPlayer.setInvulnerable(false);
						player.sendMessage(
								serverMsg + ChatColor.AQUA + clickedPlayer.getName() + " Has Been UnFrozen ");
						clickedPlayer.sendMessage(serverMsg + ChatColor.RED + "You have been UnFrozen");
					}
				}
			}

		}
	}
	
	//if a player is frozen
	
	@EventHandler
	public void onPlayerWalk(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		// Players who have never been frozen have no key and return here before any message is
		// sent.
		if (!plugin2.getConfig().contains(player.getUniqueId() + "Frozen")) {
			return;
		}
		
		// Each cancelled move sends both messages again, so a frozen player who keeps trying to
		// walk gets them repeatedly.
		if (plugin2.getConfig().getBoolean(player.getUniqueId() + "Frozen", true)) {
			event.setCancelled(true);
			player.sendMessage(serverMsg + ChatColor.DARK_RED + "You Are Frozen You have 5 minutes get in Discord");
			player.sendMessage(serverMsg + ChatColor.LIGHT_PURPLE + "Discord Link: " + ChatColor.AQUA + SuperiorStaffConfig.get().getString("Discord Link"));
		}
	}

	/**
	 * Stores the off-hand and slots 0 to 35 under one key each, "<uuid>InvContents<i>"; an empty
	 * slot sets null, which removes that key.
	 */
	public static void savePlayerInvData(Player player) {
		plugin2.getConfig().set(player.getUniqueId() + "SecondHandContent",
				player.getInventory().getItemInOffHand());
		for (int i = 0; i < 36; i++) {
			plugin2.getConfig().set(player.getUniqueId() + "InvContents" + i, player.getInventory().getItem(i));
		}
		plugin2.saveConfig();
	}

	/**
	 * Clears first, which removes the staff items, then puts back each stored non-null stack, so
	 * slots that were empty stay empty. The stored keys are not deleted.
	 */
	public static void resetPlayerInvData(Player player) {
		player.getInventory().clear();

		if (plugin2.getConfig().getItemStack(player.getUniqueId() + "SecondHandContent") != null) {
			player.getInventory().setItemInOffHand(
					plugin2.getConfig().getItemStack(player.getUniqueId() + "SecondHandContent"));
		}
		for (int i = 0; i < 36; i++) {
			if (plugin2.getConfig().getItemStack(player.getUniqueId() + "InvContents" + i) != null) {

				player.getInventory().setItem(i,
						plugin2.getConfig().getItemStack(player.getUniqueId() + "InvContents" + i));
			}
		}
		plugin2.saveConfig();
	}

	/**
	 * Armor is stored separately because the armor slots lie outside indices 0 to 35 used by
	 * savePlayerInvData.
	 */
	public static void savePlayerArmData(Player player) {

		plugin2.getConfig().set(player.getUniqueId() + "Helmet", player.getInventory().getHelmet());
		plugin2.getConfig().set(player.getUniqueId() + "ChestPlate", player.getInventory().getChestplate());
		plugin2.getConfig().set(player.getUniqueId() + "Leggings", player.getInventory().getLeggings());
		plugin2.getConfig().set(player.getUniqueId() + "Boots", player.getInventory().getBoots());
		plugin2.saveConfig();
	}

	/**
	 * A missing key gives null, which empties that armor slot.
	 */
	public static void resetPlayerArmData(Player player) {
		player.getInventory().setHelmet(plugin2.getConfig().getItemStack(player.getUniqueId() + "Helmet"));
		player.getInventory().setChestplate(plugin2.getConfig().getItemStack(player.getUniqueId() + "ChestPlate"));
		player.getInventory().setLeggings(plugin2.getConfig().getItemStack(player.getUniqueId() + "Leggings"));
		player.getInventory().setBoots(plugin2.getConfig().getItemStack(player.getUniqueId() + "Boots"));
		plugin2.saveConfig();
	}
	
	
	//random tp function
	public void randomTeleport(Player player) {
		Random r = new Random();
		ArrayList<Player> randomPlayer = new ArrayList<Player>(Bukkit.getOnlinePlayers());
		randomPlayer.remove(player);// removes the player themselves
		for (Player people : Bukkit.getOnlinePlayers()) {
			if (plugin2.getConfig().getBoolean(people.getUniqueId() + "StaffMode")) {
				if(!checkPlayerRank(player, people)) {
				randomPlayer.remove(people);// removes staff in staff mode that outrank the player
				}
			}
		}
		if (randomPlayer.isEmpty()) {
			return;
		}
		int randomNumber = r.nextInt(randomPlayer.size());
		player.sendMessage(serverMsg + ChatColor.AQUA + "Teleported to random player");
		player.teleport(randomPlayer.get(randomNumber));
	}
	//player rank permission checker
	public static boolean checkPlayerRank(final Player player, final Player secondPlayer) {
		if(player.isOp()) {
			return true;
		}
		else if(player.hasPermission("superiorstaff.level.1") || player.hasPermission("superiorstaff.level.2") || player.hasPermission("superiorstaff.level.3")) {
			//cant use command on people of a greater rank
			if(player.hasPermission("superiorstaff.level.1") && (secondPlayer.hasPermission("superiorstaff.level.2") || secondPlayer.hasPermission("superiorstaff.level.3"))) {
				return false;
			}
			else if(player.hasPermission("superiorstaff.level.2") && secondPlayer.hasPermission("superiorstaff.level.3")) {
				return false;
			}
			else {
				return true;
			}
		}
		else {
			return false;
		}
		
	}

}
