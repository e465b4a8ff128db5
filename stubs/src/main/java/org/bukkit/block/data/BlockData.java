// Stand-in for the Bukkit API, written for this project: a copy of a block's data.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData {
    Material getMaterial();
}
