// Stand-in for the Bukkit API, written for this project: a snapshot of a block, written back by update().
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface BlockState {
    Block getBlock();

    Material getType();

    Location getLocation();

    /** Writes the snapshot back; false (and nothing written) when the block's type changed meanwhile. */
    boolean update();
}
