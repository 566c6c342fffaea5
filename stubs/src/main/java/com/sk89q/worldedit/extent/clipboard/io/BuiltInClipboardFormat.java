/*
 * Stand-in for FastAsyncWorldEdit: schematic formats. The stand-in's own plain form is a line
 * "min max origin" (three numbers each) and then one block name a line, in the region's order.
 */
package com.sk89q.worldedit.extent.clipboard.io;

import com.sk89q.worldedit.extent.clipboard.BlockArrayClipboard;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public enum BuiltInClipboardFormat {
    FAST_V3;

    public ClipboardWriter getWriter(OutputStream out) throws IOException {
        Writer w = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        return new ClipboardWriter() {
            @Override
            public void write(Clipboard c) throws IOException {
                // FastAsyncWorldEdit's FAST_V3 writes a compressed binary schematic; this writes
                // text, which reaches the stream only on close.
                w.write(c.getRegion().getMinimumPoint() + " " + c.getRegion().getMaximumPoint() + " " + c.getOrigin() + "\n");
                for (BlockVector3 p : c.getRegion()) w.write(c.getBlock(p) + "\n");
            }

            @Override public void close() throws IOException { w.close(); }
        };
    }

    public ClipboardReader getReader(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        return new ClipboardReader() {
            @Override
            public Clipboard read() throws IOException {
                int[] n = Arrays.stream(r.readLine().split(" ")).mapToInt(Integer::parseInt).toArray();
                Clipboard c = new BlockArrayClipboard(new CuboidRegion(null, BlockVector3.at(n[0], n[1], n[2]), BlockVector3.at(n[3], n[4], n[5])));
                c.setOrigin(BlockVector3.at(n[6], n[7], n[8]));
                for (BlockVector3 p : c.getRegion()) c.setBlock(p, r.readLine());
                return c;
            }

            @Override public void close() throws IOException { r.close(); }
        };
    }
}
