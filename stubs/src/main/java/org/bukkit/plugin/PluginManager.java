/* Stand-in for the Paper server API: finds and disables plugins. */
package org.bukkit.plugin;

public interface PluginManager {
    Plugin getPlugin(String name);

    void disablePlugin(Plugin plugin);
}
