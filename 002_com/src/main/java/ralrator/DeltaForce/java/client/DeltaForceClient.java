/*
 * Client-side entry point: it registers a renderer, a HUD layer, a marker key binding and a
 * resource reload hook on the mod bus, and tick, render, login and logout handlers on the game
 * bus. Each client tick tracks the signed-in name and runs the admin password prompt once per
 * name. It also drops expired markers, turns marker-key clicks into marker requests for the
 * server, and opens the main GUI on a fresh press of U. To build a marker, a 256-block ray finds
 * both an entity and a block, one hit is picked, and its position is projected into global
 * coordinates. Logout clears per-session state held by several screens, and login resends a
 * password verified in this session to the server.
 */
package ralrator.DeltaForce.java.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.brirono.dealt_force_skills.client.KeybindRegister;
import com.brirono.dealt_force_skills.client.screen.GtiTradingHallScreen;
import com.brirono.dealt_force_skills.client.screen.SpecialOperationsBaseScreen;
import com.brirono.dealt_force_skills.item.DfsItemQuality;

import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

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
import ralrator.DeltaForce.java.network.C2S_AdminAuth;
import ralrator.DeltaForce.java.network.C2S_CreateMarker;
import ralrator.DeltaForce.java.network.ClientMarkerStorage;
import ralrator.DeltaForce.java.network.Marker;
import ralrator.DeltaForce.java.network.MarkerType;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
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

import org.lwjgl.glfw.GLFW;

@Mod(value = "deltaforce", dist = Dist.CLIENT)
public class DeltaForceClient {

    // Swing dialogs need AWT outside headless mode
    static {
        // This runs while the class loads, so the property is already set before
        // showAdminAuthDialog first touches Swing.
        System.setProperty("java.awt.headless", "false");
    }

    /**
     * Mouse button index 2 is the middle button in GLFW, and players can rebind it. The binding is
     * registered in registerKeyMappings and polled with consumeClick in onClientTick.
     */
    private static final KeyMapping MARKER_KEY = new KeyMapping(
            "key.deltaforce.marker",
            InputConstants.Type.MOUSE,
            2,
            "key.categories.deltaforce"
    );

    /**
     * Holds the U state from the previous tick, so holding U opens the main GUI once instead of
     * every tick.
     */
    private boolean uKeyWasDown = false;
    private int tickDiagnosticCount = 0;
    /**
     * Limits the admin prompt to one run per signed-in name. It is cleared when the name changes.
     */
    private boolean authDialogShown = false;
    /**
     * This is null until the first tick, so the first tick never counts as a name change.
     */
    private String lastKnownPlayerName = null;

    /**
     * One-time registration events go on the mod bus passed to the constructor, and recurring game
     * events go on NeoForge.EVENT_BUS.
     */
    public DeltaForceClient(IEventBus modEventBus) {
        modEventBus.addListener(this::registerEntityRenderers);
        modEventBus.addListener(this::registerGuiLayers);
        modEventBus.addListener(this::registerKeyMappings);
        modEventBus.addListener(this::registerReloadListeners);

        NeoForge.EVENT_BUS.addListener(this::onClientTick);
        NeoForge.EVENT_BUS.addListener(this::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(this::onClientLogout);
        NeoForge.EVENT_BUS.addListener(this::onClientLogin);
    }

    private void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(DeltaForceEntities.GROUND_ITEM.get(), GroundItemRenderer::new);
    }

