/*
 * Persists regions in one table keyed by name through a single JDBC connection. init must run
 * before any other call: it opens that connection and creates the table if absent. Writes go
 * through an upsert, reads map rows back with one shared helper, and SQL failures surface as
 * RuntimeException, except in close, which ignores them.
 */
package com.veltetro.store;

import com.veltetro.model.Region;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class RegionStore {
    private final String url;
    /**
     * Null until init; shared by every method until close.
     */
    private Connection conn;

    public RegionStore(String jdbcUrl) { this.url = jdbcUrl; }

    /**
     * Any SQLException is rethrown wrapped in RuntimeException, with the connection left assigned
     * if only table creation failed.
     */
    public void init() {
        try {
            conn = DriverManager.getConnection(url);
            try (Statement st = conn.createStatement()) {
                // The flag columns hold INTEGER 0 or 1, and the name primary key is the conflict
                // target that the upsert in save relies on.
                st.execute("""
                    CREATE TABLE IF NOT EXISTS regions (
                      name TEXT PRIMARY KEY,
                      world TEXT NOT NULL,
                      c1x INTEGER, c1y INTEGER, c1z INTEGER,
                      c2x INTEGER, c2y INTEGER, c2z INTEGER,
                      corners_set INTEGER DEFAULT 0,
                      spawn_x REAL, spawn_y REAL, spawn_z REAL,
                      spawn_yaw REAL, spawn_pitch REAL,
                      spawn_set INTEGER DEFAULT 0,
                      schedule_seconds INTEGER DEFAULT 0,
                      next_run_epoch INTEGER DEFAULT 0
                    )""");
            }
        } catch (SQLException e) { throw new RuntimeException("Failed to init RegionStore", e); }
    }

    public void save(Region r) {
        // A new name inserts a row; an existing name has every other column overwritten with the
        // incoming values, so repeated saves never duplicate a region.
        String sql = """
            INSERT INTO regions(name,world,c1x,c1y,c1z,c2x,c2y,c2z,corners_set,
              spawn_x,spawn_y,spawn_z,spawn_yaw,spawn_pitch,spawn_set,
              schedule_seconds,next_run_epoch)
            VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)
            ON CONFLICT(name) DO UPDATE SET
              world=excluded.world,c1x=excluded.c1x,c1y=excluded.c1y,c1z=excluded.c1z,
              c2x=excluded.c2x,c2y=excluded.c2y,c2z=excluded.c2z,corners_set=excluded.corners_set,
              spawn_x=excluded.spawn_x,spawn_y=excluded.spawn_y,spawn_z=excluded.spawn_z,
              spawn_yaw=excluded.spawn_yaw,spawn_pitch=excluded.spawn_pitch,spawn_set=excluded.spawn_set,
              schedule_seconds=excluded.schedule_seconds,next_run_epoch=excluded.next_run_epoch""";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            // Parameter indexes follow the INSERT column list: 9 is corners_set, 15 spawn_set, 17
            // next_run_epoch.
            ps.setString(1, r.name); ps.setString(2, r.world);
            ps.setInt(3, r.c1x); ps.setInt(4, r.c1y); ps.setInt(5, r.c1z);
            ps.setInt(6, r.c2x); ps.setInt(7, r.c2y); ps.setInt(8, r.c2z);
            // Stored as 1 or 0; read treats only 1 as true.
            ps.setInt(9, r.cornersSet ? 1 : 0);
            ps.setDouble(10, r.spawnX); ps.setDouble(11, r.spawnY); ps.setDouble(12, r.spawnZ);
            ps.setFloat(13, r.spawnYaw); ps.setFloat(14, r.spawnPitch);
            ps.setInt(15, r.spawnSet ? 1 : 0);
            ps.setInt(16, r.scheduleSeconds); ps.setLong(17, r.nextRunEpoch);
            ps.executeUpdate();
        } catch (SQLException e) { throw new RuntimeException("save failed", e); }
    }

    /**
     * Returns null rather than throwing when no row has this name.
     */
    public Region get(String name) {
        try (PreparedStatement ps = conn.prepareStatement("SELECT * FROM regions WHERE name=?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) { return rs.next() ? read(rs) : null; }
        } catch (SQLException e) { throw new RuntimeException("get failed", e); }
    }

    /**
     * Builds new Region objects from the database on each call, so edits to them persist only
     * through save.
     */
    public List<Region> all() {
        List<Region> out = new ArrayList<>();
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM regions")) {
            while (rs.next()) out.add(read(rs));
        } catch (SQLException e) { throw new RuntimeException("all failed", e); }
        return out;
    }

    public void delete(String name) {
        try (PreparedStatement ps = conn.prepareStatement("DELETE FROM regions WHERE name=?")) {
            ps.setString(1, name); ps.executeUpdate();
        } catch (SQLException e) { throw new RuntimeException("delete failed", e); }
    }

    /**
     * Does nothing when init never opened a connection.
     */
    public void close() { try { if (conn != null) conn.close(); } catch (SQLException ignored) {} }

    private Region read(ResultSet rs) throws SQLException {
        // Columns are read by name, so the mapping does not depend on the order SELECT * returns
        // them in.
        Region r = new Region(rs.getString("name"), rs.getString("world"));
        r.c1x = rs.getInt("c1x"); r.c1y = rs.getInt("c1y"); r.c1z = rs.getInt("c1z");
        r.c2x = rs.getInt("c2x"); r.c2y = rs.getInt("c2y"); r.c2z = rs.getInt("c2z");
        r.cornersSet = rs.getInt("corners_set") == 1;
        r.spawnX = rs.getDouble("spawn_x"); r.spawnY = rs.getDouble("spawn_y"); r.spawnZ = rs.getDouble("spawn_z");
        r.spawnYaw = rs.getFloat("spawn_yaw"); r.spawnPitch = rs.getFloat("spawn_pitch");
        r.spawnSet = rs.getInt("spawn_set") == 1;
        r.scheduleSeconds = rs.getInt("schedule_seconds"); r.nextRunEpoch = rs.getLong("next_run_epoch");
        return r;
    }
}
