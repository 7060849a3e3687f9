// Stand-in for Minecraft: com.mojang.blaze3d.vertex.VertexFormat, written from the calls of this project; not the real class.
package com.mojang.blaze3d.vertex;

/** A vertex layout, known by name. */
public class VertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");

    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }

    public enum Mode {
        LINES, QUADS
    }
}
