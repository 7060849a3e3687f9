// Stand-in for Minecraft: com.mojang.blaze3d.platform.InputConstants, written from the calls of this project; not the real class.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Raw key state: the host presses and releases keyboard keys here, and the code polls them. */
public class InputConstants {
    private static final Set<Integer> KEYS_DOWN = ConcurrentHashMap.newKeySet();

    public static boolean isKeyDown(long window, int key) {
        return KEYS_DOWN.contains(key);
    }

    /** Set by the host: a raw keyboard key goes down or up. */
    public static void setKeyDown(int key, boolean down) {
        if (down) KEYS_DOWN.add(key); else KEYS_DOWN.remove(key);
    }

    public enum Type {
        KEYSYM, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    /** A key or mouse button: its input type and code. */
    public static final class Key {
        private final Type type;
        private final int value;

        Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public int getValue() { return value; }

        /** A readable name: the character of a printable key, otherwise the key code or mouse button. */
        public String getName() {
            if (type == Type.MOUSE) return "key.mouse." + (value == 0 ? "left" : value == 1 ? "right" : value == 2 ? "middle" : String.valueOf(value + 1));
            if (value >= 32 && value <= 96) return String.valueOf((char) value);
            return "key.keyboard." + value;
        }
    }
}
