// Stand-in for the Bukkit API (not the real one): something with a place on the server.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
    Location getLocation();
}
