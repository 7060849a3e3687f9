// Stand-in for Minecraft: net.minecraft.client.renderer.entity.WolfRenderer, written from the calls of this project; not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;

/** Draws wolves (nothing here). */
public class WolfRenderer extends EntityRenderer<Wolf> {
    private static final ResourceLocation WOLF = ResourceLocation.withDefaultNamespace("textures/entity/wolf/wolf.png");

    public WolfRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(Wolf entity) {
        return WOLF;
    }
}
