// Stand-in for the Bukkit API, written for this project: a world of blocks and entities.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Block getBlockAt(Location location);

    Block getBlockAt(int x, int y, int z);

    Item dropItemNaturally(Location location, ItemStack item);

    Entity spawnEntity(Location location, EntityType type);

    List<Entity> getEntities();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
