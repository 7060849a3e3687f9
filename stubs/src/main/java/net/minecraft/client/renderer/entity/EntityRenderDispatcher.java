// Stand-in for Minecraft: net.minecraft.client.renderer.entity.EntityRenderDispatcher, written from the calls of this project; not the real class.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Keeps a renderer per entity type (made from the registered providers) and hands entities to them. */
public class EntityRenderDispatcher {
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private boolean renderShadow = true;

    public void register(EntityType<?> type, EntityRendererProvider<?> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        EntityType<?> type = entity.getType();
        EntityRenderer<?> renderer = renderers.get(type);
        if (renderer == null) {
            EntityRendererProvider<?> provider = providers.get(type);
            if (provider == null) return null;
            renderer = provider.create(new EntityRendererProvider.Context(this, itemRenderer));
            renderers.put(type, renderer);
        }
        return (EntityRenderer<? super T>) renderer;
    }

    public void setRenderShadow(boolean renderShadow) {
        this.renderShadow = renderShadow;
    }

    public <T extends Entity> void render(T entity, double x, double y, double z, float yRot, float partialTick,
                                          PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super T> renderer = getRenderer(entity);
        if (renderer == null) return;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, yRot, partialTick, poseStack, buffers, packedLight);
        poseStack.popPose();
    }
}
