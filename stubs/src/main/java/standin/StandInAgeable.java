// The stand-in server: a copy of a crop's block data, with its age.
package standin;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;

final class StandInAgeable extends StandInBlockData implements Ageable {
    private final int maximumAge;
    private int age;

    /**
     * Unlike setAge, the constructor takes the age unchecked, so keeping it in range rests on the
     * caller.
     */
    StandInAgeable(Material type, int age, int maximumAge) {
        super(type);
        this.age = age;
        this.maximumAge = maximumAge;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public void setAge(int age) {
        if (age < 0 || age > maximumAge) {
            throw new IllegalArgumentException("Age must be between 0 and " + maximumAge + ": " + age);
        }
        this.age = age;
    }

    @Override
    public int getMaximumAge() {
        return maximumAge;
    }
}