    private void registerGuiLayers(RegisterGuiLayersEvent event) {
        // registerAboveAll draws this layer after every other HUD layer. The resource location
        // identifies the layer.
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("deltaforce", "ground_item_overlay"),
                GroundItemOverlay.OVERLAY
        );
    }

    private void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(MARKER_KEY);
    }

    private void registerReloadListeners(RegisterClientReloadListenersEvent event) {
        // The cast picks ResourceManagerReloadListener as the lambda's target type. On every
        // resource reload, cached item descriptions and tag quality overrides are dropped, so
        // later lookups see the new resources.
        event.registerReloadListener((net.minecraft.server.packs.resources.ResourceManagerReloadListener) resourceManager -> {
            ItemDescriptionLoader.clearCache();
            DfsItemQuality.clearTagQualityOverrides();
        });
    }

    private void onClientTick(ClientTickEvent.Post event) {
        var mc = Minecraft.getInstance();
        tickDiagnosticCount++;

        String currentName = mc.getUser().getName();
        // When the user name differs from the last tick, the old verification is discarded and the
        // prompt is armed again for the new name.
        if (lastKnownPlayerName != null && !lastKnownPlayerName.equals(currentName)) {
            AdminAuthManager.resetVerification();
            authDialogShown = false;
        }
        lastKnownPlayerName = currentName;

        // Disk verification runs once per name. The dialog opens only when admin auth is enabled,
        // the name is exactly "AdminUser", and no password has been verified yet.
        if (!authDialogShown) {
            authDialogShown = true;
            AdminAuthManager.verifyFromDisk();

            if (DFClientConfig.getInstance().isAdminAuthEnabled()
                && "AdminUser".equals(currentName)
                && AdminAuthManager.getVerifiedPassword() == null) {
                showAdminAuthDialog(mc);
            }
        }

        ClientMarkerStorage.cleanExpired();

        // The loop drains every click queued since the last tick, so two quick clicks make two
        // marker requests.
        while (MARKER_KEY.consumeClick()) {
            createMarkerFromHitResult();
        }

        boolean dfMainNow = DeltaForce.isDFMainEnabled();
        DFClientConfig.getInstance().isDfMainEnabled();

        if (dfMainNow) {
            long window = mc.getWindow().getWindow();
            // U is read straight from GLFW rather than through a KeyMapping, so this shortcut
            // cannot be rebound.
            boolean uDown = InputConstants.isKeyDown(window, GLFW.GLFW_KEY_U);

            // The GUI opens only on the press edge, with a player present and no screen open.
            if (uDown && !uKeyWasDown) {
                if (mc.player != null && mc.screen == null) {
                    // If any of these core skill bindings is set to U, the press belongs to them
                    // and the main GUI stays closed. Null bindings are filtered out before the
                    // check.
                    var coreKeys = Stream.of(new KeyMapping[]{KeybindRegister.CHARACTER_SELECT,
                            KeybindRegister.ACTIVE_SKILL_1, KeybindRegister.ACTIVE_SKILL_2,
                            KeybindRegister.CORE_SKILL});
                    boolean coreOwnsKey = coreKeys
                            .filter(k -> k != null)
                            .anyMatch(k -> k.getKey().getValue() == GLFW.GLFW_KEY_U);
                    if (!coreOwnsKey) {
                        DFGUI_MAIN.requestOpen();
                    }
                }
            }
            uKeyWasDown = uDown;
        } else {
            // While the feature is off, the state resets, so on the first tick after it turns on,
            // a held U counts as a fresh press.
            uKeyWasDown = false;
        }
    }

    /**
     * Clears markers and pending screen state, so nothing from one server session carries into the
     * next.
     */
    private void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientMarkerStorage.clearAll();
        WarehousePanel.resetInteractionState();
        Operator.clearPending();
        GtiTradingHallScreen.resetSessionState();
        SpecialOperationsBaseScreen.clearPendingGtiAccess();
    }

    /**
     * Sends the password only when all three checks pass: admin auth is on, the name is
     * "AdminUser", and a password was verified in this session.
     */
    private void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        if (!DFClientConfig.getInstance().isAdminAuthEnabled()) {
            return;
        }

        String username = net.minecraft.client.Minecraft.getInstance().getUser().getName();
        if (!"AdminUser".equals(username)) {
            return;
        }

        // Only a password typed in this session proves admin; a state restored from disk has none.
        if (!AdminAuthManager.isVerified(username) || AdminAuthManager.getVerifiedPassword() == null) {
            return;
        }

        PacketDistributor.sendToServer(new C2S_AdminAuth(AdminAuthManager.getVerifiedPassword()));
    }

    /**
     * Deletes the stored auth file when this player is not verified, then shows a modal Swing
     * dialog in a loop. The loop ends when tryPassword accepts the input, the player cancels, or a
     * password is already verified. It is called from the tick handler, so the client thread waits
     * while the dialog is open.
     */
    private void showAdminAuthDialog(net.minecraft.client.Minecraft mc) {
        java.nio.file.Path hashFile = java.nio.file.Paths.get(".RALRATOR_ADMIN", "admin-auth.dat");
        String playerName = mc.getUser().getName();

        if (java.nio.file.Files.exists(hashFile) && !AdminAuthManager.isVerified(playerName)) {
            try {
                // A failed delete is ignored and the prompt still opens.
                java.nio.file.Files.delete(hashFile);
            } catch (Exception ignored) {}
        }

        while (true) {
            // This is checked on every pass, so a password verified by another route ends the
            // loop.
            if (AdminAuthManager.getVerifiedPassword() != null) return;

            javax.swing.JPasswordField pf = new javax.swing.JPasswordField(20);
            javax.swing.JPanel panel = new javax.swing.JPanel();
            panel.add(new javax.swing.JLabel("管理员密码："));
            panel.add(pf);
            int result = javax.swing.JOptionPane.showConfirmDialog(
                    null, panel, "管理员验证",
                    javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE);
            // Cancel or closing the window ends the prompt without verification. authDialogShown
            // stays true, so the prompt does not return until the name changes.
            if (result != javax.swing.JOptionPane.OK_OPTION) {
                return;
            }
            // getPassword returns a char array, which is turned into a String for tryPassword.
            String input = new String(pf.getPassword());
            if (AdminAuthManager.tryPassword(input, playerName)) {
                return;
            }
            javax.swing.JOptionPane.showMessageDialog(
                    null, "密码错误，请重试", "验证失败",
                    javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Casts one ray for entities and one for blocks, keeps one hit, builds an ENTITY, CONTAINER or
     * POSITION marker, and sends it to the server.
     */
    private void createMarkerFromHitResult() {
        var mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        double maxDistance = 256.0;

        Vec3 eyePos = mc.player.getEyePosition();
        Vec3 lookVec = mc.player.getLookAngle();
        // The look vector has unit length, so the ray ends 256 blocks ahead. For example, looking
        // along +x from (0, 64, 0) ends at (256, 64, 0).
        Vec3 endPos = eyePos.add(
                lookVec.x * maxDistance,
                lookVec.y * maxDistance,
                lookVec.z * maxDistance
        );

        // The search box is the player's box swept 256 blocks along the look vector and grown by
        // 1. The last argument is the squared range limit, 256 × 256 = 65536.
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                mc.player,
                eyePos,
                endPos,
                mc.player.getBoundingBox().expandTowards(lookVec.scale(maxDistance)).inflate(1.0),
                e -> !e.isSpectator() && e.isPickable(),
                maxDistance * maxDistance
        );

        // pick uses partial tick 0 and ignores fluids. When nothing is hit in range, it returns a
        // result of type MISS rather than null.
        HitResult blockHit = mc.player.pick(maxDistance, 0, false);

        HitResult hitResult = null;

        // Distances are squared. Both are measured from the eye, so comparing them still picks the
        // nearer hit.
        if (entityHit != null && blockHit.getType() != HitResult.Type.MISS) {
            double entityDist = entityHit.getLocation().distanceToSqr(eyePos);
            double blockDist = blockHit.getLocation().distanceToSqr(eyePos);

            Entity entity = entityHit.getEntity();
            boolean isItemEntity = entity instanceof ItemEntity || entity instanceof GroundItemEntity;

            // Item entities always win over the block behind them
            if (isItemEntity) {
                hitResult = entityHit;
            } else {
                // On equal distances the entity wins.
                hitResult = entityDist <= blockDist ? entityHit : blockHit;
            }
        } else if (entityHit != null) {
            hitResult = entityHit;
        } else {
            // If entityHit is null, blockHit is used even when it is a MISS, and the check below
            // then drops it.
            hitResult = blockHit;
        }

        if (hitResult == null || hitResult.getType() == HitResult.Type.MISS) return;

        UUID playerUUID = mc.player.getUUID();
        long currentTime = System.currentTimeMillis();
        Marker marker = null;

        switch (hitResult.getType()) {
            case ENTITY:
                EntityHitResult entityHit2 = (EntityHitResult) hitResult;
                Entity entity = entityHit2.getEntity();
                Vec3 precisePos = entity.position();

                // The entity's position is projected into global coordinates before it is stored.
                precisePos = SubLevelProjectionHelper.projectToGlobal(mc.level, precisePos);

                // BlockPos.containing floors each coordinate, for example (10.7, 64.0, -3.2)
                // becomes (10, 64, -4).
                marker = new Marker(
                        playerUUID,
                        BlockPos.containing(precisePos),
                        MarkerType.ENTITY,
                        currentTime,
                        Optional.of(entity.getType()),
                        Optional.empty(),
                        Optional.of(precisePos)
                );
                break;

            case BLOCK:
                BlockHitResult blockHit2 = (BlockHitResult) hitResult;
                BlockPos pos = blockHit2.getBlockPos();
                Vec3 preciseLocation = blockHit2.getLocation();

                BlockEntity blockEntity = mc.level.getBlockEntity(pos);

                // If the main level has no block entity at pos, the sub-level lookup is tried.
                if (blockEntity == null) {
                    blockEntity = SubLevelProjectionHelper.getBlockEntityFromSubLevel(mc.level, pos);
                }

                BlockPos worldPos = SubLevelProjectionHelper.projectToGlobal(mc.level, pos);
                Vec3 worldLocation = SubLevelProjectionHelper.projectToGlobal(mc.level, preciseLocation);

                if (blockEntity != null && isContainer(blockEntity)) {
                    // The marker position is the projected worldPos. The container reference keeps
                    // the unprojected pos from the hit.
                    marker = new Marker(
                            playerUUID,
                            worldPos,
                            MarkerType.CONTAINER,
                            currentTime,
                            Optional.empty(),
                            Optional.of(pos),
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
                break;
        }

        if (marker != null) {
            PacketDistributor.sendToServer(new C2S_CreateMarker(marker));
        }
    }

    /**
     * Returns true for a Container, a WorldlyContainer or an IItemHandlerModifiable. Otherwise it
     * queries the level's block item-handler capability.
     */
    private boolean isContainer(BlockEntity blockEntity) {
        if (blockEntity instanceof Container || blockEntity instanceof WorldlyContainer) {
            return true;
        }
        if (blockEntity instanceof IItemHandlerModifiable) {
            return true;
        }
        // The null side asks for the handler that is not tied to one face.
        IItemHandler capability = blockEntity.getLevel().getCapability(
                Capabilities.ItemHandler.BLOCK,
                blockEntity.getBlockPos(),
                null
        );
        return capability != null;
    }

    private void onRenderLevel(RenderLevelStageEvent event) {
        // Markers are drawn only at the stage after translucent blocks.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            MarkerRenderer.renderAllMarkers(
                    event.getPoseStack(),
                    event.getCamera(),
                    event.getPartialTick().getGameTimeDeltaPartialTick(false)
            );
        }
    }

    /**
     * Pairs a marker with the targeted entity's id, or -1 when the hit is a block.
     */
    public record ViewMarker(Marker marker, int entityId) {
    }

    /**
     * Uses the same 256-block ray as createMarkerFromHitResult, but returns the marker instead of
     * sending it. It gives item entities no preference and does no sub-level projection. It
     * returns empty when a screen is open or nothing is hit.
     */
    public static Optional<ViewMarker> captureMarkerFromView() {
        var minecraft = Minecraft.getInstance();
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
        if (hit == null || hit.getType() == HitResult.Type.MISS) return Optional.empty();
        Marker marker;
        int entityId = -1;
        long now = System.currentTimeMillis();
        if (hit instanceof EntityHitResult entityResult) {
            Vec3 position = entityResult.getEntity().position();
            entityId = entityResult.getEntity().getId();
            marker = new Marker(minecraft.player.getUUID(), BlockPos.containing(position), MarkerType.ENTITY, now, Optional.of(entityResult.getEntity().getType()), Optional.empty(), Optional.of(position));
        } else if (hit instanceof BlockHitResult blockResult) {
            BlockPos position = blockResult.getBlockPos();
            BlockEntity blockEntity = minecraft.level.getBlockEntity(position);
            // && binds tighter than ||, so this reads: a Container, or a non-null block entity
            // whose position has an item-handler capability.
            boolean container = blockEntity instanceof Container || blockEntity != null && minecraft.level.getCapability(Capabilities.ItemHandler.BLOCK, position, null) != null;
            marker = new Marker(minecraft.player.getUUID(), position, container ? MarkerType.CONTAINER : MarkerType.POSITION, now, Optional.empty(), container ? Optional.of(position) : Optional.empty(), Optional.of(blockResult.getLocation()));
        } else {
            return Optional.empty();
        }
        return Optional.of(new ViewMarker(marker, entityId));
    }

    /**
     * With no entity hit, blockHit is returned as is. With no block hit or a MISS, the entity hit
     * wins. Otherwise the one with the smaller squared distance to the eye wins, and ties go to
     * the entity.
     */
    private static HitResult nearer(Vec3 eye, EntityHitResult entityHit, HitResult blockHit) {
        if (entityHit == null) return blockHit;
        if (blockHit == null || blockHit.getType() == HitResult.Type.MISS) return entityHit;
        return entityHit.getLocation().distanceToSqr(eye) <= blockHit.getLocation().distanceToSqr(eye) ? entityHit : blockHit;
    }
}
