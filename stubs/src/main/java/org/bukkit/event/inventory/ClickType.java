// Stand-in for the Bukkit API, written for this project: how a slot was clicked.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT,
    RIGHT
}
