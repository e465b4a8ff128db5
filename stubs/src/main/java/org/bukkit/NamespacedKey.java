// Stand-in for the Bukkit API, written for this project: a "namespace:key" identifier.
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    /**
     * No length limit here, unlike Bukkit, which rejects a key of 256 characters or more.
     */
    public NamespacedKey(String namespace, String key) {
        if (namespace == null || !namespace.matches("[a-z0-9._-]+")) {
            throw new IllegalArgumentException("Invalid namespace: " + namespace);
        }
        if (key == null || !key.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Invalid key: " + key);
        }
        this.namespace = namespace;
        this.key = key;
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    /** Parses "namespace:key"; a key without namespace is in "minecraft". Null when invalid. */
    public static NamespacedKey fromString(String text) {
        // Unlike Bukkit, which reads an empty namespace such as ":stone" as minecraft:stone, this
        // gives null for it.
        int colon = text.indexOf(':');
        try {
            return colon < 0 ? minecraft(text) : new NamespacedKey(text.substring(0, colon), text.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey other && namespace.equals(other.namespace) && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
