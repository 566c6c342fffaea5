/* Stand-in for the Paper server API: a player in the world. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    World getWorld();

    Location getLocation();

    boolean isOnline();

    boolean teleport(Location location);
}
