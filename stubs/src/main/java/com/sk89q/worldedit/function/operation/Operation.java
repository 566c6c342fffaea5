/* Stand-in for FastAsyncWorldEdit: an edit that runs when completed. */
package com.sk89q.worldedit.function.operation;

public interface Operation {
    void resume();
}
