// The stand-in server: a snapshot of a block entity (chest, barrel) with its own copy of the persistent data.
package standin;

import org.bukkit.block.TileState;
import org.bukkit.persistence.PersistentDataContainer;

final class StandInTileState extends StandInBlockState implements TileState {
    StandInTileState(StandInBlock block, StandInWorld.Stored snapshot) {
        super(block, snapshot);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return snapshot.data;
    }
}
