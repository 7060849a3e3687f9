/*
 * Builds one line render type once, as a static field, and hands out that instance through
 * xrayLines(). It takes POSITION_COLOR_NORMAL vertices in LINES mode with a 256-byte buffer. It
 * uses the lines shader with no texture, lightmap or culling, and writes colour only, so depth is
 * neither tested nor written. The empty line width sets no fixed width.
 */
package com.brirono.dealt_force_skills.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * The mod's own render types.
 */
public final class DfsRenderTypes {
    /**
     * Lines drawn without a depth test, so world markers stay visible through blocks.
     */
    private static final RenderType XRAY_LINES = RenderType.create(
            "dealt_force_skills_xray_lines",
            DefaultVertexFormat.POSITION_COLOR_NORMAL,
            VertexFormat.Mode.LINES,
            256,
            false,
            false,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.RENDERTYPE_LINES_SHADER)
                    .setDepthTestState(RenderStateShard.NO_DEPTH_TEST)
                    .setTextureState(RenderStateShard.NO_TEXTURE)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setLightmapState(RenderStateShard.NO_LIGHTMAP)
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .setLineState(new RenderStateShard.LineStateShard(OptionalDouble.empty()))
                    .createCompositeState(false));

    private DfsRenderTypes() {
    }

    /**
     * Every call returns the same shared instance, never a new one.
     */
    public static RenderType xrayLines() {
        return XRAY_LINES;
    }
}
