// The stand-in server: a persistent data container storing primitives; serializes to plain values for YAML.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public final class StandInDataContainer implements PersistentDataContainer {
    private static final PersistentDataAdapterContext CONTEXT = StandInDataContainer::new;
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    /**
     * A null key is stored like any other here, and get and has accept one too; Bukkit's container
     * rejects a null key with IllegalArgumentException.
     */
    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        P primitive = type.toPrimitive(value, CONTEXT);
        if (!type.getPrimitiveType().isInstance(primitive)) {
            throw new IllegalArgumentException("The data type gave no " + type.getPrimitiveType().getSimpleName());
        }
        values.put(key, primitive);
    }

    @Override
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object primitive = values.get(key);
        if (primitive == null) {
            return null;
        }
        if (!type.getPrimitiveType().isInstance(primitive)) {
            throw new IllegalArgumentException(key + " holds a " + primitive.getClass().getSimpleName() + ", not a "
                    + type.getPrimitiveType().getSimpleName());
        }
        return type.fromPrimitive(type.getPrimitiveType().cast(primitive), CONTEXT);
    }

    @Override
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getPrimitiveType().isInstance(values.get(key));
    }

    @Override
    public boolean has(NamespacedKey key) {
        return values.containsKey(key);
    }

    @Override
    public void remove(NamespacedKey key) {
        values.remove(key);
    }

    @Override
    public Set<NamespacedKey> getKeys() {
        return new LinkedHashSet<>(values.keySet());
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public PersistentDataAdapterContext getAdapterContext() {
        return CONTEXT;
    }

    StandInDataContainer copy() {
        StandInDataContainer copy = new StandInDataContainer();
        values.forEach((key, value) -> copy.values.put(key, value instanceof byte[] bytes ? bytes.clone() : value));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StandInDataContainer other) || !values.keySet().equals(other.values.keySet())) {
            return false;
        }
        return values.entrySet().stream().allMatch(e -> Objects.deepEquals(e.getValue(), other.values.get(e.getKey())));
    }

    @Override
    public int hashCode() {
        return values.entrySet().stream()
                .mapToInt(e -> e.getKey().hashCode() ^ Arrays.deepHashCode(new Object[] {e.getValue()})).sum();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        values.forEach((key, value) -> text.append(text.length() > 1 ? ", " : "").append(key).append('=')
                .append(value instanceof byte[] bytes ? Arrays.toString(bytes) : value));
        return text.append('}').toString();
    }

    /** A list of {key, type, value} maps: the value as text (byte arrays in Base64). */
    List<Map<String, Object>> serialize() {
        List<Map<String, Object>> list = new ArrayList<>();
        values.forEach((key, value) -> {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("key", key.toString());
            entry.put("type", value instanceof byte[] ? "byte[]" : value.getClass().getSimpleName());
            entry.put("value", value instanceof byte[] bytes ? Base64.getEncoder().encodeToString(bytes) : value.toString());
            list.add(entry);
        });
        return list;
    }

    /** Reverses serialize(); the entries may be maps or configuration sections. */
    static StandInDataContainer deserialize(List<?> list) {
        StandInDataContainer container = new StandInDataContainer();
        for (Object element : list) {
            Map<String, Object> entry = element instanceof ConfigurationSection section ? section.getValues(false)
                    : StandInItemMeta.asMap(element);
            String text = String.valueOf(entry.get("value"));
            Object value = switch (String.valueOf(entry.get("type"))) {
                case "String" -> text;
                case "byte[]" -> Base64.getDecoder().decode(text);
                case "Byte" -> Byte.valueOf(text);
                case "Short" -> Short.valueOf(text);
                case "Integer" -> Integer.valueOf(text);
                case "Long" -> Long.valueOf(text);
                case "Float" -> Float.valueOf(text);
                case "Double" -> Double.valueOf(text);
                default -> throw new IllegalArgumentException("Unknown persistent data type: " + entry.get("type"));
            };
            container.values.put(NamespacedKey.fromString(String.valueOf(entry.get("key"))), value);
        }
        return container;
    }
}
