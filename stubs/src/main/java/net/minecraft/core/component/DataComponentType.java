// Stand-in for Minecraft's DataComponentType (the game is not served here); its id is its registry key.
package net.minecraft.core.component;

public class DataComponentType<T> {
}
