package com.brirono.dealt_force_skills.registry;

import com.brirono.dealt_force_skills.config.DealtItemsHavocConfig;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_SyncModGameRules;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/**
 * The mod's game rules. They register when this class initialises. A change made on the server is
 * sent to every client, which keeps the synced rebuy value for client-side reads.
 */
public final class ModGameRules {
    private ModGameRules() {
    }

    public static final GameRules.Key<GameRules.BooleanValue> DEALT_WOUND = GameRules.register(
            "dealtWound", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true));
    public static final GameRules.Key<GameRules.BooleanValue> ARMOR_SPECIALS = GameRules.register(
            "dealtArmorSpecials", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true, ModGameRules::onSyncedRuleChanged));
    public static final GameRules.Key<GameRules.BooleanValue> REBUY = GameRules.register(
            "dealtRebuy", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true, ModGameRules::onSyncedRuleChanged));
    public static final GameRules.Key<GameRules.BooleanValue> HAVOC_VALUE_VISIBLE = GameRules.register(
            "dealtHavocValueVisible", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true, ModGameRules::onSyncedRuleChanged));

    // Client copy, set by S2C_SyncModGameRules.
    private static volatile boolean clientRebuy = true;

    private static void onSyncedRuleChanged(MinecraftServer server, GameRules.BooleanValue value) {
        syncToAll(server);
    }

    /** A server level reads the rule; a client level (or none) reads the value the server synced. */
    public static boolean isRebuyEnabled(Level level) {
        if (level == null || level.isClientSide()) {
            return clientRebuy;
        }
        return level.getGameRules().getBoolean(REBUY);
    }

    public static void acceptClientSync(boolean armorSpecials, boolean rebuy, boolean havocValueVisible) {
        clientRebuy = rebuy;
    }

    /** Sends the rule values and the Havoc prices to every player on the server. */
    public static void syncToAll(MinecraftServer server) {
        GameRules rules = server.overworld().getGameRules();
        S2C_SyncModGameRules payload = new S2C_SyncModGameRules(
                rules.getBoolean(ARMOR_SPECIALS),
                rules.getBoolean(REBUY),
                rules.getBoolean(HAVOC_VALUE_VISIBLE),
                DealtItemsHavocConfig.priceSnapshot(),
                DealtItemsHavocConfig.variantPriceSnapshot(server));
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            NetworkHandler.sendToPlayer(payload, player);
        }
    }
}
