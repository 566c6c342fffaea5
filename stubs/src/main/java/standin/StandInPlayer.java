/* Stand-in for the Paper server: a player; what it is sent and where it is teleported is printed and kept. */
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
    private final String name;
    private final boolean op;
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private volatile Location location;

    StandInPlayer(String name, boolean op, Location location) {
        this.name = name; this.op = op; this.location = location;
    }

    public String getName() { return name; }
    public List<String> getMessages() { return messages; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    /**
     * Ops get every permission and others none, whereas Bukkit also applies each permission's
     * default and any attachments.
     */
    @Override public boolean hasPermission(String permission) { return op; }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public Location getLocation() { return location; }
    @Override public boolean isOnline() { return true; }

    @Override
    public boolean teleport(Location to) {
        location = to;
        System.out.println("[" + name + "] teleported to " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ()
            + " facing " + to.getYaw() + " " + to.getPitch());
        return true;
    }
}
