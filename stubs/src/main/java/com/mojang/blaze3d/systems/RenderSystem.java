// Stand-in for Minecraft: com.mojang.blaze3d.systems.RenderSystem, written from the calls of this project; not the real class.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4fStack;

/** Render state switches: no-ops, since nothing is drawn. The model-view stack is a real matrix stack. */
public class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW_STACK = new Matrix4fStack(16);

    public static void enableBlend() { org.lwjgl.opengl.GL11.glEnable(org.lwjgl.opengl.GL11.GL_BLEND); }
    public static void disableBlend() { org.lwjgl.opengl.GL11.glDisable(org.lwjgl.opengl.GL11.GL_BLEND); }
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() { org.lwjgl.opengl.GL11.glEnable(org.lwjgl.opengl.GL11.GL_DEPTH_TEST); }
    public static void disableDepthTest() { org.lwjgl.opengl.GL11.glDisable(org.lwjgl.opengl.GL11.GL_DEPTH_TEST); }
    public static void setShaderColor(float r, float g, float b, float a) {}
    public static void applyModelViewMatrix() {}

    public static Matrix4fStack getModelViewStack() { return MODEL_VIEW_STACK; }
}
