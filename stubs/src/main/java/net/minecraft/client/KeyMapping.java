// Stand-in for Minecraft: net.minecraft.client.KeyMapping, written from the calls of this project; not the real class.
package net.minecraft.client;


import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

/** A named key binding: its key and category, a held state and a count of clicks not yet consumed. */
public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        this.category = category;
    }

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public String getName() { return name; }
    public InputConstants.Key getKey() { return key; }
    public boolean isDown() { return down; }

    /** Set by the host: the key is held or released. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Set by the host: one press of the key, consumed once by {@link #consumeClick()}. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(key.getName());
    }
}
