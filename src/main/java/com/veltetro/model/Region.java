package com.veltetro.model;

public class Region {
    public String name;
    public String world;
    public int c1x, c1y, c1z, c2x, c2y, c2z;
    public boolean cornersSet;
    public double spawnX, spawnY, spawnZ;
    public float spawnYaw, spawnPitch;
    public boolean spawnSet;
    public int scheduleSeconds;     // 0 = manual only
    public long nextRunEpoch;       // epoch seconds

    public Region() {}
    public Region(String name, String world) { this.name = name; this.world = world; }

    public boolean hasCorners() { return cornersSet; }
    public boolean hasSpawn() { return spawnSet; }

    /** True if x/y/z is inside the box of blocks between the corners (inclusive), in the same world. */
    public boolean contains(String world, double x, double y, double z) {
        // A null world argument never matches, since equals returns false rather than throwing.
        if (!this.world.equals(world)) return false;
        return between(x, c1x, c2x) && between(y, c1y, c2y) && between(z, c1z, c2z);
    }
    private static boolean between(double v, int a, int b) {
        // Corners are whole blocks, so the upper bound is max + 1 exclusive; corners 2 and 5
        // accept 2.0 up to 5.999 but not 6.0.
        return v >= Math.min(a, b) && v < Math.max(a, b) + 1;
    }
}
