// Stand-in for the Bukkit API, written for this project: runs tasks on later server ticks (20 ticks a second).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs on the next tick. */
    BukkitTask runTask(Plugin plugin, Runnable task);

    /** Runs after the delay in ticks (0 or 1: the next tick). */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    /** Runs after the delay, then every period ticks until cancelled. */
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
