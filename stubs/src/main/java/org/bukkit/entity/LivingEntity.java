// Stand-in for the Bukkit API, written for this project: an entity that lives.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    void setInvisible(boolean invisible);

    boolean isInvisible();
}
