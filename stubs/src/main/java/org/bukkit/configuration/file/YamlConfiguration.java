// Stand-in for the Bukkit API (not the real one): a configuration kept in a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE = "==";

    /** The file's configuration; an empty one when the file is missing or unreadable. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                config.load(reader);
            } catch (IOException | RuntimeException e) {
                System.out.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    /** Reads top-level keys; ItemStack and Location maps come back as those types. */
    public void load(Reader reader) {
        Object root = new Yaml().load(reader);
        if (root instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) root).entrySet()) {
                // Only top-level keys are read, so a nested map stays a plain Map under its key,
                // where Bukkit would turn it into a configuration section with dotted paths.
                values.put(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
            }
        }
    }

    /** Writes the values, and with copyDefaults the missing defaults, making the parent folders. */
    @Override
    public void save(File file) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        if (options().copyDefaults) {
            defaults.forEach(out::put);
        }
        values.forEach(out::put);
        out.replaceAll((key, value) -> toYaml(value));
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = out.isEmpty() ? "" : new Yaml(dumper).dump(out);
        if (file.getAbsoluteFile().getParentFile() != null) {
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        }
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }

    private static Object toYaml(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof ItemStack) {
            ItemStack item = (ItemStack) value;
            map.put(TYPE, "ItemStack");
            map.put("type", item.getType().name());
            map.put("amount", item.getAmount());
        } else if (value instanceof Location) {
            Location location = (Location) value;
            map.put(TYPE, "Location");
            map.put("world", location.getWorld());
            map.put("x", location.getX());
            map.put("y", location.getY());
            map.put("z", location.getZ());
        } else {
            return value;
        }
        return map;
    }

    private static Object fromYaml(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        if ("ItemStack".equals(map.get(TYPE))) {
            return new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue());
        }
        if ("Location".equals(map.get(TYPE))) {
            return new Location((String) map.get("world"), ((Number) map.get("x")).doubleValue(),
                    ((Number) map.get("y")).doubleValue(), ((Number) map.get("z")).doubleValue());
        }
        return value;
    }
}
