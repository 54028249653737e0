/*
 * Sets the plugin up when the server enables it. It creates and loads a separate staff YAML file
 * and registers that file's default keys. It saves that file, writes the plugin's standard config
 * defaults, then registers the event listener and sends two commands to one shared executor.
 */
package com.MivoZo;

import org.bukkit.plugin.java.JavaPlugin;

public class SuperiorStaff extends JavaPlugin {
	@Override
	public void onEnable() {
		
		Commands command = new Commands();
		
		// Must come before any get() call, because get() returns the field that setUp assigns and
		// would give null without it.
		SuperiorStaffConfig.setUp();
		// With copyDefaults on, save writes every addDefault key that the file lacks and keeps
		// values already present in the file.
		SuperiorStaffConfig.get().options().copyDefaults(true);
		
		
		SuperiorStaffConfig.get().addDefault("Discord Link", "<Discord Link>");
		SuperiorStaffConfig.get().addDefault("Freeze Player item type", "ICE");
		SuperiorStaffConfig.get().addDefault("Kick Player item type", "BLAZE_ROD");
		SuperiorStaffConfig.get().addDefault("Player Spectator item type", "GHAST_TEAR");
		SuperiorStaffConfig.get().addDefault("Player Survival item type", "ANVIL");
		SuperiorStaffConfig.get().addDefault("Chat Clear item type", "BARRIER");

		
		
		SuperiorStaffConfig.get().addDefault("Random Tp item type", "CHEST");
		SuperiorStaffConfig.get().addDefault("Server Tag", "&8[&6&lServer&8]");
		SuperiorStaffConfig.get().addDefault("Tp back to initial location when exit staff", true);
		// This is stored as an ordinary key whose value is the explanatory note text.
		SuperiorStaffConfig.get().addDefault("#Staff Exit", "SETS PLAYER FLIGHT WHEN LEAVING STAFF MODE "
				               + " - True - Keeps Flight Enabled.  False - Disables Flight");
		SuperiorStaffConfig.get().addDefault("When Exit Staff Mode", true);
		

				// Writes the staff file with the defaults added above.
				SuperiorStaffConfig.save();
	           getConfig().options().copyDefaults(true);
	            saveDefaultConfig();
				
		getServer().getPluginManager().registerEvents(new Events(), this);
		
		
		

		
		// One Commands instance handles both command names.
		this.getCommand("Superiorstaff").setExecutor(command);
		this.getCommand("freeze").setExecutor(command);
		
	}
	
	@Override
	public void onDisable() {
		
	}

}
