/* Stand-in for the Paper server API: the base class of a plugin's main class. */
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private Logger logger;
    private Map<String, PluginCommand> commands;

    /** Called by the server before onEnable, with what plugin.yml declares. */
    public final void init(String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.name = name; this.dataFolder = dataFolder; this.commands = commands;
        logger = Logger.getLogger(name);
    }

    @Override public void onEnable() {}
    @Override public void onDisable() {}
    @Override public final String getName() { return name; }

    public final Logger getLogger() { return logger; }
    public final File getDataFolder() { return dataFolder; }
    public PluginCommand getCommand(String name) { return commands.get(name); }
}
