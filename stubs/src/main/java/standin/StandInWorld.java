/* Stand-in for the Paper server: its one world, "world", holding blocks by name; air where none was set. */
package standin;

import com.sk89q.worldedit.math.BlockVector3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInWorld implements org.bukkit.World, com.sk89q.worldedit.world.World {
    private final Map<BlockVector3, String> blocks = new ConcurrentHashMap<>();

    @Override public String getName() { return "world"; }

    @Override public String getBlock(BlockVector3 position) { return blocks.getOrDefault(position, "air"); }

    @Override
    public boolean setBlock(BlockVector3 position, String block) {
        if (block.equals("air")) blocks.remove(position);
        else blocks.put(position, block);
        return true;
    }
}
