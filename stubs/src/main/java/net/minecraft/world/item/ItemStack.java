// Stand-in for Minecraft's ItemStack (the game is not served here): an item, a count and the
// components set on it.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;

public final class ItemStack {

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Optional<?>> components = new LinkedHashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, Optional.of(value));
    }

    public DataComponentPatch getComponentsPatch() {
        return new DataComponentPatch(components);
    }
}
