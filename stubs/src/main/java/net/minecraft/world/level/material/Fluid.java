// Stand-in for Minecraft's Fluid (the game is not served here); its id is its registry key.
package net.minecraft.world.level.material;

public class Fluid {
}
