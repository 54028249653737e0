/*
 * Handles the /superiorstaff and /freeze commands, which only players may use. Staff mode, frozen,
 * vanish and saved-location state live in the plugin config under keys made of the player's UUID
 * plus a suffix, such as "<uuid>StaffMode". Each change is saved at once, so the listeners in
 * Events read the same flags. Entering staff mode stores the inventory, armor and optionally the
 * location before handing out staff items; leaving restores them and calls setVanish to undo
 * vanish.
 */
package com.MivoZo;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Commands implements CommandExecutor {
	/**
	 * Resolves to the running plugin instance, the same one Events uses, so both classes read and
	 * write one shared config.
	 */
	static Plugin plugin = SuperiorStaff.getPlugin(SuperiorStaff.class);
	
	@Override
	public boolean onCommand(CommandSender Sender, Command cmd, String s, String[] args) {
		
		// The console is answered on standard output and the command still reports success, so no
		// usage text is shown.
		if (!(Sender instanceof Player)) {
			System.out.println(ChatColor.RED + "Must be a player to do that command.");
			return true;
		}
		Player player = (Player) Sender;
		
		if (cmd.getName().equalsIgnoreCase("Superiorstaff")) {
			if (!player.hasPermission("superiorstaff.staff") && !player.isOp()) {
				player.sendMessage(ChatColor.RED + "You don't have permissions to use that command");
				return true;
			}
			String uuid = player.getUniqueId().toString();
			// A missing key reads as false, so a player never seen before enters staff mode on
			// first use.
			if (!plugin.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
				if (SuperiorStaffConfig.get().getBoolean("Tp back to initial location when exit staff")) {
					// Stored before anything changes so that leaving staff mode can return the
					// player to where they started.
					plugin.getConfig().set(uuid + "Cords", player.getLocation());
				}
				// Set before setVanish runs, because setVanish only hides players whose StaffMode
				// flag is already true.
				plugin.getConfig().set(player.getUniqueId() + "StaffMode", true);
				plugin.saveConfig();
				player.setAllowFlight(true);
				player.setFlying(true);
				player.setInvulnerable(true);
				// Inventory and armor must be stored before staffItems, which clears the
				// inventory.
				Events.savePlayerInvData(player);
				Events.savePlayerArmData(player);
				Events.staffItems(player);
				player.sendMessage(Events.serverMsg + ChatColor.AQUA + "You Are Now In Staff Mode");
				setVanish(player, Events.serverMsg + ChatColor.GOLD + "You Are Now " + ChatColor.RED + "Visible");
				return true;
			} else if (plugin.getConfig().getBoolean(player.getUniqueId() + "StaffMode")) {
				if (SuperiorStaffConfig.get().getBoolean("Tp back to initial location when exit staff")) {
					// Teleports only when a location was stored; the key is then removed so a
					// stale spot isn't reused.
					teleportToStartCords(player, plugin.getConfig().get(uuid + "Cords"));
					plugin.getConfig().set(uuid + "Cords", null);
				}
				// Cleared before setVanish so that call can only take its unhide branch.
				plugin.getConfig().set(player.getUniqueId() + "StaffMode", false);
				plugin.saveConfig();
				player.setInvulnerable(false);
				// When this option is true the player keeps flight after leaving staff mode.
				if (!SuperiorStaffConfig.get().getBoolean("When Exit Staff Mode")) {
					player.setFlying(false);
					player.setAllowFlight(false);
					
				}
				player.sendMessage(Events.serverMsg + ChatColor.AQUA + "You Left Staff Mode");
				if (player.getGameMode() == GameMode.SPECTATOR){
					player.setGameMode(GameMode.SURVIVAL);
				}
				Events.resetPlayerInvData(player);
				Events.resetPlayerArmData(player);
				setVanish(player, Events.serverMsg + ChatColor.GOLD + "You Are Now " + ChatColor.RED + "Visible");
				
				return true;
			}
		}
		if (cmd.getName().equalsIgnoreCase("freeze")) {
			if (!player.hasPermission("superiorstaff.freeze") && !player.isOp()) {
				player.sendMessage(ChatColor.RED + "You don't have permissions to use that command");
				return true;
			}
			if (player.isOp() || player.hasPermission("superiorstaff.freeze")) {
				// Exactly one argument toggles the named player's frozen flag; no arguments prints
				// usage, and two or more do nothing.
				if (args.length == 1) {
					Player targetPlayer = getTargetPlayer(args);
					if (targetPlayer == null) {
						Sender.sendMessage(ChatColor.RED + "User Not Found");
						return true;
					} else if (!Events.checkPlayerRank(player, targetPlayer)){
						player.sendMessage(Events.serverMsg + ChatColor.RED + "You Cannot Use that command on that player");
						return true;
					}
					if (!plugin.getConfig().getBoolean(targetPlayer.getUniqueId() + "Frozen")) {
						plugin.getConfig().set(targetPlayer.getUniqueId() + "Frozen", true);
						plugin.saveConfig();
						// Frozen players get flight and invulnerability; their movement itself is
						// blocked by Events.onPlayerWalk.
						targetPlayer.setAllowFlight(true);
						targetPlayer.setFlying(true);
						targetPlayer.setInvulnerable(true);
						Sender.sendMessage(
								Events.serverMsg + ChatColor.GREEN + targetPlayer.getName() + ChatColor.RED + " Was Frozen!");
						targetPlayer.sendMessage(Events.serverMsg + ChatColor.RED + "You have been Frozen");
						return true;
					} else if (plugin.getConfig().getBoolean(targetPlayer.getUniqueId() + "Frozen")) {
						plugin.getConfig().set(targetPlayer.getUniqueId() + "Frozen", false);
						plugin.saveConfig();
						targetPlayer.setAllowFlight(false);
						targetPlayer.setFlying(false);
						targetPlayer.setInvulnerable(false);
						targetPlayer.sendMessage(Events.serverMsg + ChatColor.RED + "You have been unfrozen");
						Sender.sendMessage(Events.serverMsg + ChatColor.GREEN + targetPlayer.getName() + ChatColor.RED
								+ " Has Been Unfrozen");
						return true;
					}
				} else if (args.length == 0) {
					Sender.sendMessage(Events.serverMsg + ChatColor.RED + "freeze <player>");
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * The config value is untyped; null means no location was stored, for example when the option
	 * was turned on after entering staff mode.
	 */
	private void teleportToStartCords(Player p, Object o) {
		if (o != null) {
			p.teleport((Location) o);
		}
	}

	/**
	 * Vanishing needs the Vanish flag false and StaffMode true; the player is then hidden from
	 * each online non-op they outrank, so ops and higher-ranked staff still see them. Unvanishing
	 * shows them to everyone and sends unvanishMsg unless it is null, as on join. When neither
	 * branch applies nothing changes.
	 */
	static void setVanish(final Player player, String unvanishMsg) {
		String uuid = player.getUniqueId().toString();
		if (!plugin.getConfig().getBoolean(uuid + "Vanish") && plugin.getConfig().getBoolean(uuid + "StaffMode")) {
			plugin.getConfig().set(uuid + "Vanish", true);
			plugin.saveConfig();
			Events.Vanish.add(player);
			for (Player people : Bukkit.getOnlinePlayers()) {
				if (Events.checkPlayerRank(player, people)) {
					if(!people.isOp()) {
					people.hidePlayer(plugin, player);
					}
				}
			}
			player.sendMessage(Events.serverMsg + ChatColor.GOLD + "You Are Now " + ChatColor.GREEN + "Invisible");
			player.setInvulnerable(true);
			return;
		} else if (plugin.getConfig().getBoolean(uuid + "Vanish")) {
			plugin.getConfig().set(uuid + "Vanish", false);
			plugin.saveConfig();
			Events.Vanish.remove(player);
			for (Player people : Bukkit.getOnlinePlayers()) {
				people.showPlayer(plugin, player);
			}
			if (unvanishMsg != null) {
				
				player.sendMessage(unvanishMsg);
			}
			player.setInvulnerable(false);
			return;
		}
		
	}

	/**
	 * Returns the first online player whose name equals args[0] ignoring case, so "steve" finds
	 * Steve; null when nobody matches.
	 */
	private Player getTargetPlayer(String[] args) {
		for (Player people : Bukkit.getOnlinePlayers()) {
			if (people.getName().equalsIgnoreCase(args[0])) {
				return people;
			}
		}
		return null;
	}
}
