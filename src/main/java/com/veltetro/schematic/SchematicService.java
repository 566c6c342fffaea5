package com.veltetro.schematic;

import com.veltetro.model.Region;
import com.fastasyncworldedit.core.util.TaskManager;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.BlockArrayClipboard;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.BuiltInClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardWriter;
import com.sk89q.worldedit.function.operation.ForwardExtentCopy;
import com.sk89q.worldedit.function.operation.Operations;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.session.ClipboardHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.World;

/**
 * Captures this region's current contents to a .schem file, and pastes that
 * file back over the region's corners.
 *
 * Capture runs synchronously on the calling thread. Paste runs ASYNC using
 * FastAsyncWorldEdit's TaskManager, so terrain regeneration does not stall the main thread.
 */
public class SchematicService {
    private final File dir;
    private final Logger log;

    public SchematicService(File schematicDir, Logger log) {
        this.dir = schematicDir;
        this.log = log;
        if (!dir.exists()) dir.mkdirs();
    }

    private File file(String name) { return new File(dir, name + ".schem"); }

    public boolean hasSchematic(String name) { return file(name).isFile(); }

    /**
     * Copies the region's CURRENT corners and writes the result to
     * {@code <name>.schem} in the schematic directory using the FAST_V3 format.
     * Overwrites any previous file for the same region.
     */
    public void capture(Region r) {
        World bw = Bukkit.getWorld(r.world);
        if (bw == null) { log.warning("capture: world not loaded: " + r.world); return; }
        com.sk89q.worldedit.world.World world = BukkitAdapter.adapt(bw);

        // Build a CuboidRegion from the region's current corners (normalized, inclusive).
        BlockVector3 min = BlockVector3.at(Math.min(r.c1x, r.c2x), Math.min(r.c1y, r.c2y), Math.min(r.c1z, r.c2z));
        BlockVector3 max = BlockVector3.at(Math.max(r.c1x, r.c2x), Math.max(r.c1y, r.c2y), Math.max(r.c1z, r.c2z));
        CuboidRegion region = new CuboidRegion(world, min, max);

        // Copy that cuboid into a clipboard (synchronous operation).
        Clipboard clipboard = new BlockArrayClipboard(region);
        // Origin is the min corner so that pasting to the current min corner puts every block back
        // at its captured position.
        clipboard.setOrigin(min);

        try (EditSession edit = WorldEdit.getInstance().newEditSession(world)) {
            ForwardExtentCopy copy = new ForwardExtentCopy(edit, region, clipboard, min);
            Operations.complete(copy);
        } catch (Exception e) {
            log.severe("capture copy failed for " + r.name + ": " + e.getMessage());
            // Returning here leaves any earlier .schem file untouched, because the output stream
            // is not opened until after the copy.
            return;
        }

        // Save to disk as .schem.
        try (ClipboardWriter writer = BuiltInClipboardFormat.FAST_V3.getWriter(
                new FileOutputStream(file(r.name)))) {
            writer.write(clipboard);
        } catch (IOException e) {
            log.severe("capture write failed for " + r.name + ": " + e.getMessage());
        }
    }

    /**
     * Pastes the stored schematic for this region at its CURRENT corner anchor.
     * Asynchronous. onComplete is invoked on the async worker thread once the
     * paste has finished or failed; it is not invoked if there is no schematic
     * or the world is not loaded.
     */
    public void paste(Region r, Runnable onComplete) {
        File f = file(r.name);
        if (!f.isFile()) {
            log.warning("paste: no schematic for " + r.name);
            // onComplete is not run on this path.
            return;                         // caller should gate on hasSchematic
        }
        World bw = Bukkit.getWorld(r.world);
        if (bw == null) { log.warning("paste: world not loaded: " + r.world); return; }
        com.sk89q.worldedit.world.World world = BukkitAdapter.adapt(bw);
        // Computed on the calling thread before the task is queued, so later changes to the
        // corners do not affect this paste.
        BlockVector3 origin = BlockVector3.at(
            Math.min(r.c1x, r.c2x), Math.min(r.c1y, r.c2y), Math.min(r.c1z, r.c2z));

        // Everything below, including onComplete, runs on the async worker, so callers must switch
        // to the main thread before using the Bukkit API.
        TaskManager.taskManager().async(() -> {
            try (ClipboardReader reader = BuiltInClipboardFormat.FAST_V3.getReader(new FileInputStream(f))) {
                Clipboard clipboard = reader.read();
                try (EditSession edit = WorldEdit.getInstance().newEditSession(world)) {
                    Operations.complete(
                        new ClipboardHolder(clipboard)
                            .createPaste(edit)
                            .to(origin)
                            .ignoreAirBlocks(false)
                            .build());
                }
            } catch (Exception e) {
                log.severe("paste failed for " + r.name + ": " + e.getMessage());
            } finally {
                // Runs after success and after a failed read or paste alike, so the caller always
                // gets notified once the task has started.
                if (onComplete != null) onComplete.run();
            }
        });
    }
}
