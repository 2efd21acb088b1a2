// Stand-in for Minecraft's registries (the game is not served here): ids to values and back, and tags.
// A registry made with a default (items: air, fluids: empty) answers get() with it for unknown ids.
package net.minecraft.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {

    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final Map<ResourceLocation, List<Holder<T>>> tags = new HashMap<>();
    private final T defaultValue;

    public Registry() {
        this.defaultValue = null;
    }

    public Registry(String defaultId, T defaultValue) {
        this.defaultValue = defaultValue;
        register(defaultId, defaultValue);
    }

    /** Registers value under id; an id registered before keeps its first value. */
    public void register(String id, T value) {
        ResourceLocation key = ResourceLocation.parse(id);
        if (byId.putIfAbsent(key, value) == null) {
            ids.put(value, key);
        }
    }

    /** Binds a tag to registered ids. */
    public void bindTag(String tag, String... members) {
        tags.put(ResourceLocation.parse(tag), Arrays.stream(members)
                .map(m -> new Holder<>(get(ResourceLocation.parse(m)))).toList());
    }

    /** The default (null without one) for an id that nothing was registered under. */
    public T get(ResourceLocation id) {
        return byId.getOrDefault(id, defaultValue);
    }

    /** Empty for an id that nothing was registered under, default or not. */
    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    /** Empty for a tag that was never bound. */
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag.location())).map(HolderSet.Named::new);
    }
}
