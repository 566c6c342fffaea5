/* Stand-in for FastAsyncWorldEdit: pastes a clipboard so that its origin lands at "to". */
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.math.BlockVector3;

public class PasteBuilder {
    private final Clipboard clipboard;
    private final Extent target;
    private BlockVector3 to = BlockVector3.at(0, 0, 0);
    private boolean ignoreAirBlocks;

    PasteBuilder(ClipboardHolder holder, Extent target) {
        this.clipboard = holder.getClipboard();
        this.target = target;
    }

    public PasteBuilder to(BlockVector3 to) { this.to = to; return this; }

    public PasteBuilder ignoreAirBlocks(boolean ignoreAirBlocks) { this.ignoreAirBlocks = ignoreAirBlocks; return this; }

    public Operation build() {
        // Nothing is written until the operation completes; unlike WorldEdit's paste, no
        // transform, entities or biomes apply.
        return () -> {
            for (BlockVector3 p : clipboard.getRegion()) {
                String block = clipboard.getBlock(p);
                if (!ignoreAirBlocks || !block.equals("air")) target.setBlock(p.subtract(clipboard.getOrigin()).add(to), block);
            }
        };
    }
}
