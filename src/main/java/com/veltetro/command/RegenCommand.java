/*
 * Handles the admin-only /regen command and its tab completion. Most subcommands load a Region by
 * name from RegionStore, change fields from the player's position or the arguments, and save it
 * back. Once both corners exist, a schematic is captured on an async task. The schedule subcommand
 * checks corners, schematic and spawn, then lets RegenScheduler compute the next run from the
 * clock. The regenerate and progress subcommands hand off to the scheduler's instance and static
 * helpers.
 */
package com.veltetro.command;

import com.veltetro.model.Region;
import com.veltetro.schedule.RegenScheduler;
import com.veltetro.schematic.SchematicService;
import com.veltetro.store.RegionStore;
import com.veltetro.util.Clock;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class RegenCommand implements CommandExecutor, TabCompleter {

    /**
     * Order here is only the order of tab suggestions; each entry must also match a case in
     * onCommand's switch to do anything.
     */
    private static final List<String> SUBS = List.of(
        "create", "delete", "list", "corner1", "corner2",
        "setspawn", "schedule", "progress", "regenerate");

    private final JavaPlugin plugin;
    private final RegionStore store;
    private final SchematicService schematics;
    private final Clock clock;
    private final RegenScheduler scheduler;

    public RegenCommand(JavaPlugin plugin, RegionStore store, SchematicService schematics, Clock clock, RegenScheduler scheduler) {
        this.plugin = plugin; this.store = store; this.schematics = schematics; this.clock = clock; this.scheduler = scheduler;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Every path returns true, so Bukkit never prints the plugin.yml usage; the permission
        // check comes first so unauthorised senders see no usage or region names.
        if (!sender.hasPermission("veltetro.admin")) { sender.sendMessage("No permission."); return true; }
        if (args.length == 0) { sender.sendMessage("/regen <create|delete|list|corner1|corner2|setspawn|schedule|progress|regenerate>"); return true; }
        String sub = args[0].toLowerCase();

        // "list" is handled before the name check because it is the only subcommand without a name
        // argument.
        if (sub.equals("list")) {
            List<Region> all = store.all();
            if (all.isEmpty()) { sender.sendMessage("No regions."); return true; }
            StringBuilder sb = new StringBuilder("Regions:");
            for (Region r : all) sb.append(' ').append(r.name);
            sender.sendMessage(sb.toString());
            return true;
        }

        // This runs for unknown subcommands too, so "/regen foo" with no name answers "Usage:
        // /regen foo <name>" rather than "Unknown subcommand.".
        if (args.length < 2) { sender.sendMessage("Usage: /regen " + sub + " <name>"); return true; }
        String name = args[1];
        switch (sub) {
            case "create" -> {
                // The duplicate check comes before the player check, so the console still learns a
                // name is taken; the region's world is the creator's current world.
                if (store.get(name) != null) { sender.sendMessage("Region already exists."); return true; }
                if (!(sender instanceof Player p)) { sender.sendMessage("Run in-game."); return true; }
                store.save(new Region(name, p.getWorld().getName()));
                sender.sendMessage("Created region '" + name + "'.");
            }
            case "delete" -> {
                if (store.get(name) == null) { sender.sendMessage("No such region."); return true; }
                store.delete(name); sender.sendMessage("Deleted region '" + name + "'.");
            }
            case "corner1", "corner2" -> {
                Region r = require(sender, name); if (r == null) return true;
                if (!(sender instanceof Player p)) { sender.sendMessage("Run in-game."); return true; }
                // The world is overwritten on every corner set, so corners taken in two worlds
                // leave the world of the last one.
                Location l = p.getLocation(); r.world = p.getWorld().getName();
                if (sub.equals("corner1")) { r.c1x = l.getBlockX(); r.c1y = l.getBlockY(); r.c1z = l.getBlockZ(); }
                else { r.c2x = l.getBlockX(); r.c2y = l.getBlockY(); r.c2z = l.getBlockZ(); r.cornersSet = true; }
                store.save(r);
                sender.sendMessage("Set " + sub + " for '" + name + "'.");
                if (r.hasCorners()) {
                    // The capture runs off the main thread and the message below is sent at once,
                    // so it reports a queued capture, not a finished one; re-setting either corner
                    // captures again.
                    new BukkitRunnable() { @Override public void run() { schematics.capture(r); } }
                        .runTaskAsynchronously(plugin);
                    sender.sendMessage("Schematic captured.");
                }
            }
            case "setspawn" -> {
                Region r = require(sender, name); if (r == null) return true;
                if (!(sender instanceof Player p)) { sender.sendMessage("Run in-game."); return true; }
                // Spawn keeps exact coordinates and facing, unlike the corners, which are stored
                // as whole block positions.
                Location l = p.getLocation(); r.spawnX = l.getX(); r.spawnY = l.getY(); r.spawnZ = l.getZ();
                r.spawnYaw = l.getYaw(); r.spawnPitch = l.getPitch(); r.spawnSet = true;
                store.save(r); sender.sendMessage("Spawn set for '" + name + "'.");
            }
            case "schedule" -> {
                Region r = require(sender, name); if (r == null) return true;
                if (args.length < 3) { sender.sendMessage("Usage: /regen schedule <name> <seconds>"); return true; }
                // Non-numeric text such as "30s" and values outside int range both fail here with
                // the same message.
                int secs; try { secs = Integer.parseInt(args[2]); } catch (NumberFormatException e) { sender.sendMessage("Seconds must be a number."); return true; }
                // Rejecting zero keeps scheduleSeconds <= 0 meaning "not scheduled", which
                // progress relies on.
                if (secs <= 0) { sender.sendMessage("Seconds must be > 0."); return true; }
                if (!r.hasCorners() || !schematics.hasSchematic(name)) { sender.sendMessage("Set corner1 & corner2 first."); return true; }
                if (!r.hasSpawn()) { sender.sendMessage("Set spawn first."); return true; }
                // scheduleSeconds is assigned before reschedule reads the region, and the save
                // comes last so any change reschedule makes to r is persisted.
                r.scheduleSeconds = secs; RegenScheduler.reschedule(r, clock.epochSeconds()); store.save(r);
                sender.sendMessage("Scheduled '" + name + "' every " + secs + "s.");
            }
            case "regenerate" -> {
                Region r = require(sender, name); if (r == null) return true;
                // Unlike schedule, an immediate regeneration does not require a spawn point.
                if (!r.hasCorners() || !schematics.hasSchematic(name)) { sender.sendMessage("Set corner1 & corner2 first."); return true; }
                scheduler.regenerateNow(r); sender.sendMessage("Regenerating '" + name + "' now.");
            }
            case "progress" -> {
                Region r = require(sender, name); if (r == null) return true;
                if (r.scheduleSeconds <= 0) { sender.sendMessage("'" + name + "' is not scheduled."); return true; }
                long rem = RegenScheduler.secondsRemaining(r, clock.epochSeconds());
                sender.sendMessage("'" + name + "' regenerates in " + rem + "s.");
            }
            default -> sender.sendMessage("Unknown subcommand.");
        }
        return true;
    }

    /**
     * Reports the missing region itself and returns null, so each caller just returns when it gets
     * null.
     */
    private Region require(CommandSender sender, String name) {
        Region r = store.get(name);
        if (r == null) sender.sendMessage("No such region '" + name + "'.");
        return r;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1) {
            List<String> out = new ArrayList<>();
            // Subcommands match case-insensitively, while region names below match
            // case-sensitively against what was typed.
            for (String s : SUBS) if (s.startsWith(args[0].toLowerCase())) out.add(s);
            return out;
        }
        // Names are offered after any first word except "list", including unknown subcommands; the
        // store is queried on every completion request.
        if (args.length == 2 && !args[0].equalsIgnoreCase("list")) {
            List<String> out = new ArrayList<>();
            for (Region r : store.all()) if (r.name.startsWith(args[1])) out.add(r.name);
            return out;
        }
        // An empty list, not null, keeps Bukkit from falling back to suggesting online player
        // names.
        return List.of();
    }
}
