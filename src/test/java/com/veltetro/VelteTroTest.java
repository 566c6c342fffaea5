/*
 * Runs the plugin end to end on a StandInServer in a fresh temporary folder, with or without
 * FastAsyncWorldEdit, by typing /regen commands as an operator and checking the replies, the
 * world's blocks and the rows in the plugin's SQLite file. A static handler on the plugin's logger
 * records every message so that the enable and disable messages can be asserted. stored reads a
 * region back through a new RegionStore on the same file. await polls for results that appear only
 * after a command has replied, such as the schematic file or a regenerated block. Each test calls
 * start before typing, and stop runs after each one.
 */
package com.veltetro;

import com.sk89q.worldedit.math.BlockVector3;
import com.veltetro.model.Region;
import com.veltetro.store.RegionStore;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInPlayer;
import standin.StandInServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VelteTroTest {
    /**
     * Same name that JavaPlugin.init passes to Logger.getLogger, so this is the plugin's own
     * logger instance.
     */
    private static final Logger LOG = Logger.getLogger("VelteTro");
    /**
     * Records can arrive from server threads while a test reads the list, so a copy-on-write list
     * avoids concurrent modification.
     */
    private static final List<String> logged = new CopyOnWriteArrayList<>();

    static {
        // Registered once when the class loads; adding it per test would stack handlers and record
        // each message several times.
        LOG.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
    }

    /**
     * JUnit gives each test an empty folder, so regions.db and schematics never carry over between
     * tests.
     */
    @TempDir File dir;
    private StandInServer server;
    private StandInPlayer op;

    private void start(boolean fawe) throws Exception {
        // The URL points the server at the compiled plugin classes; fawe decides whether
        // FastAsyncWorldEdit is present.
        server = StandInServer.start(dir, fawe, new File("target/classes").toURI().toURL());
        // The true flag lets this player use /regen; guest, joined with false, gets "No
        // permission.".
        op = server.join("op", true, 0.5, 64, 0.5);
    }

    /**
     * Tests that stop the server themselves set the field to null, so it is not stopped twice.
     */
    @AfterEach
    void stop() { if (server != null) server.stop(); }

    /**
     * Returns the messages sent back to op; a line ending in a tab returns completions instead.
     */
    private List<String> type(String line) { return server.type("op", line); }

    private File data(String path) { return new File(dir, "plugins/VelteTro/" + path); }

    private Region stored(String name) {
        // Opens its own connection to the plugin's database file, so the checks see what was
        // persisted.
        RegionStore store = new RegionStore("jdbc:sqlite:" + data("regions.db"));
        store.init();
        // close runs in finally, so the file is released even when get throws.
        try { return store.get(name); } finally { store.close(); }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 50 ms, up to 200 times (about ten seconds), and the final assert fails the
        // test if the condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    /**
     * Gives block names as set, with "air" where nothing was set.
     */
    private String block(int x, int y, int z) { return server.world().getBlock(BlockVector3.at(x, y, z)); }

    private void setBlock(int x, int y, int z, String block) { server.world().setBlock(BlockVector3.at(x, y, z), block); }

    /** Region "arena" from 0 64 0 to 2 66 2, captured with stone and gold at two corners, spawn at 5.5 64 5.5. */
    private void arena() throws Exception {
        // Placed before the corners so that the captured schematic holds them; later tests damage
        // these spots and expect them back.
        setBlock(0, 64, 0, "stone");
        setBlock(2, 66, 2, "gold_block");
        type("/regen create arena");
        // op stands at 0.5 64 0.5, so corner1 is block 0 64 0; the teleport below makes corner2
        // block 2 66 2.
        type("/regen corner1 arena");
        type("/tp 2.5 66 2.5");
        type("/regen corner2 arena");
        // Waiting for a non-empty file keeps later block changes out of the capture.
        await(() -> data("schematics/arena.schem").length() > 0);
        type("/tp 5.5 64 5.5");
        type("/regen setspawn arena");
    }

    @Test
    void enableServesRegenAndDisableIsLogged() throws Exception {
        start(true);
        assertTrue(data("regions.db").isFile());
        assertTrue(data("schematics").isDirectory());
        assertTrue(logged.contains("VelteTro enabled."));
        assertEquals(List.of("No regions."), type("/regen list"));
        // Stopping here lets the disable message be checked, and the null keeps stop() from
        // stopping the server again.
        server.stop();
        server = null;
        assertTrue(logged.contains("VelteTro disabled."));
    }

    @Test
    void withoutFastAsyncWorldEditThePluginDisablesItself() throws Exception {
        start(false);
        assertTrue(logged.contains("FastAsyncWorldEdit not found. Disabling VelteTro."));
        // This reply comes from the server for a disabled plugin, which shows the plugin disabled
        // itself.
        assertEquals(List.of("Cannot execute command 'regen' in plugin VelteTro - plugin is disabled."), type("/regen list"));
    }

    @Test
    void bareRegenPrintsUsageAndOthersHaveNoPermission() throws Exception {
        start(true);
        assertEquals(List.of("/regen <create|delete|list|corner1|corner2|setspawn|schedule|progress|regenerate>"), type("/regen"));
        server.join("guest", false, 0, 64, 0);
        assertEquals(List.of("No permission."), server.type("guest", "/regen list"));
    }

    @Test
    void createListAndDelete() throws Exception {
        start(true);
        assertEquals(List.of("Created region 'arena'."), type("/regen create arena"));
        assertEquals(List.of("Region already exists."), type("/regen create arena"));
        type("/regen create beach");
        assertEquals(List.of("Regions: arena beach"), type("/regen list"));
        // A region takes its creator's world, and StandInWorld is always named "world".
        assertEquals("world", stored("arena").world);
        assertEquals(List.of("No such region."), type("/regen delete nope"));
        assertEquals(List.of("Deleted region 'arena'."), type("/regen delete arena"));
        assertEquals(List.of("Regions: beach"), type("/regen list"));
    }

    @Test
    void cornersAreBlockPositionsAndCaptureTheSchematicOnceBothAreSet() throws Exception {
        start(true);
        type("/regen create arena");
        assertEquals(List.of("No such region 'nope'."), type("/regen corner1 nope"));
        type("/tp 3.7 65.2 -1.3");
        assertEquals(List.of("Set corner1 for 'arena'."), type("/regen corner1 arena"));
        type("/tp -2.5 70.9 4.1");
        assertEquals(List.of("Set corner2 for 'arena'.", "Schematic captured."), type("/regen corner2 arena"));
        await(() -> data("schematics/arena.schem").length() > 0);
        Region r = stored("arena");
        // Corners are floored, not truncated (-1.3 gives -2 and -2.5 gives -3), and they are kept
        // as set, not sorted into minimum and maximum.
        assertEquals(List.of(3, 65, -2, -3, 70, 4), List.of(r.c1x, r.c1y, r.c1z, r.c2x, r.c2y, r.c2z));
        assertTrue(r.hasCorners());
        assertTrue(data("schematics/arena.schem").delete());
        // Setting a corner again captures again once both exist, not only the first time both are
        // set.
        assertEquals(List.of("Set corner1 for 'arena'.", "Schematic captured."), type("/regen corner1 arena"));
        await(() -> data("schematics/arena.schem").isFile());
    }

    @Test
    void setspawnKeepsPositionAndFacing() throws Exception {
        start(true);
        type("/regen create arena");
        // A fractional position and a non-zero facing show that the spawn keeps the exact
        // location, unlike corners, which are floored.
        op.teleport(new Location(server.world(), 1.5, 65.25, -2.5, 90f, 12.5f));
        assertEquals(List.of("Spawn set for 'arena'."), type("/regen setspawn arena"));
        Region r = stored("arena");
        assertEquals(List.of(1.5, 65.25, -2.5), List.of(r.spawnX, r.spawnY, r.spawnZ));
        assertEquals(List.of(90f, 12.5f), List.of(r.spawnYaw, r.spawnPitch));
        assertTrue(r.hasSpawn());
    }

    @Test
    void scheduleChecksItsArguments() throws Exception {
        start(true);
        type("/regen create arena");
        // The checks run in this order: argument count, number, positive, corners, spawn; each
        // later message shows only because the earlier checks pass.
        assertEquals(List.of("Usage: /regen schedule <name> <seconds>"), type("/regen schedule arena"));
        assertEquals(List.of("Seconds must be a number."), type("/regen schedule arena soon"));
        assertEquals(List.of("Seconds must be > 0."), type("/regen schedule arena 0"));
        assertEquals(List.of("Set corner1 & corner2 first."), type("/regen schedule arena 30"));
        type("/regen corner1 arena");
        type("/regen corner2 arena");
        await(() -> data("schematics/arena.schem").length() > 0);
        assertEquals(List.of("Set spawn first."), type("/regen schedule arena 30"));
        type("/regen setspawn arena");
        assertEquals(List.of("Scheduled 'arena' every 30s."), type("/regen schedule arena 30"));
        assertEquals(30, stored("arena").scheduleSeconds);
    }

    @Test
    void progressCountsDownToTheNextRun() throws Exception {
        start(true);
        arena();
        assertEquals(List.of("'arena' is not scheduled."), type("/regen progress arena"));
        type("/regen schedule arena 100");
        // A second boundary may pass between the two commands, so 99 is accepted as well as 100.
        assertTrue(type("/regen progress arena").get(0).matches("'arena' regenerates in (99|100)s\\."));
    }

    @Test
    void regenerateRestoresTheBlocksAndSendsPlayersInsideToSpawn() throws Exception {
        start(true);
        type("/regen create bare");
        // bare has no corners, so regenerate refuses before any block work.
        assertEquals(List.of("Set corner1 & corner2 first."), type("/regen regenerate bare"));
        arena();
        // Covers a changed block, a block added where air was, and a block removed to air.
        setBlock(0, 64, 0, "dirt");
        setBlock(1, 65, 1, "glass");
        setBlock(2, 66, 2, "air");
        StandInPlayer inside = server.join("inside", false, 1.5, 65, 1.5);
        // At 2.7 66.5 2.7 this player stands in block 2 66 2, the high corner, which counts as
        // inside.
        StandInPlayer edge = server.join("edge", false, 2.7, 66.5, 2.7);
        StandInPlayer outside = server.join("outside", false, 9.5, 64, 9.5);
        assertEquals(List.of("Regenerating 'arena' now."), type("/regen regenerate arena"));
        // The reply comes before the work is done, so the test waits until the player has been
        // moved.
        await(() -> inside.getLocation().getX() == 5.5);
        // dirt becomes stone again, glass goes back to air and the removed gold_block returns.
        assertEquals(List.of("stone", "air", "gold_block"), List.of(block(0, 64, 0), block(1, 65, 1), block(2, 66, 2)));
        assertEquals(List.of(5.5, 64.0, 5.5), List.of(inside.getLocation().getX(), inside.getLocation().getY(), inside.getLocation().getZ()));
        assertEquals(5.5, edge.getLocation().getX());
        // A player outside the box stays where it was.
        assertEquals(9.5, outside.getLocation().getX());
    }

    @Test
    void theTimerRegeneratesDueRegionsAndReschedulesThem() throws Exception {
        start(true);
        arena();
        // One second makes the timer due almost at once.
        type("/regen schedule arena 1");
        long first = stored("arena").nextRunEpoch;
        setBlock(0, 64, 0, "dirt");
        // Nothing is typed here, so only the timer can restore the stone.
        await(() -> block(0, 64, 0).equals("stone"));
        // After a run the next time moves forward instead of staying due.
        await(() -> stored("arena").nextRunEpoch > first);
    }

    @Test
    void tabCompletesSubcommandsAndRegionNames() throws Exception {
        start(true);
        type("/regen create arena");
        type("/regen create beach");
        // Matches keep the order of the usage list: create, then corner1, corner2.
        assertEquals(List.of("create", "corner1", "corner2"), type("/regen c\t"));
        assertEquals(List.of("arena"), type("/regen delete a\t"));
        // list takes no region name, so nothing is offered.
        assertEquals(List.of(), type("/regen list a\t"));
    }

    @Test
    void regionsAreKeptAcrossARestart() throws Exception {
        start(true);
        arena();
        type("/regen schedule arena 100");
        server.stop();
        // Same temporary folder, so the new server opens the same regions.db.
        start(true);
        assertEquals(List.of("Regions: arena"), type("/regen list"));
        // The countdown continues from the stored next run, so the restart may use up to two more
        // seconds.
        assertTrue(type("/regen progress arena").get(0).matches("'arena' regenerates in (9[89]|100)s\\."));
        Region r = stored("arena");
        // These are the corners that arena() sets: 0 64 0 and 2 66 2.
        assertEquals(List.of(0, 64, 0, 2, 66, 2), List.of(r.c1x, r.c1y, r.c1z, r.c2x, r.c2y, r.c2z));
        assertEquals(List.of(5.5, 64.0, 5.5), List.of(r.spawnX, r.spawnY, r.spawnZ));
        assertTrue(r.hasCorners() && r.hasSpawn());
    }
}
