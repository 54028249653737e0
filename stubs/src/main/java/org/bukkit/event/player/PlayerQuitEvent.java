// Stand-in for the Bukkit API (not the real one).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    private String message;

    public PlayerQuitEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getQuitMessage() {
        return message;
    }

    /** Null: no message is shown. */
    public void setQuitMessage(String message) {
        this.message = message;
    }
}
