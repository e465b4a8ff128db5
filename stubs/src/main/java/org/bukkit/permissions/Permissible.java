// Stand-in for the Bukkit API, written for this project: something that has permissions.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String name);

    boolean isOp();

    void setOp(boolean value);
}
