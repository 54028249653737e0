// Stand-in for the Bukkit API (not the real one): the state of the stand-in server, which has no world,
// network or game: its players, who is online, and the loaded plug-ins. Everything is printed on standard output.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Player> online = new ArrayList<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(online);
    }

    /** The online player of that name, or null. */
    public Player getPlayerExact(String name) {
        Player player = players.get(name);
        return online.contains(player) ? player : null;
    }

    public void print(String line) {
        System.out.println(line);
    }

    public <T extends Event> T callEvent(T event) {
        pluginManager.callEvent(event);
        return event;
    }

    /** The player comes online with those permissions; one seen before this run keeps its state. */
    public Player join(String name, boolean op, Set<String> permissions) {
        Player player = players.computeIfAbsent(name, n -> new Player(this, n));
        player.setPermissions(op, permissions);
        if (!online.contains(player)) {
            online.add(player);
            String message = callEvent(new PlayerJoinEvent(player, name + " joined the game")).getJoinMessage();
            if (message != null) {
                print(message);
            }
        }
        return player;
    }

    public void quit(Player player) {
        String message = callEvent(new PlayerQuitEvent(player, player.getName() + " left the game")).getQuitMessage();
        online.remove(player);
        if (message != null) {
            print(message);
        }
    }
}
