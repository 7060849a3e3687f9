// Stand-in for Minecraft: com.mojang.blaze3d.vertex.DefaultVertexFormat, written from the calls of this project; not the real class.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR_NORMAL = new VertexFormat("position_color_normal");
}
