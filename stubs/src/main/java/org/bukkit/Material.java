// Stand-in for the Bukkit API (not the real one): the plug-in's materials and a few ordinary items to try things with.
package org.bukkit;

public enum Material {
    AIR, BONE, ICE, BLAZE_ROD, GHAST_TEAR, ANVIL, BARRIER, CHEST, DIRT, DIAMOND_SWORD, IRON_HELMET, IRON_BOOTS, SHIELD;

    /** The material of that exact name, or null when there is none. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
