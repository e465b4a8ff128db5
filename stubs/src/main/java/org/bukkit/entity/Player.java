// Stand-in for the Bukkit API, written for this project: a player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();

    void updateInventory();

    void playSound(Location location, Sound sound, float volume, float pitch);

    /** Runs a command line (without the leading '/') as this player. */
    boolean performCommand(String command);
}
