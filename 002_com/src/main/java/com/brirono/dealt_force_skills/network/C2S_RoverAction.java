/*
 * Server-side entry point for Rover tool actions: the client sends one small integer as a VarInt,
 * and the handler runs it on the server thread through enqueueWork. The checks run in a fixed
 * order: a live Rover player, an action index in range, the slot's input guards, then
 * interference. RoverStateManager.toolAction receives the index only when every check passes.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.character.ModCharacters;
import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.character.electronics.ElectronicInterferenceManager;
import com.brirono.dealt_force_skills.character.rover.RoverStateManager;
import com.brirono.dealt_force_skills.skill.SkillDispatcher;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server. Carries the Rover tool action (0–3) chosen on the client.
 * The server checks the input guards for the matching skill slot and
 * electronic interference before handing the action to RoverStateManager.
 */
public record C2S_RoverAction(int action) implements CustomPacketPayload {

    /**
     * Channel id under the mod namespace; both sides must register the same id for the payload to
     * be routed here.
     */
    public static final Type<C2S_RoverAction> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_roveraction"));

    public static final StreamCodec<FriendlyByteBuf, C2S_RoverAction> STREAM_CODEC =
            StreamCodec.of(
                    (buf, msg) -> C2S_RoverAction.encode(msg, buf),
                    C2S_RoverAction::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(C2S_RoverAction msg, FriendlyByteBuf buf) {
        buf.writeVarInt(msg.action);
    }

    public static C2S_RoverAction decode(FriendlyByteBuf buf) {
        return new C2S_RoverAction(buf.readVarInt());
    }

    public static void handle(C2S_RoverAction msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer sp = (ServerPlayer) ctx.player();
            if (sp == null) return;
            if (!sp.isAlive()) return;
            if (!RoverStateManager.isRover(sp)) return;
            // Rejects out-of-range indices before the slot mapping, which would otherwise send any
            // value above 3 to ACTIVE_2 and any negative value to ACTIVE_1.
            if (msg.action < 0 || msg.action > 3) return;

            // Actions 0 and 1 belong to ACTIVE_1, actions 2 and 3 to ACTIVE_2.
            SkillSlot slot = msg.action >= 2 ? SkillSlot.ACTIVE_2 : SkillSlot.ACTIVE_1;
            // Runs before the interference check, so a guarded slot returns without calling
            // tryBlockSkillUse at all.
            if (!SkillDispatcher.passesInputGuards(sp, slot)) return;

            // Action 0 is not subject to electronic interference.
            if (msg.action != 0 && ElectronicInterferenceManager
                    .tryBlockSkillUse(sp, ModCharacters.ROVER, slot)) {
                return;
            }

            RoverStateManager.toolAction(sp, msg.action);
        });
    }
}
