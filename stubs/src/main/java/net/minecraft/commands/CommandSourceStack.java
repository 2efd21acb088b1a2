// Stand-in for Minecraft's CommandSourceStack (the game is not served here): who ran a command;
// replies go to its output, which for the console prints them.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public record CommandSourceStack(Consumer<String> output) {

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        output.accept(message.get().getString());
    }
}
