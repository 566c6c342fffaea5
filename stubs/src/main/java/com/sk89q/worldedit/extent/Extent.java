/* Stand-in for FastAsyncWorldEdit: blocks by position, named as in /setblock; "air" where none is set. */
package com.sk89q.worldedit.extent;

import com.sk89q.worldedit.math.BlockVector3;

public interface Extent {
    String getBlock(BlockVector3 position);

    boolean setBlock(BlockVector3 position, String block);
}
