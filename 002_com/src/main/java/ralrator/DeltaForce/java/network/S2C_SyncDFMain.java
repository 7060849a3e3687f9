/*
 * Sends the server's global DF_Main on/off state to the client as a single boolean. On receipt,
 * handle writes it straight into DeltaForce's static switch.
 */
package ralrator.DeltaForce.java.network;

import ralrator.DeltaForce.java.DeltaForce;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * S2C 同步服务器的 DF_Main 全局开关状态到客户端
 */
public record S2C_SyncDFMain(boolean enabled) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<S2C_SyncDFMain> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("deltaforce", "sync_df_main"));

    /**
     * Encodes the record as one boolean and decodes it back through the canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_SyncDFMain> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, S2C_SyncDFMain::enabled,
            S2C_SyncDFMain::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Takes only the payload, without a context.
     */
    public static void handle(S2C_SyncDFMain payload) {
        // 直接更新客户端的静态开关
        DeltaForce.setDFMain(payload.enabled());
    }
}
