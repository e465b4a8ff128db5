// The stand-in server: a copy of a block's data.
package standin;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

class StandInBlockData implements BlockData {
    private final Material type;

    StandInBlockData(Material type) {
        this.type = type;
    }

    @Override
    public Material getMaterial() {
        return type;
    }
}
