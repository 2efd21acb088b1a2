// Stand-in for Minecraft's chat Component (the game is not served here): plain text.
package net.minecraft.network.chat;

public record Component(String getString) {

    public static Component literal(String text) {
        return new Component(text);
    }
}
