// Stand-in for Industrial Upgrade's item input (IU is not served here).
package com.denfop.recipe;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IInputItemStack {

    boolean hasTag();

    TagKey<Item> getTag();

    int getAmount();

    /** The stacks this input accepts. */
    List<ItemStack> getInputs();
}
