// Stand-in for Minecraft's DataComponentPatch (the game is not served here): components set on a
// stack, an empty Optional marking a removed one.
package net.minecraft.core.component;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

public record DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() {
        return map.entrySet();
    }
}
