// Stand-in for the Bukkit API (not the real one): a player of the stand-in server, with no client behind it.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class Player implements Entity, CommandSender {
    private final Server server;
    private final String name;
    private boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final Set<UUID> hidden = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location = new Location("world", 0, 64, 0);
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean flying;
    private boolean invulnerable;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    /** Ops hold every permission. */
    public void setPermissions(boolean op, Set<String> permissions) {
        this.op = op;
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }

    /** Derived from the name, so it is the same after a restart. */
    public UUID getUniqueId() {
        // Bukkit gives this name-based UUID only on offline-mode servers; online, the UUID comes
        // from the player's account.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public boolean isOp() {
        return op;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /** Taking flight away also lands the player. */
    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        flying &= allowFlight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location to) {
        location = to;
        // This always succeeds; Bukkit may return false, for example when the teleport event is
        // cancelled.
        return true;
    }

    public boolean teleport(Entity to) {
        return teleport(to.getLocation());
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** This player no longer sees the other; hiding a player from itself does nothing. */
    public void hidePlayer(Plugin plugin, Player other) {
        hidePlayer(other);
    }

    public void hidePlayer(Player other) {
        if (other != this) {
            hidden.add(other.getUniqueId());
        }
    }

    /**
     * The player is shown at once, whichever plugin hid it; Bukkit keeps it hidden until every
     * hiding plugin shows it.
     */
    public void showPlayer(Plugin plugin, Player other) {
        hidden.remove(other.getUniqueId());
    }

    public boolean canSee(Player other) {
        return !hidden.contains(other.getUniqueId());
    }

    /** Disconnects the player with the reason. */
    public void kickPlayer(String message) {
        server.print(name + " was kicked: " + message);
        server.quit(this);
    }
}
