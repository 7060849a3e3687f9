// Stand-in for Minecraft: net.minecraft.network.chat.Component, written from the calls of this project; not the real class.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.TranslatableContents;

/** A chat text: literal or translatable contents, a style and appended siblings. */
public interface Component {
    ComponentContents getContents();

    Style getStyle();

    java.util.List<Component> getSiblings();

    /** The plain text: the contents (a translatable shows its key and arguments) and every sibling. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents().text());
        for (Component sibling : getSiblings()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    default MutableComponent copy() {
        MutableComponent c = new MutableComponent(getContents());
        c.setStyle(getStyle());
        getSiblings().forEach(c::append);
        return c;
    }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent literal(String text) { return new MutableComponent(new ComponentContents.Literal(text)); }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }
}
