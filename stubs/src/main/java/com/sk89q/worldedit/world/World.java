/* Stand-in for FastAsyncWorldEdit: a world's blocks. */
package com.sk89q.worldedit.world;

import com.sk89q.worldedit.extent.Extent;

public interface World extends Extent {
    String getName();
}
