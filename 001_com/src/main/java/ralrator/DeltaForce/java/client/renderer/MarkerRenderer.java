/*
 * Draws every marker held in ClientMarkerStorage as coloured world-space lines, batched into one
 * buffer of the custom GLOWING_LINES type, which has depth testing off. renderAllMarkers takes
 * that buffer once and hands it to renderMarker for each marker. renderMarker shifts the pose by
 * the negative camera position, so the helpers can pass world coordinates straight to vertices,
 * and then picks a shape by marker type. Entity and position markers get an upright line plus a
 * small ground circle, and container markers get a box outline. Every shape is built from vertex
 * pairs carrying a unit direction normal, and the batch is flushed once after all markers.
 */
package ralrator.DeltaForce.java.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Optional;
import java.util.OptionalDouble;

import ralrator.DeltaForce.java.compat.SubLevelProjectionHelper;
import ralrator.DeltaForce.java.network.ClientMarkerStorage;
import ralrator.DeltaForce.java.network.Marker;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * 标记渲染器
 * 渲染3D空间中的标记
 */
public class MarkerRenderer {

    /**
     * Colours are ARGB ints, but the draw helpers read only the low three bytes and always use
     * alpha 1.0. For example, 0xFFFFFF00 unpacks to r=1, g=1, b=0.
     */
    private static final int ENTITY_LINE_COLOR = 0xFFFF0000;
    private static final int CONTAINER_LINE_COLOR = 0xFFFFFF00;
    private static final int POSITION_LINE_COLOR = 0xFF00FF00;

    /**
     * Both values are in blocks. The circle spans 0.5 blocks across, and the upright line runs 3.5
     * blocks up from its base point.
     */
    private static final float CIRCLE_RADIUS = 0.25f;
    private static final double MARKER_HEIGHT = 3.5;

    /**
     * 渲染所有标记
     */
    public static void renderAllMarkers(PoseStack poseStack, Camera camera, float partialTick) {
        // This is the shared buffer source. Any line vertices added to it stay pending until the
        // endBatch call below.
        MultiBufferSource.BufferSource bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer lines = bufferSource.getBuffer(GLOWING_LINES);

        for (Marker marker : ClientMarkerStorage.getAllMarkers()) {
            renderMarker(poseStack, camera, marker, lines);
        }

        // Flushes only this render type. It must come after the loop so that all markers are drawn
        // in one batch.
        bufferSource.endBatch(GLOWING_LINES);
    }

    /**
     * 渲染单个标记
     */
    private static void renderMarker(PoseStack poseStack, Camera camera, Marker marker, VertexConsumer lines) {
        BlockPos pos = marker.position();
        Vec3 cameraPos = camera.getPosition();
        // The push/pop pair keeps the camera translation from leaking into the caller's pose
        // stack, even though every branch of the switch draws inside it.
        poseStack.pushPose();

        // After this translation, a vertex at world position P lands at P minus the camera
        // position, which is where the view expects it.
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

        switch (marker.type()) {
            case ENTITY -> renderEntityMarker(poseStack, pos, lines);
            case CONTAINER -> renderContainerMarker(poseStack, marker, lines);
            case POSITION -> renderPositionMarker(poseStack, pos, marker.precisePosition(), lines);
        }
        poseStack.popPose();
    }

    /**
     * 渲染实体标记（红色）
     */
    private static void renderEntityMarker(PoseStack poseStack, BlockPos pos, VertexConsumer lines) {
        // Uses the horizontal centre of the block and its bottom face. For example, pos (10, 64,
        // -3) gives (10.5, 64, -2.5).
        double x = pos.getX() + 0.5;
        double y = pos.getY();
        double z = pos.getZ() + 0.5;

        drawVerticalLine(poseStack, lines, x, y, z, MARKER_HEIGHT, ENTITY_LINE_COLOR);
        // The ring is drawn 0.01 above the line's base height.
        drawCircle(poseStack, lines, x, y + 0.01, z, CIRCLE_RADIUS, ENTITY_LINE_COLOR);
    }

