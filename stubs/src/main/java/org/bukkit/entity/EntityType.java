// Stand-in for the Bukkit API, written for this project: the kinds of entities the server makes.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND,
    ITEM,
    PLAYER
}
