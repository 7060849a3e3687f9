/*
 * Client-only entry point for the "deltaforce" mod. The constructor registers the renderer,
 * overlay, key mapping and reload-listener setup on the mod bus, and the tick, render and logout
 * handlers on the game bus. Each client tick clears expired markers, turns every middle-click into
 * a marker request, and toggles the DFGUI_MAIN screen on a fresh press of U. A marker comes from
 * ray-picking both entities and blocks up to 256 blocks away and keeping the nearer hit, except
 * that dropped-item entities always win. Positions are projected from sub-levels into global
 * coordinates, and the marker is sent to the server as C2S_CreateMarker. captureMarkerFromView
 * builds a similar marker without sending it.
 */
package ralrator.DeltaForce.java.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.brirono.dealt_force_skills.client.screen.GtiTradingHallScreen;
import com.brirono.dealt_force_skills.client.screen.SpecialOperationsBaseScreen;
import com.brirono.dealt_force_skills.item.DfsItemQuality;

import java.util.Optional;
import java.util.UUID;

import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.client.overlay.GroundItemOverlay;
import ralrator.DeltaForce.java.client.overlay.ItemDescriptionLoader;
import ralrator.DeltaForce.java.client.renderer.GroundItemRenderer;
import ralrator.DeltaForce.java.client.renderer.MarkerRenderer;
import ralrator.DeltaForce.java.client.screen.DFGUI_MAIN;
import ralrator.DeltaForce.java.client.screen.Operator;
import ralrator.DeltaForce.java.client.screen.WarehousePanel;
import ralrator.DeltaForce.java.compat.SubLevelProjectionHelper;
import ralrator.DeltaForce.java.entity.DeltaForceEntities;
import ralrator.DeltaForce.java.entity.GroundItemEntity;
import ralrator.DeltaForce.java.network.C2S_CreateMarker;
import ralrator.DeltaForce.java.network.ClientMarkerStorage;
import ralrator.DeltaForce.java.network.Marker;
import ralrator.DeltaForce.java.network.MarkerType;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.network.PacketDistributor;

@Mod(value = "deltaforce", dist = Dist.CLIENT)
public class DeltaForceClient {

    /**
     * Bound to mouse button index 2 by default. It is registered in registerKeyMappings and its
     * clicks are drained in onClientTick.
     */
    private static final KeyMapping MARKER_KEY = new KeyMapping(
            "key.deltaforce.marker",
            InputConstants.Type.MOUSE,
            2, // 鼠标中键
            "key.categories.deltaforce"
    );

    /**
     * Holds the U key state from the previous tick, so holding U toggles the screen once instead
     * of every tick.
     */
    private boolean uKeyWasDown = false;

    /**
     * The first four listeners are mod-bus registration events. The last three are runtime game
     * events on NeoForge.EVENT_BUS.
     */
    public DeltaForceClient(IEventBus modEventBus) {
        modEventBus.addListener(this::registerEntityRenderers);
        modEventBus.addListener(this::registerGuiLayers);
        modEventBus.addListener(this::registerKeyMappings);
        modEventBus.addListener(this::registerReloadListeners);
        NeoForge.EVENT_BUS.addListener(this::onClientTick);
        NeoForge.EVENT_BUS.addListener(this::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(this::onClientLogout);
    }

    private void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(DeltaForceEntities.GROUND_ITEM.get(), GroundItemRenderer::new);
    }

