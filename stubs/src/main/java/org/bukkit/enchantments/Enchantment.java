// Stand-in for the Bukkit API (not the real one): the one enchantment the plug-in names.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment LOYALTY = new Enchantment("LOYALTY");
    private final String name;

    private Enchantment(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
