/* Stand-in for FastAsyncWorldEdit: the box between two points, inclusive. */
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CuboidRegion implements Region {
    private final BlockVector3 min, max;

    /**
     * The world is ignored here, though WorldEdit's CuboidRegion stores it.
     */
    public CuboidRegion(World world, BlockVector3 pos1, BlockVector3 pos2) {
        min = BlockVector3.at(Math.min(pos1.x(), pos2.x()), Math.min(pos1.y(), pos2.y()), Math.min(pos1.z(), pos2.z()));
        max = BlockVector3.at(Math.max(pos1.x(), pos2.x()), Math.max(pos1.y(), pos2.y()), Math.max(pos1.z(), pos2.z()));
    }

    @Override public BlockVector3 getMinimumPoint() { return min; }
    @Override public BlockVector3 getMaximumPoint() { return max; }

    @Override
    public Iterator<BlockVector3> iterator() {
        // Collects every point up front, unlike WorldEdit's lazy iterator.
        List<BlockVector3> points = new ArrayList<>();
        for (int x = min.x(); x <= max.x(); x++)
            for (int y = min.y(); y <= max.y(); y++)
                for (int z = min.z(); z <= max.z(); z++) points.add(BlockVector3.at(x, y, z));
        return points.iterator();
    }
}
