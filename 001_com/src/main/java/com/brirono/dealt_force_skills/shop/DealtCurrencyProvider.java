package com.brirono.dealt_force_skills.shop;

import net.minecraft.server.level.ServerPlayer;

/**
 * A currency the special operations base can pay out in. The base itself spends Havoc Coins
 * (SpecialOperationsBaseManager) and exchanges them one for one into a provider's currency.
 */
public interface DealtCurrencyProvider {
    /**
     * Stable id of the currency, for example "havoc_coin" or "delta_coin".
     */
    String id();

    /**
     * Adds amount to the player's balance of this currency. Amounts of zero or less change nothing.
     */
    void grant(ServerPlayer player, long amount);
}
