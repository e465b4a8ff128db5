// Stand-in for the Bukkit API, written for this project: an armor stand, here used as a hologram.
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
    void setMarker(boolean marker);

    boolean isMarker();
}
