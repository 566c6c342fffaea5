/* Stand-in for FastAsyncWorldEdit: reads and writes the blocks of one world. */
package com.sk89q.worldedit;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

public class EditSession implements Extent, AutoCloseable {
    private final World world;

    EditSession(World world) { this.world = world; }

    @Override public String getBlock(BlockVector3 position) { return world.getBlock(position); }
    @Override public boolean setBlock(BlockVector3 position, String block) { return world.setBlock(position, block); }
    /**
     * Writes here reach the world at once; WorldEdit's EditSession.close flushes queued changes.
     */
    @Override public void close() {}
}
