// Stand-in for the Bukkit API, written for this project: one block position of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();

    void setType(Material type);

    BlockState getState();

    BlockData getBlockData();

    void setBlockData(BlockData data);

    Location getLocation();

    World getWorld();

    int getX();

    int getY();

    int getZ();
}
