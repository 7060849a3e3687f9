// Stand-in for Minecraft: net.minecraft.client.renderer.RenderStateShard, written from the calls of this project; not the real class.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

/** A named piece of render state; only its name is kept. */
public class RenderStateShard {
    public static final RenderStateShard RENDERTYPE_LINES_SHADER = new RenderStateShard("rendertype_lines_shader");
    public static final RenderStateShard NO_DEPTH_TEST = new RenderStateShard("no_depth_test");
    public static final RenderStateShard NO_TEXTURE = new RenderStateShard("no_texture");
    public static final RenderStateShard NO_CULL = new RenderStateShard("no_cull");
    public static final RenderStateShard NO_LIGHTMAP = new RenderStateShard("no_lightmap");
    public static final RenderStateShard COLOR_WRITE = new RenderStateShard("color_write");

    protected final String name;

    public RenderStateShard(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }

    public static class LineStateShard extends RenderStateShard {
        private final OptionalDouble width;

        public LineStateShard(OptionalDouble width) {
            super("line_width");
            this.width = width;
        }

        @Override
        public String toString() { return name + "[" + (width.isPresent() ? width.getAsDouble() : "window_scale") + "]"; }
    }
}
