/*
 * Carries a full copy of one player's commander state from server to client. from reads each value
 * out of CommanderStateManager, encode writes the fields in a fixed order, and decode reads them
 * back in that same order, clamping each array length. handle then passes the arrays to
 * ClientCommanderState.sync on the main thread. Most arrays are positional: entry i matches the
 * i-th constant of the enum it was built from, so both sides need the same enum order.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.character.commander.CommanderBranchUpgrade;
import com.brirono.dealt_force_skills.character.commander.CommanderSkillChoice;
import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;
import com.brirono.dealt_force_skills.character.commander.CommanderSupport;
import com.brirono.dealt_force_skills.character.commander.CommanderUpgrade;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class S2C_CommanderSnapshot implements CustomPacketPayload {
    public static final Type<S2C_CommanderSnapshot> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_commander_snapshot"));

    /**
     * Wraps the static encode and decode; the lambda swaps argument order because encode takes the
     * message before the buffer.
     */
    public static final StreamCodec<FriendlyByteBuf, S2C_CommanderSnapshot> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> encode(msg, buf),
            buf -> decode(buf));

    private final long tacticalPoints;
    /**
     * One entry per CommanderSkillChoice constant, in values() order.
     */
    private final String[] sources;
    /**
     * Passive ids as returned by enabledPassives; unlike the other arrays, not tied to an enum
     * order.
     */
    private final String[] enabledPassives;
    /**
     * Level per CommanderUpgrade constant, in values() order.
     */
    private final int[] upgrades;
    /**
     * Cooldown in ticks per CommanderSupport constant, in values() order.
     */
    private final int[] cooldowns;
    /**
     * Ownership flag per CommanderBranchUpgrade constant, in values() order.
     */
    private final boolean[] branchUpgrades;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Stores the arrays as given without copying, so the message shares them with whoever built
     * it.
     */
    public S2C_CommanderSnapshot(long tacticalPoints, String[] sources, String[] enabledPassives, int[] upgrades, int[] cooldowns, boolean[] branchUpgrades) {
        this.tacticalPoints = tacticalPoints;
        this.sources = sources;
        this.enabledPassives = enabledPassives;
        this.upgrades = upgrades;
        this.cooldowns = cooldowns;
        this.branchUpgrades = branchUpgrades;
    }

    /**
     * Builds the snapshot by walking each commander enum in values() order and asking
     * CommanderStateManager for that player's value, so index i always names the i-th constant.
     */
    public static S2C_CommanderSnapshot from(ServerPlayer player) {
        CommanderSkillChoice[] choices = CommanderSkillChoice.values();
        String[] sources = new String[choices.length];
        for (int i = 0; i < choices.length; i++) {
            // A choice with no selected source becomes an empty string, which keeps the array the
            // same length as the enum.
            sources[i] = CommanderStateManager.selectedSource(player, choices[i]).orElse("");
        }
        CommanderUpgrade[] upgradeValues = CommanderUpgrade.values();
        int[] upgrades = new int[upgradeValues.length];
        for (int i = 0; i < upgradeValues.length; i++) {
            upgrades[i] = CommanderStateManager.upgradeLevel(player, upgradeValues[i]);
        }
        CommanderSupport[] supports = CommanderSupport.values();
        int[] cooldowns = new int[supports.length];
        for (int i = 0; i < supports.length; i++) {
            cooldowns[i] = CommanderStateManager.supportCooldownTicks(player, supports[i]);
        }
        CommanderBranchUpgrade[] branchUpgrades = CommanderBranchUpgrade.values();
        boolean[] branchOwned = new boolean[branchUpgrades.length];
        for (int i = 0; i < branchUpgrades.length; i++) {
            branchOwned[i] = CommanderStateManager.ownsBranchUpgrade(player, branchUpgrades[i]);
        }
        // The order of this array follows whatever order enabledPassives iterates in.
        String[] enabled = CommanderStateManager.enabledPassives(player).toArray(String[]::new);
        return new S2C_CommanderSnapshot(
                CommanderStateManager.tacticalPoints(player),
                sources,
                enabled,
                upgrades,
                cooldowns,
                branchOwned);
    }

    /**
     * Writes tactical points, then five length-prefixed arrays in field order; decode depends on
     * exactly this sequence.
     */
    public static void encode(S2C_CommanderSnapshot msg, FriendlyByteBuf buf) {
        buf.writeVarLong(msg.tacticalPoints);
        buf.writeVarInt(msg.sources.length);
        for (String source : msg.sources) {
            // writeUtf with 256 caps each string at 256 characters; a longer string makes the
            // write throw.
            buf.writeUtf(source, 256);
        }
        buf.writeVarInt(msg.enabledPassives.length);
        for (String passive : msg.enabledPassives) {
            buf.writeUtf(passive, 256);
        }
        buf.writeVarInt(msg.upgrades.length);
        for (int upgrade : msg.upgrades) {
            buf.writeVarInt(upgrade);
        }
        buf.writeVarInt(msg.cooldowns.length);
        for (int cooldown : msg.cooldowns) {
            buf.writeVarInt(cooldown);
        }
        buf.writeVarInt(msg.branchUpgrades.length);
        for (boolean owned : msg.branchUpgrades) {
            buf.writeBoolean(owned);
        }
    }

    /**
     * Reads in encode's order. Each length is clamped before allocation: below zero becomes 0 and
     * above the cap becomes the cap, so a sources count of 40 gives a 32-slot array and reads 32
     * strings.
     */
    public static S2C_CommanderSnapshot decode(FriendlyByteBuf buf) {
        long tacticalPoints = buf.readVarLong();
        String[] sources = new String[Math.min(32, Math.max(0, buf.readVarInt()))];
        for (int i = 0; i < sources.length; i++) {
            sources[i] = buf.readUtf(256);
        }
        String[] enabledPassives = new String[Math.min(64, Math.max(0, buf.readVarInt()))];
        for (int i = 0; i < enabledPassives.length; i++) {
            enabledPassives[i] = buf.readUtf(256);
        }
        // Upgrades cap at 16 entries, the smallest of the five caps; sources and cooldowns allow
        // 32, passives 64 and branch flags 128.
        int[] upgrades = new int[Math.min(16, Math.max(0, buf.readVarInt()))];
        for (int i = 0; i < upgrades.length; i++) {
            upgrades[i] = buf.readVarInt();
        }
        int[] cooldowns = new int[Math.min(32, Math.max(0, buf.readVarInt()))];
        for (int i = 0; i < cooldowns.length; i++) {
            cooldowns[i] = buf.readVarInt();
        }
        boolean[] branchUpgrades = new boolean[Math.min(128, Math.max(0, buf.readVarInt()))];
        for (int i = 0; i < branchUpgrades.length; i++) {
            branchUpgrades[i] = buf.readBoolean();
        }
        return new S2C_CommanderSnapshot(tacticalPoints, sources, enabledPassives, upgrades, cooldowns, branchUpgrades);
    }

    /**
     * Runs the sync through enqueueWork so client state is changed on the main thread, not the
     * network thread.
     */
    public static void handle(S2C_CommanderSnapshot msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientCommanderState.sync(
                msg.tacticalPoints,
                msg.sources,
                msg.enabledPassives,
                msg.upgrades,
                msg.cooldowns,
                msg.branchUpgrades));
    }
}
