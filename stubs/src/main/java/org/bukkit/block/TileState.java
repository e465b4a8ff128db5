// Stand-in for the Bukkit API, written for this project: the snapshot of a block entity, with persistent data.
package org.bukkit.block;

import org.bukkit.persistence.PersistentDataContainer;

public interface TileState extends BlockState {
    PersistentDataContainer getPersistentDataContainer();
}
