// Stand-in for Minecraft's Registries (the game is not served here): names a registry for a tag key.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class Registries {

    public static final Registry<Item> ITEM = BuiltInRegistries.ITEM;

    private Registries() {
    }
}
