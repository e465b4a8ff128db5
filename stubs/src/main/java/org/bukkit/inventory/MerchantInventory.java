// Stand-in for the Bukkit API, written for this project: a merchant's trading inventory (never created here).
package org.bukkit.inventory;

public interface MerchantInventory extends Inventory {
}
