/*
 * Keeps one shared file handle and its loaded YAML configuration in static fields. setUp must run
 * first to assign both fields; get, save and reload then work on that same state.
 */
package com.MivoZo;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SuperiorStaffConfig {
	
	
	
	
	private static File file;
	
	private static FileConfiguration staffConfig;
	
	


	static void setUp() {
		// The file is placed in the data folder of the plugin registered as "SuperiorStaff".
		file = new File(Bukkit.getServer().getPluginManager().
				getPlugin("SuperiorStaff").getDataFolder(), "SuperiorStaffConfig.yml");
		
		
		if(!file.exists()) {
			try {
				file.createNewFile();
		  
		  }catch (IOException e) {
			System.out.println(ChatColor.DARK_GRAY + "SuperiorStaffConfig File Exists");
		
		}
			
	}
		
		// A newly created empty file loads as an empty configuration.
		staffConfig = YamlConfiguration.loadConfiguration(file);
}
	
	public static FileConfiguration get() {
		
		return staffConfig;
		
		
	}

	public static void save() {
	
		try {
			staffConfig.save(file);
		}catch (IOException e) {
			System.out.println(ChatColor.DARK_RED + "SuperiorStaff - Couldn't save file");
		}
		
		
	}
	
	public static void reload() {
		
		// Replaces the shared object with a fresh read from the file, so earlier references from
		// get() keep the old contents.
		staffConfig = YamlConfiguration.loadConfiguration(file);
	}	
		
}
