/*
 * Checks that Region.contains treats its corners as an inclusive box of whole blocks, whichever
 * corner is larger, and matches only the region's own world.
 */
package com.veltetro.model;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RegionTest {
    @Test
    void containsTheBoxInclusiveWhicheverCornerIsFirstInItsOwnWorld() {
        Region r = new Region("arena", "world");
        r.c1x = 4; r.c1y = 70; r.c1z = -2;
        r.c2x = 0; r.c2y = 64; r.c2z = 3;
        assertTrue(r.contains("world", 0, 64, 3));
        assertTrue(r.contains("world", 4.0, 70.0, -2.0));
        assertTrue(r.contains("world", 2.5, 66, 0.5));
        // With high corner 4 70 3, any point below 5 71 4 is inside, so 4.9 70.9 3.9 counts and
        // 5.0 does not.
        assertTrue(r.contains("world", 4.9, 70.9, 3.9));
        assertFalse(r.contains("world", 5.0, 66, 0));
        assertFalse(r.contains("world", 2, 63.9, 0));
        assertFalse(r.contains("world", 2, 66, -2.1));
        assertFalse(r.contains("nether", 2, 66, 0));
    }
}
