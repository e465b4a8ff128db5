// Stand-in for the Bukkit API, written for this project: lets a data type make nested containers.
package org.bukkit.persistence;

public interface PersistentDataAdapterContext {
    PersistentDataContainer newPersistentDataContainer();
}
