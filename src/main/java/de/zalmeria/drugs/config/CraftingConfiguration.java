package de.zalmeria.drugs.config;

import de.zalmeria.drugs.Drugs;

/**
 * The recipes from crafting.yml: each key <id>_material_a to _i holds a vanilla material name or
 * a "%id%" reference to one of the plugin's items.
 */
public class CraftingConfiguration extends Configuration {

    public CraftingConfiguration(Drugs plugin) {
        super(plugin, "crafting.yml");
    }
}
