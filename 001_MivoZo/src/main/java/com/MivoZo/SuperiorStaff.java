/*
 * Plugin entry point. On enable it sets up the staff and warn files, adds defaults for item types,
 * server tag, link and exit options, and saves them. It then writes the default main config,
 * registers the Events listener and binds three commands to one shared Commands executor.
 */
package com.MivoZo;

import org.bukkit.plugin.java.JavaPlugin;

public class SuperiorStaff extends JavaPlugin {

    // Fired when plugin is first enabled
    @Override
    public void onEnable() {
        // One executor instance handles all three commands, so any state it keeps is shared
        // between them.
        Commands command = new Commands();


        //add default and setup folder
        SuperiorStaffConfig.setUp();
        // With copyDefaults on, save writes each default added below that the file lacks, and
        // values already in the file are kept.
        SuperiorStaffConfig.getStaffConfig().options().copyDefaults(true);

        SuperiorStaffConfig.getStaffConfig().addDefault("Discord Link", "<Discord Link>");

        SuperiorStaffConfig.getStaffConfig().addDefault("Freeze Player item type", "ICE");
        SuperiorStaffConfig.getStaffConfig().addDefault("Kick Player item type", "BLAZE_ROD");
        SuperiorStaffConfig.getStaffConfig().addDefault("Player Spectator item type", "GHAST_TEAR");
        SuperiorStaffConfig.getStaffConfig().addDefault("Player Survival item type", "ANVIL");
        SuperiorStaffConfig.getStaffConfig().addDefault("Chat Clear item type", "BARRIER");
        SuperiorStaffConfig.getStaffConfig().addDefault("Random Tp item type", "CHEST");

        SuperiorStaffConfig.getStaffConfig().addDefault("Server Tag", "&8[&6&lServer&8]");

        SuperiorStaffConfig.getStaffConfig().addDefault("Tp back to initial location when exit staff", false);

        // This key only carries explanatory text into the file; it is an ordinary entry, not a
        // YAML comment.
        SuperiorStaffConfig.getStaffConfig().addDefault("#Staff Exit", "SETS PLAYER FLIGHT WHEN LEAVING STAFF MODE  - True - Keeps Flight Enabled.  False - Disables Flight");
        SuperiorStaffConfig.getStaffConfig().addDefault("When Exit Staff Mode", true);

        SuperiorStaffConfig.save();

        //Config
        getConfig().options().copyDefaults(true);
        // The main config.yml is where Events keeps per-player flags and saved inventories.
        saveDefaultConfig();

        //register events and commands
        getServer().getPluginManager().registerEvents(new Events(), this);
        // getCommand returns null for a name not declared in plugin.yml.
        getCommand("Superiorstaff").setExecutor(command);
        getCommand("warn").setExecutor(command);
        getCommand("freeze").setExecutor(command);
    }

    @Override
    public void onDisable() {
    }

}
