// Stand-in for the Bukkit API (not the real one): the one enchantment the plug-in names.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment LOYALTY = new Enchantment();

    private Enchantment() {
    }
}
