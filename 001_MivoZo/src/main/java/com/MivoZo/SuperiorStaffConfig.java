/*
 * Manages two YAML files in the plugin's data folder: the staff settings and the warns store.
 * setUp must run before either getter is used, since both config fields stay null until then. Each
 * file is created empty if missing and then loaded. save writes both back to disk, and reload
 * replaces both in-memory objects with fresh copies from disk.
 */
package com.MivoZo;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SuperiorStaffConfig {

    //Main Staff Config
    private static File file;
    private static FileConfiguration staffConfig;

    //Warns Config
    private static File warnFile;
    private static FileConfiguration warnFileConfig;

    static void setUp() {

        //Create staff config file
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("SuperiorStaff").getDataFolder(), "SuperiorStaffConfig.yml");
        // An existing file keeps its contents, while a newly created one loads as an empty
        // configuration.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                System.out.println(ChatColor.DARK_GRAY + "SuperiorStaffConfig File Exists");
            }
        }

        // Loading reads the file into a new in-memory object, so later edits go to disk only when
        // save is called.
        staffConfig = YamlConfiguration.loadConfiguration(file);

        //Create warns file
        warnFile = new File(Bukkit.getServer().getPluginManager().getPlugin("SuperiorStaff").getDataFolder(), "SuperiorWarns.yml");
        if (!warnFile.exists()) {
            try {
                warnFile.createNewFile();
            } catch (IOException e) {
                System.out.println(ChatColor.DARK_GRAY + "SuperiorWarns File Exists");
            }
        }
        warnFileConfig = YamlConfiguration.loadConfiguration(warnFile);
    }

    public static FileConfiguration getStaffConfig() {
        return staffConfig;
    }

    public static FileConfiguration getWarnFileConfig() {
        return warnFileConfig;
    }

    public static void save() {
        //Save
        try {
            // Both files are written inside one try, so a failure on the staff file skips writing
            // the warns file.
            staffConfig.save(file);
            warnFileConfig.save(warnFile);
        } catch (IOException e) {
            System.out.println(ChatColor.DARK_RED + "SuperiorStaff - Couldn't save file");
        }
    }

    /**
     * Reloading replaces the objects, which drops unsaved changes and defaults added with
     * addDefault; values that save has written stay. Values computed earlier, such as
     * Events.serverMsg, keep their old contents.
     */
    public static void reload(){
        staffConfig = YamlConfiguration.loadConfiguration(file);
        warnFileConfig = YamlConfiguration.loadConfiguration(warnFile);
    }

}
