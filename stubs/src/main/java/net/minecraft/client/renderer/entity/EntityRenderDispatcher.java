// Stand-in for Minecraft: net.minecraft.client.renderer.entity.EntityRenderDispatcher, written from the calls of this project; not the real class.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/**
 * Keeps a renderer per entity type (made from the registered providers) and hands entities to them. The
 * game's own types and players have the game's renderers (here drawing nothing); a mod's type that has
 * none registered has no renderer, and drawing one fails, as in the game.
 */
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
            if (provider == null && !(entity instanceof Player) && !type.toString().startsWith("minecraft:")) return null;
            renderer = provider == null ? new NoopRenderer<>(new EntityRendererProvider.Context(this, itemRenderer))
                    : provider.create(new EntityRendererProvider.Context(this, itemRenderer));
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
        if (renderer == null) throw new IllegalStateException("No renderer registered for entity type " + entity.getType());
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, yRot, partialTick, poseStack, buffers, packedLight);
        poseStack.popPose();
    }
}
