// Stand-in for the Bukkit API, written for this project: a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    boolean isCancelled();

    void cancel();
}
