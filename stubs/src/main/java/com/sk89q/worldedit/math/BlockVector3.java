/* Stand-in for FastAsyncWorldEdit: a block position. */
package com.sk89q.worldedit.math;

public abstract class BlockVector3 {
    private final int x, y, z;

    private BlockVector3(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public static BlockVector3 at(int x, int y, int z) { return new BlockVector3(x, y, z) {}; }

    public int x() { return x; }
    public int y() { return y; }
    public int z() { return z; }
    public BlockVector3 add(BlockVector3 other) { return at(x + other.x, y + other.y, z + other.z); }
    public BlockVector3 subtract(BlockVector3 other) { return at(x - other.x, y - other.y, z - other.z); }

    @Override public boolean equals(Object o) { return o instanceof BlockVector3 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return (x * 31 + y) * 31 + z; }
    /**
     * Prints x y z with spaces, whereas WorldEdit gives them in parentheses with commas.
     */
    @Override public String toString() { return x + " " + y + " " + z; }
}
