/*
 * Supplies whole epoch seconds; SYSTEM truncates currentTimeMillis by integer division.
 */
package com.veltetro.util;

public interface Clock {
    Clock SYSTEM = () -> System.currentTimeMillis() / 1000;

    long epochSeconds();
}
