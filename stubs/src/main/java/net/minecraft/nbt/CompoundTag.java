// Stand-in for Minecraft's CompoundTag (the game is not served here): typed values by key, printed
// as SNBT.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag {

    /** One value, printed as SNBT: 500s, 120.0d, 2, "fast". */
    public record Tag(Object value, String suffix) {
        @Override
        public String toString() {
            // Strings are quoted without escaping any quotes or backslashes inside them, unlike
            // the game's SNBT.
            return value instanceof String ? "\"" + value + "\"" : value + suffix;
        }
    }

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void putShort(String key, short value) {
        tags.put(key, new Tag(value, "s"));
    }

    public void putDouble(String key, double value) {
        tags.put(key, new Tag(value, "d"));
    }

    public void putInt(String key, int value) {
        tags.put(key, new Tag(value, ""));
    }

    public void putString(String key, String value) {
        tags.put(key, new Tag(value, ""));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
