// The stand-in server: a snapshot of a block, written back by update().
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

class StandInBlockState implements BlockState {
    private final StandInBlock block;
    protected final StandInWorld.Stored snapshot;

    StandInBlockState(StandInBlock block, StandInWorld.Stored snapshot) {
        this.block = block;
        this.snapshot = snapshot;
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public Material getType() {
        return snapshot.type;
    }

    @Override
    public Location getLocation() {
        return block.getLocation();
    }

    @Override
    public boolean update() {
        if (block.getType() != snapshot.type) {
            return false;
        }
        block.restore(snapshot);
        return true;
    }

    /** Writes the snapshot back whatever the block is now. */
    void restore() {
        block.restore(snapshot);
    }
}
