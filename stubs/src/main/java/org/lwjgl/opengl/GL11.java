// Stand-in for LWJGL's OpenGL binding org.lwjgl.opengl.GL11: there is no GL context here, so the capability switches are plain state that RenderSystem sets.
package org.lwjgl.opengl;

import java.util.HashSet;
import java.util.Set;

public final class GL11 {
    public static final int GL_DEPTH_TEST = 0x0B71;
    public static final int GL_BLEND = 0x0BE2;

    private static final Set<Integer> ENABLED = new HashSet<>(Set.of(GL_DEPTH_TEST));

    private GL11() {
    }

    public static boolean glIsEnabled(int cap) { return ENABLED.contains(cap); }

    public static void glEnable(int cap) { ENABLED.add(cap); }

    public static void glDisable(int cap) { ENABLED.remove(cap); }
}
