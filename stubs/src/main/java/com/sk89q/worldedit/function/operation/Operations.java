/* Stand-in for FastAsyncWorldEdit: runs operations. */
package com.sk89q.worldedit.function.operation;

public final class Operations {
    private Operations() {}

    public static void complete(Operation op) { op.resume(); }
}
