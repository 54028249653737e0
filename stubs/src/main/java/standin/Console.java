// The stand-in server's console (not a Minecraft server): loads one plug-in by its plugin.yml, then takes a typed
// line at a time for players joining, running commands and acting, and prints what comes of it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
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
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
    private final File folder;
    private final Server server = new Server();

    /** A server whose plug-ins keep their files under folder/plugins. */
    public Console(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("usage: java -jar stand-in-server.jar PLUGIN.jar   (run in the folder for the server's files)");
            System.exit(2);
        }
        Console console = new Console(new File("."));
        console.start(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            console.type(line);
        }
        console.stop();
    }

    /** Loads the plug-in from the jar or classes folder and enables it. */
    public JavaPlugin start(File pluginFile) throws Exception {
        Bukkit.setServer(server);
        JavaPlugin plugin = JavaPlugin.load(pluginFile, new File(folder, "plugins"));
        server.getPluginManager().addPlugin(plugin);
        server.print("Enabling " + plugin.getName());
        // Only onEnable is called here; Bukkit calls a plug-in's onLoad before it enables the
        // plug-in.
        plugin.onEnable();
        server.print("Ready: type join, quit, NAME /COMMAND, NAME give|hold|rightclick|click|move|place|break|drop|pickup|swap|hit|die|respawn|look, or stop");
        return plugin;
    }

    public void stop() {
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            plugin.onDisable();
        }
        server.print("Server stopped");
    }

    public Server getServer() {
        return server;
    }

    /** Carries out one console line; a failure is printed and the server goes on. */
    public void type(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (!words[0].isEmpty() && !run(words)) {
                server.print("Unknown line: " + line.trim());
            }
        } catch (RuntimeException e) {
            server.print("Error on '" + line.trim() + "': " + e);
            e.printStackTrace(System.out);
        }
    }

    private boolean run(String[] words) {
        if (words[0].equals("join") && words.length > 1) {
            Set<String> permissions = new LinkedHashSet<>(Arrays.asList(words).subList(2, words.length));
            server.join(words[1], permissions.remove("op"), permissions);
            return true;
        }
        if (words.length > 1 && words[1].startsWith("/") && words[0].equals("console")) {
            return command(message -> server.print("[console] " + message), words);
        }
        if (words.length < 2) {
            return false;
        }
        if (words[0].equals("quit")) {
            Player leaving = other(words[1]);
            if (leaving != null) {
                server.quit(leaving);
            }
            return true;
        }
        Player player = other(words[0]);
        if (player == null) {
            return true;
        }
        if (words[1].startsWith("/")) {
            return command(player, words);
        }
        PlayerInventory inventory = player.getInventory();
        switch (words[1] + "/" + words.length) {
            case "give/3":
            case "give/4":
                return give(player, words);
            case "hold/3":
                inventory.setHeldItemSlot(Integer.parseInt(words[2]));
                return true;
            case "rightclick/3":
                if (words[2].equals("air") || words[2].equals("block")) {
                    ItemStack held = inventory.getItemInMainHand();
                    report(player, "rightclick", new PlayerInteractEvent(player, words[2].equals("air") ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK,
                            held.getType() == Material.AIR ? null : held));
                    return true;
                }
                Player clicked = other(words[2]);
                if (clicked != null) {
                    report(player, "rightclick", new PlayerInteractEntityEvent(player, clicked, EquipmentSlot.HAND));
                }
                return true;
            case "click/3":
                int slot = Integer.parseInt(words[2]);
                report(player, "click", new InventoryClickEvent(player, inventory, inventory.getItem(slot)));
                return true;
            case "move/5":
                Location to = new Location(player.getLocation().getWorld(), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                if (!report(player, "move", new PlayerMoveEvent(player)).isCancelled()) {
                    player.teleport(to);
                }
                return true;
            case "place/2":
                report(player, "place", new BlockPlaceEvent(player));
                return true;
            case "break/2":
                report(player, "break", new BlockBreakEvent(player));
                return true;
            case "drop/2":
                report(player, "drop", new PlayerDropItemEvent(player));
                return true;
            case "pickup/2":
                report(player, "pickup", new EntityPickupItemEvent(player));
                return true;
            case "swap/2":
                report(player, "swap", new PlayerSwapHandItemsEvent(player));
                return true;
            case "hit/3":
                Player hit = other(words[2]);
                if (hit != null) {
                    report(player, "hit", new EntityDamageByEntityEvent(player, hit));
                }
                return true;
            case "die/2":
                List<ItemStack> drops = new ArrayList<>();
                for (int i = 0; i < inventory.getSize(); i++) {
                    drops.add(inventory.getItem(i));
                }
                drops.addAll(Arrays.asList(inventory.getHelmet(), inventory.getChestplate(), inventory.getLeggings(),
                        inventory.getBoots(), inventory.getItemInOffHand()));
                drops.removeIf(item -> item == null || item.getType() == Material.AIR);
                server.callEvent(new PlayerDeathEvent(player, drops));
                // The inventory is cleared whatever the listeners did to the PlayerDeathEvent. In
                // Bukkit, an event set to keep the inventory leaves it in place.
                inventory.clear();
                server.print(player.getName() + " died, dropping " + drops);
                return true;
            case "respawn/2":
                server.callEvent(new PlayerRespawnEvent(player));
                server.print(player.getName() + " respawned");
                return true;
            case "look/2":
                look(player);
                return true;
            default:
                return false;
        }
    }

    private boolean command(CommandSender sender, String[] words) {
        String label = words[1].substring(1);
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            PluginCommand command = plugin instanceof JavaPlugin ? ((JavaPlugin) plugin).getCommand(label) : null;
            if (command != null) {
                command.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
                return true;
            }
        }
        server.print("Unknown command: /" + label);
        return true;
    }

    private boolean give(Player player, String[] words) {
        Material material = Material.getMaterial(words[2].toUpperCase());
        if (material == null) {
            server.print("Unknown material " + words[2] + "; known: " + Arrays.toString(Material.values()));
            return true;
        }
        ItemStack item = new ItemStack(material, 1);
        PlayerInventory inventory = player.getInventory();
        String where = words.length == 4 ? words[3] : String.valueOf(inventory.firstEmpty());
        switch (where) {
            case "offhand": inventory.setItemInOffHand(item); break;
            case "helmet": inventory.setHelmet(item); break;
            case "chestplate": inventory.setChestplate(item); break;
            case "leggings": inventory.setLeggings(item); break;
            case "boots": inventory.setBoots(item); break;
            default: inventory.setItem(Integer.parseInt(where), item);
        }
        server.print(player.getName() + " got " + material + " in " + where);
        return true;
    }

    private Player other(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            server.print("No player online named " + name);
        }
        return player;
    }

    private <T extends Event> T report(Player player, String action, T event) {
        server.callEvent(event);
        server.print(player.getName() + " " + action + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
        return event;
    }

    private void look(Player player) {
        server.print(player.getName() + ": " + player.getGameMode() + ", allow flight " + player.getAllowFlight()
                + ", flying " + player.isFlying() + ", invulnerable " + player.isInvulnerable() + ", at " + player.getLocation());
        PlayerInventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                server.print("  slot " + i + ": " + inventory.getItem(i));
            }
        }
        String[] names = {"offhand", "helmet", "chestplate", "leggings", "boots"};
        ItemStack[] worn = {inventory.getItemInOffHand(), inventory.getHelmet(), inventory.getChestplate(), inventory.getLeggings(), inventory.getBoots()};
        for (int i = 0; i < names.length; i++) {
            if (worn[i] != null && worn[i].getType() != Material.AIR) {
                server.print("  " + names[i] + ": " + worn[i]);
            }
        }
        List<String> unseen = new ArrayList<>();
        for (Player other : server.getOnlinePlayers()) {
            if (!player.canSee(other)) {
                unseen.add(other.getName());
            }
        }
        server.print("  cannot see: " + (unseen.isEmpty() ? "nobody" : String.join(", ", unseen)));
    }
}
