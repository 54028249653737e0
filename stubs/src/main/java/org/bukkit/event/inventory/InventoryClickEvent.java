// Stand-in for the Bukkit API (not the real one).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final Inventory clicked;
    private final ItemStack current;

    /** clicked is null for a click outside any window. */
    public InventoryClickEvent(Player whoClicked, Inventory clicked, ItemStack current) {
        this.whoClicked = whoClicked;
        this.clicked = clicked;
        this.current = current;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCurrentItem() {
        return current;
    }
}
