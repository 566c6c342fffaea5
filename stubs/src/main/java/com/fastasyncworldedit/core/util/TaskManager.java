/* Stand-in for FastAsyncWorldEdit: hands work to the server's worker threads. */
package com.fastasyncworldedit.core.util;

import org.bukkit.Bukkit;

public abstract class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager() {};

    public static TaskManager taskManager() { return INSTANCE; }

    public void async(Runnable runnable) {
        Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getPluginManager().getPlugin("FastAsyncWorldEdit"), runnable);
    }
}
