// Stand-in for the Bukkit API, written for this project: a crafting recipe.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
