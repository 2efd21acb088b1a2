// Stand-in for Minecraft's BuiltInRegistries (the game is not served here), filled with a few
// vanilla ids when first used.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {

    public static final Registry<Item> ITEM = new Registry<>("air", new Item());
    public static final Registry<Fluid> FLUID = new Registry<>("empty", new Fluid());
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>();

    static {
        // Unlike the game, only these ids exist, so any other item id gets air from get.
        for (String id : new String[]{"cobblestone", "andesite", "gravel", "flint", "diamond", "sand",
                "clay_ball", "apple", "stick", "wheat_seeds", "oak_log", "birch_log", "spruce_log"}) {
            ITEM.register(id, new Item());
        }
        ITEM.bindTag("logs", "oak_log", "birch_log", "spruce_log");
        FLUID.register("water", new Fluid());
        FLUID.register("lava", new Fluid());
    }

    private BuiltInRegistries() {
    }
}
