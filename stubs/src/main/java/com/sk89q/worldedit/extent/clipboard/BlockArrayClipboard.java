/* Stand-in for FastAsyncWorldEdit: a clipboard holding the blocks of one region. */
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;

import java.util.HashMap;
import java.util.Map;

public class BlockArrayClipboard implements Clipboard {
    private final Region region;
    private final Map<BlockVector3, String> blocks = new HashMap<>();
    private BlockVector3 origin;

    public BlockArrayClipboard(Region region) {
        this.region = region;
        origin = region.getMinimumPoint();
    }

    @Override public Region getRegion() { return region; }
    @Override public BlockVector3 getOrigin() { return origin; }
    @Override public void setOrigin(BlockVector3 origin) { this.origin = origin; }
    @Override public String getBlock(BlockVector3 position) { return blocks.getOrDefault(position, "air"); }
    /**
     * Keeps any position, even one outside the region, and returns true; WorldEdit's clipboard
     * returns false outside its region.
     */
    @Override public boolean setBlock(BlockVector3 position, String block) { blocks.put(position, block); return true; }
}
