// Stand-in for Industrial Upgrade's recipe output (IU is not served here): items and NBT metadata.
package com.denfop.api.recipe;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class RecipeOutput {

    public final CompoundTag metadata;
    public final List<ItemStack> items;

    public RecipeOutput(CompoundTag metadata, ItemStack... items) {
        this.metadata = metadata;
        this.items = List.of(items);
    }
}
