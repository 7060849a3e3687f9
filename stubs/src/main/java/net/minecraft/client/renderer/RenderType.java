// Stand-in for Minecraft: net.minecraft.client.renderer.RenderType, written from the calls of this project; not the real class.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexFormat;

/** A render type: a name, a vertex format and mode, and the state shards it sets. Nothing is drawn. */
public class RenderType extends RenderStateShard {
    private static final RenderType GUI_OVERLAY = new RenderType("gui_overlay", VertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, new CompositeState(List.of()));

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final CompositeState state;

    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, CompositeState state) {
        super(name);
        this.format = format;
        this.mode = mode;
        this.state = state;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // bufferSize, affectsCrumbling and sortOnUpload are ignored here.
        return new RenderType(name, format, mode, state);
    }

    public static RenderType guiOverlay() {
        return GUI_OVERLAY;
    }

    public static final class CompositeState {
        private final List<RenderStateShard> shards;

        CompositeState(List<RenderStateShard> shards) {
            this.shards = shards;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            /**
             * Each setter appends, so setting one kind twice keeps both shards, where the game's
             * builder replaces the earlier one.
             */
            public Builder setShaderState(RenderStateShard s) { shards.add(s); return this; }
            public Builder setDepthTestState(RenderStateShard s) { shards.add(s); return this; }
            public Builder setTextureState(RenderStateShard s) { shards.add(s); return this; }
            public Builder setCullState(RenderStateShard s) { shards.add(s); return this; }
            public Builder setLightmapState(RenderStateShard s) { shards.add(s); return this; }
            public Builder setWriteMaskState(RenderStateShard s) { shards.add(s); return this; }
            public Builder setLineState(RenderStateShard s) { shards.add(s); return this; }

            /**
             * The outline flag is ignored here.
             */
            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(List.copyOf(shards));
            }
        }
    }
}
