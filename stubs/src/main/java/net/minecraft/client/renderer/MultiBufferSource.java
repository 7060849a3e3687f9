// Stand-in for Minecraft: net.minecraft.client.renderer.MultiBufferSource, written from the calls of this project; not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out vertex buffers by render type; nothing is drawn. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return VertexConsumer.NO_OP;
        }

        public void endBatch() {
        }

        public void endBatch(RenderType type) {
        }
    }
}
