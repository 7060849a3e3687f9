/*
 * Sends a commander's pick of a skill source, a CommanderSkillChoice plus a character id, for the
 * server to store. The choice travels as a varint ordinal and the id as a string of at most 256
 * characters, and decode reads them back in that order. handle drops the request unless the sender
 * is a commander, then passes both values to CommanderStateManager.setSelectedSource.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.character.commander.CommanderSkillChoice;
import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class C2S_SetCommanderSkill implements CustomPacketPayload {
    public static final Type<C2S_SetCommanderSkill> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_set_commander_skill")
    );

    public static final StreamCodec<FriendlyByteBuf, C2S_SetCommanderSkill> STREAM_CODEC =
        StreamCodec.of((buf, msg) -> encode(msg, buf), C2S_SetCommanderSkill::decode);

    private final CommanderSkillChoice choice;
    private final String characterId;

    public C2S_SetCommanderSkill(CommanderSkillChoice choice, String characterId) {
        this.choice = choice;
        this.characterId = characterId;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(C2S_SetCommanderSkill msg, FriendlyByteBuf buf) {
        // The ordinal is written by hand rather than with writeEnum, which lets decode range-check
        // it itself.
        buf.writeVarInt(msg.choice.ordinal());
        buf.writeUtf(msg.characterId, 256);
    }

    public static C2S_SetCommanderSkill decode(FriendlyByteBuf buf) {
        // With three choices, for example, an ordinal of 5 or -1 would index outside the array, so
        // the check below maps it to values[0] instead of throwing.
        int ordinal = buf.readVarInt();
        CommanderSkillChoice[] values = CommanderSkillChoice.values();
        // Out-of-range ordinals fall back to the first choice
        CommanderSkillChoice choice;
        if (ordinal < 0 || ordinal >= values.length) {
            choice = values[0];
        } else {
            choice = values[ordinal];
        }
        return new C2S_SetCommanderSkill(choice, buf.readUtf(256));
    }

    public static void handle(C2S_SetCommanderSkill msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null || !CommanderStateManager.isCommander(player)) {
                return;
            }

            CommanderStateManager.setSelectedSource(player, msg.choice, msg.characterId);
        });
    }
}
