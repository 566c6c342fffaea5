/* Stand-in for FastAsyncWorldEdit: the stand-in server's world is a WorldEdit world too. */
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;

public class BukkitAdapter {
    public static World adapt(org.bukkit.World world) { return (World) world; }
}