    /**
     * 渲染容器标记（黄色完整方块）
     */
    private static void renderContainerMarker(PoseStack poseStack, Marker marker, VertexConsumer lines) {
        BlockPos pos = marker.position();

        // When a container position is present and differs from the marker position, that block's
        // box is passed through SubLevelProjectionHelper to get global coordinates. A missing or
        // equal position falls through to the plain box at the marker position.
        if (marker.containerPos().isPresent() && !marker.containerPos().get().equals(pos)) {
            Minecraft mc = Minecraft.getInstance();
            // With no client level loaded, no projection is done and the code falls through to the
            // plain box.
            if (mc.level != null) {
                BlockPos plotgridPos = marker.containerPos().get();
                AABB aabb = SubLevelProjectionHelper.projectBlockAABBToGlobal(mc.level, plotgridPos);
                drawAABBOutline(poseStack, lines, aabb, CONTAINER_LINE_COLOR);
                return;
            }
        }
        // The AABB built from a BlockPos spans one full block, from pos to pos plus 1 on each
        // axis.
        AABB aabb = new AABB(pos);
        drawAABBOutline(poseStack, lines, aabb, CONTAINER_LINE_COLOR);
    }

    /**
     * 渲染位置标记（绿色，优先使用精确位置）
     */
    private static void renderPositionMarker(PoseStack poseStack, BlockPos pos,
                                            Optional<Vec3> precisePos, VertexConsumer lines) {
        double x, y, z;
        // A precise position is used as given, with no half-block centring. Only the block
        // fallback is centred, in the same way as entity markers.
        if (precisePos.isPresent()) {
            Vec3 p = precisePos.get();
            x = p.x;
            y = p.y;
            z = p.z;
        } else {
            x = pos.getX() + 0.5;
            y = pos.getY();
            z = pos.getZ() + 0.5;
        }

        drawVerticalLine(poseStack, lines, x, y, z, MARKER_HEIGHT, POSITION_LINE_COLOR);
        drawCircle(poseStack, lines, x, y + 0.01, z, CIRCLE_RADIUS, POSITION_LINE_COLOR);
    }

    /**
     * 绘制垂直线
     */
    private static void drawVerticalLine(PoseStack poseStack, VertexConsumer consumer,
                                          double x, double y, double z, double height, int color) {
        // The top pose already holds the camera translation from renderMarker.
        Matrix4f matrix = poseStack.last().pose();

        // Each channel is shifted down, masked to one byte and scaled to the 0..1 range. For
        // example, 0xFF00FF00 gives r=0, g=1, b=0.
        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;
        float alpha = 1.0f;

        // In LINES mode, each pair of vertices forms one segment. The normal is the segment's
        // direction, here straight up, and the line shader uses it to widen the line on screen.
        consumer.addVertex(matrix, (float) x, (float) y, (float) z)
                .setColor(r, g, b, alpha)
                .setNormal(0, 1, 0);

        consumer.addVertex(matrix, (float) x, (float) (y + height), (float) z)
                .setColor(r, g, b, alpha)
                .setNormal(0, 1, 0);
    }

    /**
     * 绘制水平圆圈
     */
    private static void drawCircle(PoseStack poseStack, VertexConsumer consumer,
                                    double centerX, double centerY, double centerZ,
                                    double radius, int color) {
        Matrix4f matrix = poseStack.last().pose();

        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;

        // The circle is approximated by 32 chords, each 2π/32 ≈ 0.196 rad wide. The last chord
        // ends at angle 2π, which meets the first start point and closes the loop. For example,
        // with i=0 and radius 0.25, the chord runs from (cx+0.25, cz) to about (cx+0.245,
        // cz+0.049).
        int segments = 32;
        for (int i = 0; i < segments; i++) {
            double a1 = 2 * Math.PI * i / segments;
            double a2 = 2 * Math.PI * (i + 1) / segments;

            double x1 = centerX + radius * Math.cos(a1);
            double z1 = centerZ + radius * Math.sin(a1);
            double x2 = centerX + radius * Math.cos(a2);
            double z2 = centerZ + radius * Math.sin(a2);

            // All chords lie at the same height, so the ring is flat in the XZ plane.
            addLine(consumer, matrix, x1, centerY, z1, x2, centerY, z2, r, g, b);
        }
    }

