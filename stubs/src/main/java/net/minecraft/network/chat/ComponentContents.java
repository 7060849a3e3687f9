// Stand-in for Minecraft: net.minecraft.network.chat.ComponentContents, written from the calls of this project; not the real class.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();

    record Literal(String text) implements ComponentContents {
    }
}
