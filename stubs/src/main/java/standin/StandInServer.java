/*
 * Stand-in for the Paper server: loads plugins from their plugin.yml, runs a main thread of 20 ticks a second
 * and worker threads, holds one world and lets players type commands, from tests or from standard input as
 * "NAME /command args" (a line ending in a tab asks for completions). Its own commands: /tp, /setblock, /getblock.
 */
package standin;

import com.sk89q.worldedit.math.BlockVector3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private static final long TICK_MILLIS = 50;
    private static final Logger LOG = Logger.getLogger("Server");

    private final File folder;
    private final StandInWorld world = new StandInWorld();
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final Set<Plugin> enabled = ConcurrentHashMap.newKeySet();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "Server thread"));
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final AtomicInteger pending = new AtomicInteger();

    private StandInServer(File folder) { this.folder = folder; }

    /** Starts a server in folder with FastAsyncWorldEdit if fawe, then the plugins in the given jars or class folders. */
    public static StandInServer start(File folder, boolean fawe, URL... pluginPaths) {
        StandInServer server = new StandInServer(folder);
        Bukkit.setServer(server);
        server.onMain(() -> {
            if (fawe) server.enable("FastAsyncWorldEdit", new JavaPlugin() {}, Map.of());
            // Each path is loaded and enabled before the next, in argument order, whereas Paper
            // loads all plugins first and orders enabling by the depend and softdepend lists in
            // plugin.yml.
            for (URL path : pluginPaths) server.load(path);
            return null;
        });
        return server;
    }

    /** Arguments: plugin jars, and --no-fawe to start without FastAsyncWorldEdit. */
    public static void main(String[] args) throws IOException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        List<URL> jars = new ArrayList<>();
        for (String arg : args) if (!arg.equals("--no-fawe")) jars.add(new File(arg).toURI().toURL());
        StandInServer server = start(new File("."), !Arrays.asList(args).contains("--no-fawe"), jars.toArray(URL[]::new));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.split(" ", 2);
            if (words.length < 2 || !words[1].startsWith("/")) { System.out.println("Type: NAME /command args"); continue; }
            if (!server.players.containsKey(words[0])) server.join(words[0], true, 0, 64, 0);
            server.type(words[0], words[1]);
        }
        server.stop();
    }

    public StandInWorld world() { return world; }

    public StandInPlayer join(String name, boolean op, double x, double y, double z) {
        StandInPlayer player = new StandInPlayer(name, op, new Location(world, x, y, z, 0, 0));
        players.put(name, player);
        System.out.println(name + " joined the game");
        return player;
    }

    /** Runs the line as the player on the main thread; returns what the player was sent, or the completions of a line ending in a tab. */
    public List<String> type(String name, String line) { return onMain(() -> dispatch(players.get(name), line)); }

    /** Lets queued and running tasks finish, then disables the plugins. */
    public void stop() {
        try {
            while (pending.get() > 0) Thread.sleep(TICK_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        onMain(() -> { enabled.forEach(this::disablePlugin); return null; });
        main.shutdownNow();
        workers.shutdownNow();
    }

    private List<String> dispatch(StandInPlayer player, String line) {
        int sent = player.getMessages().size();
        boolean tab = line.endsWith("\t");
        String[] words = tab ? line.substring(1, line.length() - 1).split(" ", -1) : line.substring(1).trim().split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(words[0]);
        try {
            if (command != null && !enabled.contains(command.getPlugin())) {
                player.sendMessage("Cannot execute command '" + words[0] + "' in plugin " + command.getPlugin().getName() + " - plugin is disabled.");
            } else if (tab) {
                List<String> completions = command == null ? List.of() : command.getTabCompleter().onTabComplete(player, command, words[0], args);
                System.out.println("[" + player.getName() + "] completions: " + String.join(" ", completions));
                return completions;
            } else if (command != null) {
                // The returned boolean is ignored, whereas Paper sends the command's usage message
                // when onCommand returns false.
                command.getExecutor().onCommand(player, command, words[0], args);
            } else {
                runOwn(player, words[0], args);
            }
        } catch (RuntimeException e) {
            LOG.log(Level.SEVERE, "Error in " + line, e);
            player.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return List.copyOf(player.getMessages().subList(sent, player.getMessages().size()));
    }

    private void runOwn(StandInPlayer player, String label, String[] args) {
        switch (label) {
            case "tp" -> player.teleport(new Location(world,
                Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]), 0, 0));
            case "setblock" -> { world.setBlock(at(args), args[3]); player.sendMessage("Changed the block at " + at(args)); }
            case "getblock" -> player.sendMessage(at(args) + " is " + world.getBlock(at(args)));
            default -> player.sendMessage("Unknown command. Type \"/help\" for help.");
        }
    }

    private static BlockVector3 at(String[] args) {
        return BlockVector3.at(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
    }

    private void load(URL path) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {path}, getClass().getClassLoader());
        Map<String, Object> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) { yml = new Yaml().load(in); }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> own = new HashMap<>();
        for (Object name : ((Map<?, ?>) yml.getOrDefault("commands", Map.of())).keySet()) own.put((String) name, new PluginCommand((String) name, plugin));
        enable((String) yml.get("name"), plugin, own);
    }

    private void enable(String name, JavaPlugin plugin, Map<String, PluginCommand> own) {
        plugin.init(name, new File(folder, "plugins/" + name), own);
        plugins.put(name, plugin);
        commands.putAll(own);
        enabled.add(plugin);
        plugin.onEnable();
    }

    private <T> T onMain(Callable<T> call) {
        try {
            return main.submit(call).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public PluginManager getPluginManager() { return this; }
    @Override public BukkitScheduler getScheduler() { return this; }
    /**
     * A live view of the player map, whereas Paper returns an unmodifiable collection.
     */
    @Override public Collection<StandInPlayer> getOnlinePlayers() { return players.values(); }
    @Override public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    @Override public Plugin getPlugin(String name) { return plugins.get(name); }
    /**
     * Only onDisable runs here, whereas Paper's plugin manager also cancels the plugin's tasks and
     * unregisters its listeners and services.
     */
    @Override public void disablePlugin(Plugin plugin) { if (enabled.remove(plugin)) plugin.onDisable(); }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of zero or less makes the executor throw IllegalArgumentException, whereas
        // Paper treats zero as one tick and a negative period as running once.
        Future<?> timer = main.scheduleAtFixedRate(guard(plugin, task), delay * TICK_MILLIS, period * TICK_MILLIS, TimeUnit.MILLISECONDS);
        return () -> timer.cancel(false);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return once(plugin, task, t -> main.schedule(t, TICK_MILLIS, TimeUnit.MILLISECONDS));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return once(plugin, task, workers::execute); }

    private BukkitTask once(Plugin plugin, Runnable task, Consumer<Runnable> submit) {
        pending.incrementAndGet();
        FutureTask<Void> once = new FutureTask<>(guard(plugin, task), null) {
            @Override protected void done() { pending.decrementAndGet(); }
        };
        submit.accept(once);
        return () -> once.cancel(false);
    }

    private static Runnable guard(Plugin plugin, Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                LOG.log(Level.SEVERE, "Task of " + plugin.getName() + " generated an exception", e);
            }
        };
    }
}
