/*
 * Bootstraps the plugin. It refuses to run without FastAsyncWorldEdit, opens a SQLite region store
 * inside the data folder, and builds the schematic service and regeneration scheduler around one
 * shared system clock. It then registers a single command object as both executor and tab
 * completer for "regen". onDisable stops the scheduler before closing the store that the scheduler
 * reads.
 */
package com.veltetro;

import com.veltetro.command.RegenCommand;
import com.veltetro.schedule.RegenScheduler;
import com.veltetro.schematic.SchematicService;
import com.veltetro.store.RegionStore;
import com.veltetro.util.Clock;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class VelteTro extends JavaPlugin {

    private RegionStore store;
    private RegenScheduler scheduler;

    @Override
    public void onEnable() {
        if (Bukkit.getPluginManager().getPlugin("FastAsyncWorldEdit") == null) {
            getLogger().severe("FastAsyncWorldEdit not found. Disabling VelteTro.");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // The data folder may not exist on first run, and both regions.db and the schematics
        // directory are placed under it.
        getDataFolder().mkdirs();
        String url = "jdbc:sqlite:" + new File(getDataFolder(), "regions.db").getAbsolutePath();
        store = new RegionStore(url);
        store.init();

        SchematicService schematics = new SchematicService(new File(getDataFolder(), "schematics"), getLogger());
        Clock clock = Clock.SYSTEM;
        scheduler = new RegenScheduler(this, store, schematics, clock);
        scheduler.start();

        RegenCommand cmd = new RegenCommand(this, store, schematics, clock, scheduler);
        getCommand("regen").setExecutor(cmd);
        getCommand("regen").setTabCompleter(cmd);

        getLogger().info("VelteTro enabled.");
    }

    @Override
    public void onDisable() {
        // The fields stay null when onEnable returned early because FastAsyncWorldEdit was
        // missing, so the null checks keep shutdown from failing in that case.
        if (scheduler != null) scheduler.stop();
        if (store != null) store.close();
        getLogger().info("VelteTro disabled.");
    }
}
