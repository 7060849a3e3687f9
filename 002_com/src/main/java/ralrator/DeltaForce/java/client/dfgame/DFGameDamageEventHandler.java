/*
 * Replaces vanilla health handling with DFGameManager's per-name health for non-creative players
 * while the DF game is enabled. Incoming damage is subtracted from the custom value. If health
 * stays positive, the vanilla event is cancelled and a hurt sound and entity event stand in for
 * hit feedback. Heal events add to the custom value and are always cancelled, so vanilla health
 * does not change from healing.
 */
package ralrator.DeltaForce.java.client.dfgame;

import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.dfgame.DFGameManager;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * 三角洲行动玩法 - 伤害拦截事件处理器
 */
public class DFGameDamageEventHandler {

    /**
     * The event amount is used unchanged: 100 health and 30 damage store 70 and cancel the vanilla
     * damage.
     */
    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (!DeltaForce.isDFGameEnabled()) {
            return;
        }

        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (player.getAbilities().instabuild) {
            return;
        }

        String playerName = player.getName().getString();
        double currentHealth = DFGameManager.getHealth(playerName);

        double customDamage = event.getAmount();
        double newHealth = currentHealth - customDamage;

        // For example, 20 health and 25 damage give -5, which is stored as 0. Vanilla health is
        // dropped to 0.01 and the event is left uncancelled, so the vanilla damage then applies to
        // that near-empty health.
        if (newHealth <= 0) {
            DFGameManager.setHealth(playerName, 0.0);

            if (player.getHealth() > 0.01f) {
                player.setHealth(0.01f);
            }
        } else {
            DFGameManager.setHealth(playerName, newHealth);

            event.setCanceled(true);

            player.playSound(SoundEvents.PLAYER_HURT, 1.0F, 1.0F);
            player.level().broadcastEntityEvent(player, (byte) 2);
        }
    }

    /**
     * No cap is applied here, so 95 health plus a heal of 10 stores 105.
     */
    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (!DeltaForce.isDFGameEnabled()) {
            return;
        }

        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (player.getAbilities().instabuild) {
            return;
        }

        String playerName = player.getName().getString();
        double currentHealth = DFGameManager.getHealth(playerName);

        double customHeal = event.getAmount();
        double newHealth = currentHealth + customHeal;

        DFGameManager.setHealth(playerName, newHealth);

        event.setCanceled(true);
    }
}
