// Stand-in for the Bukkit API, written for this project: the hand an interaction comes from.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND,
    OFF_HAND
}
