// Stand-in for Minecraft: com.mojang.blaze3d.vertex.VertexConsumer, written from the calls of this project; not the real class.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Takes vertices; nothing is drawn. */
public interface VertexConsumer {
    VertexConsumer NO_OP = new VertexConsumer() {
    };

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) { return this; }
    default VertexConsumer setColor(float red, float green, float blue, float alpha) { return this; }
    default VertexConsumer setNormal(float x, float y, float z) { return this; }
}
