// Stand-in for Minecraft's Item (the game is not served here); its id is its registry key.
package net.minecraft.world.item;

public class Item {
}
