// Stand-in for the Bukkit API (not the real one): a plug-in loaded from a jar (or a classes folder) by its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private URLClassLoader loader;
    private final Map<String, PluginCommand> commands = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private FileConfiguration config;

    /**
     * Reads plugin.yml from the file, creates its main class in a class loader of its own (so each
     * load starts with fresh static fields) and gives it its name, plugins/NAME and its commands.
     */
    public static JavaPlugin load(File file, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPlugin.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(className)) {
                    Class<?> loaded = findLoadedClass(className);
                    if (loaded != null) {
                        return loaded;
                    }
                    try {
                        return findClass(className);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(className, resolve);
                    }
                }
            }
        };
        URL description = loader.findResource("plugin.yml");
        if (description == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        Map<?, ?> yml;
        try (InputStream in = description.openStream()) {
            yml = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.name = (String) yml.get("name");
        plugin.dataFolder = new File(pluginsFolder, plugin.name);
        plugin.loader = loader;
        Object commands = yml.get("commands");
        if (commands instanceof Map) {
            for (Object command : ((Map<?, ?>) commands).keySet()) {
                plugin.commands.put(command.toString(), new PluginCommand(command.toString()));
            }
        }
        return plugin;
    }

    /** The loaded instance of that main class. */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (Plugin plugin : Bukkit.getServer().getPluginManager().getPlugins()) {
            if (clazz.isInstance(plugin)) {
                return clazz.cast(plugin);
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " is not loaded");
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /** The declared command of that name, whatever its case; null when plugin.yml has none. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** config.yml of the data folder, loaded once, with the jar's config.yml as its defaults. */
    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            try (InputStream in = jarResource("config.yml")) {
                if (in != null) {
                    YamlConfiguration jarConfig = new YamlConfiguration();
                    jarConfig.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                    for (String key : jarConfig.getKeys(false)) {
                        config.addDefault(key, jarConfig.get(key));
                    }
                }
            } catch (IOException e) {
                System.out.println("Cannot read the jar's config.yml: " + e);
            }
        }
        return config;
    }

    /** A file of the plug-in's own jar, or null. */
    private InputStream jarResource(String file) throws IOException {
        URL url = loader.findResource(file);
        return url != null ? url.openStream() : null;
    }

    @Override
    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            System.out.println("Could not save config.yml of " + name + ": " + e);
        }
    }

    /** Writes the jar's config.yml into the data folder when there is none yet. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = jarResource("config.yml")) {
                if (in != null) {
                    Files.createDirectories(dataFolder.toPath());
                    Files.copy(in, file.toPath());
                }
            } catch (IOException e) {
                System.out.println("Could not save the jar's config.yml of " + name + ": " + e);
            }
        }
    }
}
