// Stand-in for Minecraft's TagKey (the game is not served here).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {

    public static <T> TagKey<T> create(Registry<T> registry, ResourceLocation location) {
        return new TagKey<>(location);
    }
}
