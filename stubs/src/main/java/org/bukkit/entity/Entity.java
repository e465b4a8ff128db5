// Stand-in for the Bukkit API, written for this project: something that lives in a world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    EntityType getType();

    void remove();

    boolean isDead();

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    boolean isCustomNameVisible();

    void setGravity(boolean gravity);

    boolean hasGravity();

    /** Whether the entity is saved with its world; true unless set otherwise. */
    void setPersistent(boolean persistent);

    boolean isPersistent();
}
