// Stand-in for Minecraft: net.minecraft.client.renderer.entity.NoopRenderer, written from the calls of this project; not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** A renderer for entities that are never drawn. */
public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {
    public NoopRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** Nothing is drawn, so there is no texture. */
    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return null;
    }
}
