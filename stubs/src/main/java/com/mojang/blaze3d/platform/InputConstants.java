// Stand-in for Minecraft: com.mojang.blaze3d.platform.InputConstants, written from the calls of this project; not the real class.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static class Type {
    }
}
