// Stand-in for Industrial Upgrade's item input (IU is not served here): one given stack.
package com.denfop.recipe;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class InputItemStack implements IInputItemStack {

    private final ItemStack stack;

    public InputItemStack(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public boolean hasTag() {
        return false;
    }

    @Override
    public TagKey<Item> getTag() {
        return null;
    }

    @Override
    public int getAmount() {
        return stack.getCount();
    }

    @Override
    public List<ItemStack> getInputs() {
        return List.of(stack);
    }
}
