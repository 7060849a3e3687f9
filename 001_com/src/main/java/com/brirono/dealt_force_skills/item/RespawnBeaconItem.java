/*
 * Places a respawn marker entity where the player stands and binds it to the player through four
 * persistent-data keys: the entity UUID, the dimension, the block position and the remaining uses,
 * which start at 4. marker() resolves that binding back to the live entity, loads its chunk if
 * needed, and syncs the use count between player data and entity. consumeMarker spends one use and
 * discards the marker when uses run out. displayMarkerStatus reports the stored location and count
 * from player data alone. clearBinding removes all four keys together, and it is called on every
 * path where the binding is dropped.
 */
package com.brirono.dealt_force_skills.item;

import com.brirono.dealt_force_skills.entity.RespawnBeaconMarkerEntity;
import com.brirono.dealt_force_skills.registry.ModEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public final class RespawnBeaconItem extends QualityTooltipItem {
    /**
     * These four keys make up one binding; use() writes all of them and clearBinding() removes all
     * of them.
     */
    private static final String MARKER_ID = "DealtForceRespawnBeaconMarker";
    private static final String MARKER_DIMENSION = "DealtForceRespawnBeaconDimension";
    private static final String MARKER_POSITION = "DealtForceRespawnBeaconPosition";
    private static final String MARKER_REMAINING_USES = "DealtForceRespawnBeaconRemainingUses";

    public RespawnBeaconItem(Item.Properties properties) {
        super(properties.stacksTo(16), DfsItemQuality.RED, "tooltip.dealt_force_skills.respawn_beacon");
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            // A player keeps only one marker, because using the item again discards the resolvable
            // old marker and clears the binding before a new one is placed.
            removeExistingMarker(serverPlayer);
            RespawnBeaconMarkerEntity marker = ModEntities.RESPAWN_BEACON_MARKER.get().create(serverPlayer.serverLevel());
            // If creation fails, the item is not consumed, and the binding was already cleared
            // just above.
            if (marker == null) {
                return InteractionResultHolder.fail(stack);
            }
            marker.setOwnerId(serverPlayer.getUUID());
            marker.setRemainingUses(4);
            marker.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), 0.0F, 0.0F);
            serverPlayer.serverLevel().addFreshEntity(marker);
            serverPlayer.getPersistentData().putUUID(MARKER_ID, marker.getUUID());
            serverPlayer.getPersistentData().putString(MARKER_DIMENSION, serverPlayer.serverLevel().dimension().location().toString());
            // The position is read from the marker after moveTo, so the stored block matches where
            // the entity was placed.
            serverPlayer.getPersistentData().putLong(MARKER_POSITION, marker.blockPosition().asLong());
            serverPlayer.getPersistentData().putInt(MARKER_REMAINING_USES, 4);
            // Players in creative (instabuild) keep the item.
            if (!serverPlayer.getAbilities().instabuild) {
                stack.shrink(1);
            }
            serverPlayer.displayClientMessage(
                    Component.translatable("message.dealt_force_skills.respawn_beacon.bound",
                            4),
                    true);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /**
     * Returns the bound marker or null. Every failure path clears the binding, except when the
     * marker's chunk entities are not loaded yet, where the binding is kept.
     */
    public static RespawnBeaconMarkerEntity marker(ServerPlayer player) {
        if (player == null || !player.getPersistentData().hasUUID(MARKER_ID)) {
            return null;
        }

        UUID id = player.getPersistentData().getUUID(MARKER_ID);
        // An unparseable or unknown dimension cannot be looked up, so the binding is cleared.
        ResourceLocation dimensionId = ResourceLocation.tryParse(player.getPersistentData().getString(MARKER_DIMENSION));
        ServerLevel level = dimensionId == null
                ? null
                : player.server.getLevel(ResourceKey.create(Registries.DIMENSION, dimensionId));
        if (level == null) {
            clearBinding(player);
            return null;
        }

        BlockPos markerPos = BlockPos.of(player.getPersistentData().getLong(MARKER_POSITION));
        // Load the marker's chunk so the entity can be looked up.
        level.getChunkAt(markerPos);
        Entity entity = level.getEntity(id);
        // Entities load after the chunk, so keep the binding until they are available.
        if (entity == null && !level.areEntitiesLoaded(ChunkPos.asLong(markerPos))) {
            return null;
        }
        // The marker must also belong to this player. A count in player data overrides the
        // entity's count; if player data has none, the entity's count is copied into it.
        if (entity instanceof RespawnBeaconMarkerEntity marker && marker.isOwnedBy(player.getUUID())) {
            if (player.getPersistentData().contains(MARKER_REMAINING_USES)) {
                marker.setRemainingUses(player.getPersistentData().getInt(MARKER_REMAINING_USES));
            } else {
                player.getPersistentData().putInt(MARKER_REMAINING_USES, marker.remainingUses());
            }
            // A marker with no uses left is removed instead of returned.
            if (marker.remainingUses() <= 0) {
                marker.discard();
                clearBinding(player);
                return null;
            }
            return marker;
        }
        // This is reached when the entity is missing even though its chunk's entities are loaded,
        // or when it is another type or owner.
        clearBinding(player);
        return null;
    }

    /**
     * A null marker is taken to mean nothing can be resolved, so the binding is dropped.
     */
    public static void consumeMarker(ServerPlayer player, RespawnBeaconMarkerEntity marker) {
        if (player == null) {
            return;
        }
        if (marker == null) {
            clearBinding(player);
            return;
        }

        int remaining = marker.consumeUse();
        // At zero or fewer remaining uses, both the entity and the binding go away, and the
        // exhausted message is shown instead.
        if (remaining <= 0) {
            marker.discard();
            clearBinding(player);
            player.displayClientMessage(
                    Component.translatable("message.dealt_force_skills.respawn_beacon.exhausted"),
                    true);
            return;
        }

        // The new count is stored on the player, so a later marker() call copies it back onto the
        // entity.
        player.getPersistentData().putInt(MARKER_REMAINING_USES, remaining);
        player.displayClientMessage(
                Component.translatable("message.dealt_force_skills.respawn_beacon.used", remaining,
                        4),
                true);
    }

    public static void displayMarkerStatus(ServerPlayer player) {
        // The status runs once per 20 ticks, and only while a binding exists.
        if (player == null || player.tickCount % 20 != 0 || !player.getPersistentData().hasUUID(MARKER_ID)) {
            return;
        }
        BlockPos markerPos = BlockPos.of(player.getPersistentData().getLong(MARKER_POSITION));
        // The count is clamped to 0..4, with 4 when absent; a stored 7 shows 4 and -1 shows 0. The
        // clamped value is written back, and no entity lookup happens here.
        int remaining = player.getPersistentData().contains(MARKER_REMAINING_USES)
                ? Math.max(0, Math.min(4, player.getPersistentData().getInt(MARKER_REMAINING_USES)))
                : 4;
        player.getPersistentData().putInt(MARKER_REMAINING_USES, remaining);
        player.displayClientMessage(
                Component.translatable("message.dealt_force_skills.respawn_beacon.status",
                        player.getPersistentData().getString(MARKER_DIMENSION),
                        markerPos.getX(),
                        markerPos.getY(),
                        markerPos.getZ(),
                        remaining,
                        4),
                true);
    }

    /**
     * Discards the resolved marker if there is one, then clears the binding in every case,
     * including when marker() kept it because entities were not loaded.
     */
    private static void removeExistingMarker(ServerPlayer player) {
        RespawnBeaconMarkerEntity marker = marker(player);
        if (marker != null) {
            marker.discard();
        }
        clearBinding(player);
    }

    private static void clearBinding(ServerPlayer player) {
        player.getPersistentData().remove(MARKER_ID);
        player.getPersistentData().remove(MARKER_DIMENSION);
        player.getPersistentData().remove(MARKER_POSITION);
        player.getPersistentData().remove(MARKER_REMAINING_USES);
    }
}
