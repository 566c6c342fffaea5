/* Stand-in for FastAsyncWorldEdit: copies a region's blocks, its lowest corner landing at "to". */
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;

public class ForwardExtentCopy implements Operation {
    private final Extent source, destination;
    private final Region region;
    private final BlockVector3 to;

    public ForwardExtentCopy(Extent source, Region region, Extent destination, BlockVector3 to) {
        this.source = source; this.region = region; this.destination = destination; this.to = to;
    }

    @Override
    public void resume() {
        BlockVector3 min = region.getMinimumPoint();
        // Copies blocks only; WorldEdit's copy also carries entities and takes transforms and
        // masks.
        for (BlockVector3 p : region) destination.setBlock(p.subtract(min).add(to), source.getBlock(p));
    }
}
