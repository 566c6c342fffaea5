/* Stand-in for the Paper server API: a loaded world. */
package org.bukkit;

public interface World {
    String getName();
}
