package com.brirono.dealt_force_skills.shop;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import ralrator.DeltaForce.java.Eeconomy.CurrencyType;
import ralrator.DeltaForce.java.Eeconomy.EeconomyManager;

import net.minecraft.server.level.ServerPlayer;

/**
 * The currencies known to Dealt Force: one provider for each currency of the Delta Force economy,
 * in the economy's order. Balances live in EeconomyManager and are keyed by profile name, like
 * the Havoc Coins of SpecialOperationsBaseManager.
 */
public final class DealtCurrencyRegistry {
    private static final String HAVOC_COIN = "havoc_coin";
    private static List<DealtCurrencyProvider> providers;

    private DealtCurrencyRegistry() {
    }

    /**
     * Every provider, Havoc Coins included; callers that grant Havoc Coins elsewhere skip that id.
     */
    public static synchronized List<DealtCurrencyProvider> providers() {
        if (providers == null) {
            List<DealtCurrencyProvider> result = new ArrayList<>();
            for (CurrencyType type : CurrencyType.values()) {
                result.add(new EconomyCurrency(type));
            }
            providers = List.copyOf(result);
        }
        return providers;
    }

    public static Optional<DealtCurrencyProvider> findById(String id) {
        return providers().stream().filter(provider -> provider.id().equals(id)).findFirst();
    }

    /**
     * The special currency is any currency other than Havoc Coins, the one the base trades in. The
     * first such currency of the economy is the active one; the player does not change it.
     */
    public static Optional<DealtCurrencyProvider> findActiveSpecial(ServerPlayer player) {
        return providers().stream().filter(provider -> !HAVOC_COIN.equals(provider.id())).findFirst();
    }

    private record EconomyCurrency(CurrencyType type) implements DealtCurrencyProvider {
        @Override
        public String id() {
            return type.getId();
        }

        @Override
        public void grant(ServerPlayer player, long amount) {
            EeconomyManager economy = EeconomyManager.getInstance();
            String name = player.getGameProfile().getName();
            economy.setBalance(name, type, economy.getBalance(name, type) + amount);
        }
    }
}
