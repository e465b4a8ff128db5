// Stand-in for the Bukkit API, written for this project: an item's name, lore, model data and persistent data.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();

    /** The name, or "" when none is set. */
    String getDisplayName();

    /** null removes the name. */
    void setDisplayName(String name);

    boolean hasLore();

    /** A copy of the lore, or null when there is none. */
    List<String> getLore();

    /** null or an empty list removes the lore. */
    void setLore(List<String> lore);

    boolean hasCustomModelData();

    /** The custom model data, or 0 when none is set. */
    int getCustomModelData();

    /** null removes it. */
    void setCustomModelData(Integer data);

    /** This meta's own container: changes to it change the meta. */
    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
