/*
 * Read-only record of one custom weed: its name, a single lore line and its custom model data,
 * with '&' codes still untranslated.
 */
package de.zalmeria.drugs.manager;

/**
 * One entry of the "CustomWeedSeed" section of config.yml.
 */
public class CustomWeedItem {
    private final String name;
    private final String lore;
    private final int customModelData;

    public CustomWeedItem(String name, String lore, int customModelData) {
        this.name = name;
        this.lore = lore;
        this.customModelData = customModelData;
    }

    public String getName() {
        return name;
    }

    public String getLore() {
        return lore;
    }

    public int getCustomModelData() {
        return customModelData;
    }
}
