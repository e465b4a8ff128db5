// Stand-in for the Bukkit API, written for this project: block data of a growing crop.
package org.bukkit.block.data;

public interface Ageable extends BlockData {
    int getAge();

    void setAge(int age);

    int getMaximumAge();
}