    private void registerGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("deltaforce", "ground_item_overlay"),
                GroundItemOverlay.OVERLAY
        );
    }

    private void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(MARKER_KEY);
    }

    /** 资源重载时清理物品描述与品质缓存 */
    private void registerReloadListeners(RegisterClientReloadListenersEvent event) {
        // The cast picks ResourceManagerReloadListener as the lambda's interface, so the caches
        // are dropped on each resource reload and rebuilt from the new resources.
        event.registerReloadListener((ResourceManagerReloadListener) resourceManager -> {
            ItemDescriptionLoader.clearCache();
            DfsItemQuality.clearTagQualityOverrides();
        });
    }

    /** 每客户端 Tick：清理过期标记 + 触发创建请求 */
    private void onClientTick(ClientTickEvent.Post event) {
        // Expired markers are removed before this tick's clicks add requests.
        ClientMarkerStorage.cleanExpired();
        // consumeClick returns true once for each queued press, so two clicks inside one tick send
        // two marker requests.
        while (MARKER_KEY.consumeClick()) {
            createMarkerFromHitResult();
        }

        // U 键切换 DFGUI 界面
        if (DeltaForce.isDFMainEnabled()) {
            Minecraft mc = Minecraft.getInstance();
            // U is polled directly on the raw window handle rather than through a KeyMapping, so
            // it always means the physical U key.
            long window = mc.getWindow().getWindow();
            boolean uDown = InputConstants.isKeyDown(window, InputConstants.KEY_U);
            // Reacts only on the press edge. It opens DFGUI_MAIN when no screen is shown and
            // closes it when it is the current screen, while U does nothing in any other screen.
            if (uDown && !uKeyWasDown && (mc.screen == null || mc.screen instanceof DFGUI_MAIN)) {
                if (mc.screen instanceof DFGUI_MAIN) {
                    mc.setScreen(null);
                } else {
                    mc.setScreen(new DFGUI_MAIN());
                }
            }
            // Updated every enabled tick, including ticks spent in other screens, so releasing U
            // there still resets the edge.
            uKeyWasDown = uDown;
        } else {
            // While the feature is disabled the state is forgotten, so if U is held on the first
            // enabled tick it counts as a new press.
            uKeyWasDown = false;
        }
    }

    // 登出时清理标记缓存与界面状态
    private void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Markers, panel interaction and pending screen state belong to one server session and are
        // cleared so none of it carries into the next connection.
        ClientMarkerStorage.clearAll();
        WarehousePanel.resetInteractionState();
        Operator.clearPending();
        GtiTradingHallScreen.resetSessionState();
        SpecialOperationsBaseScreen.clearPendingGtiAccess();
    }

    /**
     * 根据准星命中结果构造 Marker，发送给服务端
     * 先检测实体命中，再检测方块命中，取距离准星更近的一个。
     * 如果命中的是掉落物实体，则始终优先该实体。
     */
    private void createMarkerFromHitResult() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        // Both the entity ray and the block ray use this 256-block reach.
        double maxDistance = 256.0;
        Vec3 eyePos = mc.player.getEyePosition();
        Vec3 lookVec = mc.player.getLookAngle();
        // The look vector is unit length, so endPos lies 256 blocks ahead of the eyes. The entity
        // search box is the player's box stretched along that ray and grown by 1, limited to a
        // squared distance of 65536.
        Vec3 endPos = eyePos.add(
                lookVec.x * maxDistance,
                lookVec.y * maxDistance,
                lookVec.z * maxDistance
        );

        // 检测实体命中
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                mc.player,
                eyePos,
                endPos,
                mc.player.getBoundingBox().expandTowards(lookVec.scale(maxDistance)).inflate(1.0),
                e -> !e.isSpectator() && e.isPickable(),
                maxDistance * maxDistance
        );

        // 检测方块命中
        HitResult blockHit = mc.player.pick(maxDistance, 0.0F, false);

        // 取距离更近的那个
        HitResult hitResult;
        // Compares squared distances from the eyes. For example, an entity at 10 blocks (100)
        // loses to a block at 6 blocks (36). ItemEntity and GroundItemEntity hits are chosen even
        // when a nearer block is in front of them.
        if (entityHit != null && blockHit.getType() != HitResult.Type.MISS) {
            double entityDist = entityHit.getLocation().distanceToSqr(eyePos);
            double blockDist = blockHit.getLocation().distanceToSqr(eyePos);
            Entity entity = entityHit.getEntity();
            // ItemEntity 和 GroundItemEntity 不参与距离比较，直接作为标记对象
            if (entity instanceof ItemEntity
                    || entity instanceof GroundItemEntity) {
                hitResult = entityHit; // 点中掉落物，照常标记
            } else {
                // On equal distance the entity wins.
                hitResult = entityDist <= blockDist ? entityHit : blockHit;
            }
        } else if (entityHit != null) {
            hitResult = entityHit;
        } else {
            // With no entity hit, the block result is used, which may itself be a MISS that the
            // next check rejects.
            hitResult = blockHit;
        }

        if (hitResult == null || hitResult.getType() == HitResult.Type.MISS) return;

        UUID playerUUID = mc.player.getUUID();
        // Wall-clock milliseconds recorded as the marker's creation time.
        long currentTime = System.currentTimeMillis();
        Marker marker = null;

        switch (hitResult.getType()) {
            case ENTITY -> {
                EntityHitResult entityHit2 = (EntityHitResult) hitResult;
                Entity entity = entityHit2.getEntity();
                // Uses the entity's position rather than the point where the ray touched it, then
                // projects it into global coordinates.
                Vec3 precisePos = entity.position();
                // SubLevel → 全局坐标投影
                precisePos = SubLevelProjectionHelper.projectToGlobal(mc.level, precisePos);
                // BlockPos.containing floors each coordinate, e.g. (1.7, 64.0, -0.2) becomes (1,
                // 64, -1).
                marker = new Marker(
                        playerUUID,
                        BlockPos.containing(precisePos),
                        MarkerType.ENTITY,
                        currentTime,
                        Optional.of(entity.getType()),
                        Optional.empty(),
                        Optional.of(precisePos)
                );
            }
            case BLOCK -> {
                BlockHitResult blockHit2 = (BlockHitResult) hitResult;
                BlockPos pos = blockHit2.getBlockPos();
                Vec3 preciseLocation = blockHit2.getLocation();

                // The block entity is looked up in the client level first. Only if none is found
                // there is the sub-level lookup tried with the same local position.
                BlockEntity blockEntity = mc.level.getBlockEntity(pos);
                // 方块实体可能在 SubLevel 内部，需要用局部坐标查找
                if (blockEntity == null) {
                    blockEntity = SubLevelProjectionHelper.getBlockEntityFromSubLevel(mc.level, pos);
                }

                // 将位置投影到全局坐标（SubLevel → 世界坐标）
                BlockPos worldPos = SubLevelProjectionHelper.projectToGlobal(mc.level, pos);
                // Both the block position and the exact hit point are projected, so the marker is
                // shown at global coordinates.
                Vec3 worldLocation = SubLevelProjectionHelper.projectToGlobal(mc.level, preciseLocation);

                // A block counts as a container only if a block entity was found and isContainer
                // accepts it. Any other block becomes a POSITION marker.
                if (blockEntity != null && isContainer(blockEntity)) {
                    marker = new Marker(
                            playerUUID,
                            worldPos,
                            MarkerType.CONTAINER,
                            currentTime,
                            Optional.empty(),
                            Optional.of(pos),           // 容器用原始局部坐标查找方块实体
                            Optional.of(worldLocation)
                    );
                } else {
                    marker = new Marker(
                            playerUUID,
                            worldPos,
                            MarkerType.POSITION,
                            currentTime,
                            Optional.empty(),
                            Optional.empty(),
                            Optional.of(worldLocation)
                    );
                }
            }
        }

        if (marker != null) {
            PacketDistributor.sendToServer(new C2S_CreateMarker(marker));
        }
    }

    /**
     * The cheap type checks run first. Only then is the NeoForge item-handler capability queried
     * at the block entity's own level and position, with no side given.
     */
    private boolean isContainer(BlockEntity blockEntity) {
        if (blockEntity instanceof Container) return true;
        if (blockEntity instanceof WorldlyContainer) return true;
        if (blockEntity instanceof IItemHandlerModifiable) return true;
        // 其余情况查询 NeoForge 物品 Capability
        IItemHandler capability = blockEntity.getLevel().getCapability(
                Capabilities.ItemHandler.BLOCK,
                blockEntity.getBlockPos(),
                null
        );
        return capability != null;
    }

    private void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per render stage, so markers are drawn only at the stage after
        // translucent blocks.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            MarkerRenderer.renderAllMarkers(
                    event.getPoseStack(),
                    event.getCamera(),
                    event.getPartialTick().getGameTimeDeltaPartialTick(false)
            );
        }
    }

    /**
     * Returns empty when there is no player or level, or when any screen is open. Unlike
     * createMarkerFromHitResult, dropped items get no priority, positions are not projected from
     * sub-levels, and nothing is sent.
     */
    public static Optional<ViewMarker> captureMarkerFromView() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || minecraft.screen != null) {
            return Optional.empty();
        }

        double distance = 256.0D;
        Vec3 eye = minecraft.player.getEyePosition();
        Vec3 look = minecraft.player.getLookAngle();
        Vec3 end = eye.add(look.scale(distance));

        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                minecraft.player,
                eye,
                end,
                minecraft.player.getBoundingBox().expandTowards(look.scale(distance)).inflate(1.0D),
                entity -> !entity.isSpectator() && entity.isPickable(),
                distance * distance
        );
        HitResult blockHit = minecraft.player.pick(distance, 0.0F, false);
        HitResult hit = nearer(eye, entityHit, blockHit);
        if (hit == null || hit.getType() == HitResult.Type.MISS) {
            return Optional.empty();
        }

        Marker marker;
        // Stays -1 for block markers. It is set to the client entity id only for entity hits.
        int entityId = -1;
        long now = System.currentTimeMillis();
        if (hit instanceof EntityHitResult entityResult) {
            Vec3 position = entityResult.getEntity().position();
            entityId = entityResult.getEntity().getId();
            marker = new Marker(
                    minecraft.player.getUUID(),
                    BlockPos.containing(position),
                    MarkerType.ENTITY,
                    now,
                    Optional.of(entityResult.getEntity().getType()),
                    Optional.empty(),
                    Optional.of(position)
            );
        } else if (hit instanceof BlockHitResult blockResult) {
            BlockPos position = blockResult.getBlockPos();
            BlockEntity blockEntity = minecraft.level.getBlockEntity(position);
            // && binds tighter than ||, so the block is a container if its block entity is a
            // Container, or if a block entity exists and the level has an item capability at that
            // position.
            boolean container = blockEntity instanceof Container
                    || blockEntity != null && minecraft.level.getCapability(
                            Capabilities.ItemHandler.BLOCK,
                            position,
                            null
                    ) != null;
            // A container marker stores the same position as its lookup position. A plain position
            // marker stores none.
            marker = new Marker(
                    minecraft.player.getUUID(),
                    position,
                    container ? MarkerType.CONTAINER : MarkerType.POSITION,
                    now,
                    Optional.empty(),
                    container ? Optional.of(position) : Optional.empty(),
                    Optional.of(blockResult.getLocation())
            );
        } else {
            return Optional.empty();
        }
        return Optional.of(new ViewMarker(marker, entityId));
    }

    /**
     * With no entity hit, blockHit is returned even if it is a MISS, which the caller rejects. On
     * equal squared distance the entity wins.
     */
    private static HitResult nearer(Vec3 eye, EntityHitResult entityHit, HitResult blockHit) {
        if (entityHit == null) {
            return blockHit;
        }
        if (blockHit == null || blockHit.getType() == HitResult.Type.MISS) {
            return entityHit;
        }
        return entityHit.getLocation().distanceToSqr(eye) <= blockHit.getLocation().distanceToSqr(eye)
                ? entityHit
                : blockHit;
    }

    /**
     * Pairs a marker with the client entity id of the hit entity, or -1 when a block was hit.
     */
    public record ViewMarker(Marker marker, int entityId) {}
}
