/*
 * Carries a skill key press from client to server: the codec writes the slot and the alternate
 * flag, and handle runs the skill for the sending player on the main thread through
 * SkillDispatcher.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.skill.SkillDispatcher;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** A skill key of the selected character: the slot, and the alternate (Shift or hold) form. */
public record C2S_UseCharacterSkill(SkillSlot slot, boolean alternate) implements CustomPacketPayload {
    public static final Type<C2S_UseCharacterSkill> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_use_character_skill"));

    public static final StreamCodec<FriendlyByteBuf, C2S_UseCharacterSkill> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                // writeEnum sends the ordinal, so client and server must share the same SkillSlot
                // constant order.
                buf.writeEnum(msg.slot);
                buf.writeBoolean(msg.alternate);
            },
            buf -> new C2S_UseCharacterSkill(buf.readEnum(SkillSlot.class), buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2S_UseCharacterSkill msg, IPayloadContext context) {
        // enqueueWork moves the skill call off the network thread onto the game thread.
        context.enqueueWork(() -> {
            // Only a server-side player who is not spectating may use a skill; for anyone else the
            // packet is dropped.
            if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) {
                return;
            }
            SkillDispatcher.useSkill(player, msg.slot, msg.alternate);
        });
    }
}
