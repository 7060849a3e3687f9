/*
 * Sends up to MAX_MARKERS markers from server to client. The compact constructor copies the list
 * and enforces the cap. CODEC writes the count and then each marker through MARKER_CODEC, which
 * writes the fields in a fixed order. Decoding reads that same order and rebuilds each Marker,
 * rejecting out-of-range counts and unknown type ordinals.
 */
package ralrator.DeltaForce.java.network;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;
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

public record S2C_SyncMarkers(List<Marker> markers) implements CustomPacketPayload {
    /**
     * Enforced in the constructor, on encode and on decode, so neither side builds or reads a
     * larger list.
     */
    public static final int MAX_MARKERS = 1024;
    
    public static final Type<S2C_SyncMarkers> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("deltaforce", "sync_markers"));
    
    /**
     * Stores the enum ordinal in one byte, so both sides must declare MarkerType constants in the
     * same order. With five constants, a byte of 5 is rejected.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, MarkerType> MARKER_TYPE_CODEC =
            new StreamCodec<>() {
                @Override
                public MarkerType decode(RegistryFriendlyByteBuf buf) {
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
     * Writes a presence flag and, when present, the entity type's registry ID.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Optional<EntityType<?>>> ENTITY_TYPE_OPTIONAL =
            ByteBufCodecs.optional(ByteBufCodecs.registry(Registries.ENTITY_TYPE));
    
    /**
     * Writes a 16-byte UUID, the block position as an 8-byte long, one type byte, an 8-byte time,
     * then a flag per optional. A marker with no optional data takes 36 bytes, and a precise
     * position adds 24. decode must read the fields in exactly the order encode writes them.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Marker> MARKER_CODEC = new StreamCodec<>() {
        @Override
        public Marker decode(RegistryFriendlyByteBuf buf) {
            UUID owner = buf.readUUID();
            BlockPos pos = BlockPos.STREAM_CODEC.decode(buf);
            MarkerType type = MARKER_TYPE_CODEC.decode(buf);
            long createTime = buf.readLong();
            Optional<EntityType<?>> entityType = ENTITY_TYPE_OPTIONAL.decode(buf);
            // Each of the last two optionals is preceded by a boolean that says whether its data
            // follows.
            Optional<BlockPos> containerPos = buf.readBoolean()
                ? Optional.of(BlockPos.STREAM_CODEC.decode(buf))
                : Optional.empty();
            Optional<Vec3> precisePos = buf.readBoolean()
                ? Optional.of(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()))
                : Optional.empty();
            return new Marker(owner, pos, type, createTime, entityType, containerPos, precisePos);
        }
        
        @Override
        public void encode(RegistryFriendlyByteBuf buf, Marker m) {
            buf.writeUUID(m.owner());
            BlockPos.STREAM_CODEC.encode(buf, m.position());
            MARKER_TYPE_CODEC.encode(buf, m.type());
            buf.writeLong(m.createTime());
            ENTITY_TYPE_OPTIONAL.encode(buf, m.entityType());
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
    
    /**
     * A null list becomes empty, and the copy keeps later changes by the caller out of the packet.
     */
    public S2C_SyncMarkers {
        markers = markers == null ? List.of() : List.copyOf(markers);
        if (markers.size() > MAX_MARKERS) {
            throw new IllegalArgumentException("Too many markers: " + markers.size());
        }
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_SyncMarkers> CODEC =
            new StreamCodec<>() {
                @Override
                public S2C_SyncMarkers decode(RegistryFriendlyByteBuf buf) {
                    int count = buf.readVarInt();
                    // Checked before allocating, since a corrupt VarInt could be negative or huge.
                    if (count < 0 || count > MAX_MARKERS) {
                        throw new DecoderException("Invalid marker count: " + count);
                    }
                    List<Marker> list = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        list.add(MARKER_CODEC.decode(buf));
                    }
                    return new S2C_SyncMarkers(list);
                }
                
                @Override
                public void encode(RegistryFriendlyByteBuf buf, S2C_SyncMarkers packet) {
                    // Guards the count at write time as well, so the decoder's limit always holds
                    // for what is sent.
                    if (packet.markers().size() > MAX_MARKERS) {
                        throw new IllegalArgumentException(
                                "Too many markers: " + packet.markers().size());
                    }
                    buf.writeVarInt(packet.markers().size());
                    for (Marker m : packet.markers()) {
                        MARKER_CODEC.encode(buf, m);
                    }
                }
            };
    
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
