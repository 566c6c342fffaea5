/*
 * Runs timed region regeneration: a task started by start fires on the main thread each second,
 * advances and saves the next run time of every due region, then regenerates it. Regeneration
 * notes who stands inside the region, has the schematic pasted asynchronously, then teleports
 * those players to spawn on the main thread.
 */
package com.veltetro.schedule;

import com.veltetro.model.Region;
import com.veltetro.schematic.SchematicService;
import com.veltetro.store.RegionStore;
import com.veltetro.util.Clock;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class RegenScheduler {
    private final JavaPlugin plugin;
    private final RegionStore store;
    private final SchematicService schematics;
    private final Clock clock;
    private BukkitTask task;

    /**
     * Zero or negative schedules are never due; with scheduleSeconds 60 and nextRunEpoch 1000, the
     * region is due from now 1000 on.
     */
    public static boolean isDue(Region r, long now) {
        return r.scheduleSeconds > 0 && r.nextRunEpoch <= now;
    }
    public static long secondsRemaining(Region r, long now) {
        return Math.max(0, r.nextRunEpoch - now);
    }
    /**
     * Counts from now, not from the old target: due at 1000, polled at 1003, with 60 seconds gives
     * 1063, so missed runs are not replayed.
     */
    public static void reschedule(Region r, long now) {
        r.nextRunEpoch = now + r.scheduleSeconds;
    }

    public RegenScheduler(JavaPlugin plugin, RegionStore store, SchematicService schematics, Clock clock) {
        this.plugin = plugin;
        this.store = store;
        this.schematics = schematics;
        this.clock = clock;
    }

    /** Start the 1-second poll (20 ticks). */
    public void start() {
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, 20L, 20L);
    }
    public void stop() { if (task != null) task.cancel(); }

    /** Called every second on the main thread. */
    private void tick() {
        long now = clock.epochSeconds();
        for (Region r : store.all()) {
            if (!isDue(r, now)) continue;
            // all() reads the database fresh each tick, so the new run time must be saved first or
            // the region would be due again next second while the async paste is still running.
            reschedule(r, now);
            store.save(r);
            regenerateNow(r);
        }
    }

    /**
     * Regenerate now, independent of any timer: snapshot everyone inside the
     * region, paste the schematic async, then teleport them back to spawn on
     * the main thread.
     */
    public void regenerateNow(Region region) {
        // Snapshot who is inside now.
        List<Player> inside = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) {
            var l = p.getLocation();
            if (l.getWorld() != null && region.contains(l.getWorld().getName(), l.getX(), l.getY(), l.getZ())) {
                inside.add(p);
            }
        }
        // If there is no schematic file or the world is not loaded, paste returns without calling
        // back, so no one is teleported.
        schematics.paste(region, () ->                 // hop back to the main thread before teleporting
            Bukkit.getScheduler().runTask(plugin, () -> {
                if (!region.hasSpawn()) return;
                Location spawn = new Location(Bukkit.getWorld(region.world),
                    region.spawnX, region.spawnY, region.spawnZ, region.spawnYaw, region.spawnPitch);
                if (spawn.getWorld() == null) return;
                for (Player p : inside) {
                    // Players who left the server during the paste are skipped.
                    if (p.isOnline()) p.teleport(spawn);
                }
            })
        );
    }
}