    /**
     * 绘制AABB轮廓
     */
    private static void drawAABBOutline(PoseStack poseStack, VertexConsumer consumer,
                                         AABB aabb, int color) {
        // The AABB is already in world coordinates. This matrix only applies the camera offset.
        Matrix4f matrix = poseStack.last().pose();

        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;

        // Draws all twelve box edges: the first four run along X, the next four along Y and the
        // last four along Z.
        addLine(consumer, matrix, aabb.minX, aabb.minY, aabb.minZ, aabb.maxX, aabb.minY, aabb.minZ, r, g, b);
        addLine(consumer, matrix, aabb.minX, aabb.minY, aabb.maxZ, aabb.maxX, aabb.minY, aabb.maxZ, r, g, b);
        addLine(consumer, matrix, aabb.minX, aabb.maxY, aabb.minZ, aabb.maxX, aabb.maxY, aabb.minZ, r, g, b);
        addLine(consumer, matrix, aabb.minX, aabb.maxY, aabb.maxZ, aabb.maxX, aabb.maxY, aabb.maxZ, r, g, b);
        addLine(consumer, matrix, aabb.minX, aabb.minY, aabb.minZ, aabb.minX, aabb.maxY, aabb.minZ, r, g, b);
        addLine(consumer, matrix, aabb.maxX, aabb.minY, aabb.minZ, aabb.maxX, aabb.maxY, aabb.minZ, r, g, b);
        addLine(consumer, matrix, aabb.minX, aabb.minY, aabb.maxZ, aabb.minX, aabb.maxY, aabb.maxZ, r, g, b);
        addLine(consumer, matrix, aabb.maxX, aabb.minY, aabb.maxZ, aabb.maxX, aabb.maxY, aabb.maxZ, r, g, b);
        addLine(consumer, matrix, aabb.minX, aabb.minY, aabb.minZ, aabb.minX, aabb.minY, aabb.maxZ, r, g, b);
        addLine(consumer, matrix, aabb.maxX, aabb.minY, aabb.minZ, aabb.maxX, aabb.minY, aabb.maxZ, r, g, b);
        addLine(consumer, matrix, aabb.minX, aabb.maxY, aabb.minZ, aabb.minX, aabb.maxY, aabb.maxZ, r, g, b);
        addLine(consumer, matrix, aabb.maxX, aabb.maxY, aabb.minZ, aabb.maxX, aabb.maxY, aabb.maxZ, r, g, b);
    }

    /**
     * Writes one line segment. Both endpoints share a normal equal to the unit vector from the
     * first point to the second, as the line shader expects. For example, a segment from (0,0,0)
     * to (3,4,0) has length 5 and normal (0.6, 0.8, 0).
     */
    private static void addLine(VertexConsumer consumer, Matrix4f matrix,
                                double x1, double y1, double z1,
                                double x2, double y2, double z2,
                                float r, float g, float b) {
        float dx = (float) (x2 - x1);
        float dy = (float) (y2 - y1);
        float dz = (float) (z2 - z1);
        // The length is computed from float deltas, so the normal has float precision even though
        // the endpoints arrive as doubles.
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        dx /= len;
        dy /= len;
        dz /= len;
        consumer.addVertex(matrix, (float) x1, (float) y1, (float) z1)
                .setColor(r, g, b, 1.0f)
                .setNormal(dx, dy, dz);
        consumer.addVertex(matrix, (float) x2, (float) y2, (float) z2)
                .setColor(r, g, b, 1.0f)
                .setNormal(dx, dy, dz);
    }

    /**
     * 自定义渲染类型
     * 5.0像素粗线，无深度测试，总是可见
     */
    private static final RenderType GLOWING_LINES = RenderType.create(
            "glowing_lines",
            DefaultVertexFormat.POSITION_COLOR_NORMAL,
            VertexFormat.Mode.LINES,
            1536,
            false,
            false,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.RENDERTYPE_LINES_SHADER)
                    .setDepthTestState(RenderStateShard.NO_DEPTH_TEST)
                    .setTextureState(RenderStateShard.NO_TEXTURE)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setLightmapState(RenderStateShard.NO_LIGHTMAP)
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .setLineState(new RenderStateShard.LineStateShard(OptionalDouble.of(5.0)))
                    .createCompositeState(false)
    );
}
