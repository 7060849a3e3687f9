/*
 * Carries a complete marker from client to server. The hand-written codec fixes the field order:
 * owner UUID, block position, marker type as one byte, creation time, optional entity type, then a
 * flagged container position and a flagged precise position. Decode reads exactly that sequence,
 * so any change to one side must be mirrored in the other. The decoded marker is not checked here;
 * the server handler in DeltaForceNetwork passes it through MarkerManager.validateRequest first.
 */
package ralrator.DeltaForce.java.network;

import io.netty.handler.codec.DecoderException;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public record C2S_CreateMarker(Marker marker) implements CustomPacketPayload {
    public static final Type<C2S_CreateMarker> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("deltaforce", "create_marker"));

    /**
     * Stores the enum ordinal in a single byte, so reordering or inserting MarkerType constants
     * changes what existing ordinals mean between client and server; for example, ordinal 3 is
     * written as byte 3 and read back as values[3].
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, MarkerType> MARKER_TYPE_CODEC = new StreamCodec<>() {
        @Override
        public MarkerType decode(RegistryFriendlyByteBuf buf) {
            // readUnsignedByte yields 0 to 255, so only the upper bound needs checking; an ordinal
            // past the last constant aborts decoding instead of indexing out of range.
            int ordinal = buf.readUnsignedByte();
            MarkerType[] values = MarkerType.values();
            if (ordinal >= values.length) {
                throw new DecoderException("Unknown marker type: " + ordinal);
            }
            return values[ordinal];
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, MarkerType val) {
            buf.writeByte(val.ordinal());
        }
    };

    /**
     * Writes a presence flag followed by the entity type's registry id; the registry codec needs
     * the registry access that RegistryFriendlyByteBuf carries, which is why every codec here uses
     * that buffer type.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Optional<EntityType<?>>> ENTITY_TYPE_OPTIONAL =
            ByteBufCodecs.optional(ByteBufCodecs.registry(Registries.ENTITY_TYPE));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2S_CreateMarker> CODEC = new StreamCodec<>() {
        @Override
        public C2S_CreateMarker decode(RegistryFriendlyByteBuf buf) {
            UUID owner = buf.readUUID();
            BlockPos pos = BlockPos.STREAM_CODEC.decode(buf);
            MarkerType type = MARKER_TYPE_CODEC.decode(buf);
            long createTime = buf.readLong();
            Optional<EntityType<?>> entityType = ENTITY_TYPE_OPTIONAL.decode(buf);

            // A leading boolean tells whether a position follows, mirroring the flag written at
            // encode time.
            Optional<BlockPos> containerPos = buf.readBoolean()
                    ? Optional.of(BlockPos.STREAM_CODEC.decode(buf))
                    : Optional.empty();

            // Three doubles are read in x, y, z order, the same order encode writes them.
            Optional<Vec3> precisePos = buf.readBoolean()
                    ? Optional.of(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()))
                    : Optional.empty();

            return new C2S_CreateMarker(new Marker(owner, pos, type, createTime, entityType, containerPos, precisePos));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, C2S_CreateMarker packet) {
            Marker m = packet.marker();
            buf.writeUUID(m.owner());
            BlockPos.STREAM_CODEC.encode(buf, m.position());
            MARKER_TYPE_CODEC.encode(buf, m.type());
            buf.writeLong(m.createTime());
            ENTITY_TYPE_OPTIONAL.encode(buf, m.entityType());

            // Same layout as the decode side: a true flag then the value, or a lone false flag.
            if (m.containerPos().isPresent()) {
                buf.writeBoolean(true);
                BlockPos.STREAM_CODEC.encode(buf, m.containerPos().get());
            } else {
                buf.writeBoolean(false);
            }

            if (m.precisePosition().isPresent()) {
                buf.writeBoolean(true);
                Vec3 v = m.precisePosition().get();
                buf.writeDouble(v.x);
                buf.writeDouble(v.y);
                buf.writeDouble(v.z);
            } else {
                buf.writeBoolean(false);
            }
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
