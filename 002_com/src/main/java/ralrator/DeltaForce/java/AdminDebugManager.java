/*
 * Holds three global debug switches (invincibility, free stamina and no cooldowns) whose getters
 * report them only while the main mod class allows admin debugging. Its event handlers apply the
 * switches to operator players only. They cancel incoming damage and death, and refill stamina
 * after every server tick. The flags are static, so one setting covers every operator on the
 * server at once.
 */
package ralrator.DeltaForce.java;

import com.brirono.dealt_force_skills.stamina.StaminaManager;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class AdminDebugManager {

    private static boolean invincible = false;
    private static boolean noStaminaCost = false;
    private static boolean noCooldown = false;

    /**
     * Setters store the flag as given, but getters also require admin debugging to be allowed, so
     * a set flag stays dormant until that permission is on.
     */
    public static boolean isInvincible() { return DeltaForce.isAllowAdminDebug() && invincible; }
    public static void setInvincible(boolean value) { invincible = value; }

    public static boolean isNoStaminaCost() { return DeltaForce.isAllowAdminDebug() && noStaminaCost; }
    public static void setNoStaminaCost(boolean value) { noStaminaCost = value; }

    public static boolean isNoCooldown() { return DeltaForce.isAllowAdminDebug() && noCooldown; }
    public static void setNoCooldown(boolean value) { noCooldown = value; }

    /**
     * Only server-side players on the server's operator list qualify; a null or client-side player
     * always yields false.
     */
    private static boolean isAdminOrOp(Player player) {
        if (player == null) return false;
        if (player instanceof ServerPlayer sp) {
            if (sp.getServer() != null && sp.getServer().getPlayerList().isOp(player.getGameProfile())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the no-argument overload, this also requires the given player to be an operator.
     */
    public static boolean isNoCooldown(Player player) {
        return DeltaForce.isAllowAdminDebug() && noCooldown && isAdminOrOp(player);
    }

    @SubscribeEvent
    public void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (!isInvincible()) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (isAdminOrOp(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * Death is cancelled in its own handler, so an operator also survives a death that arrives
     * without a cancelled damage event.
     */
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (!isInvincible()) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (isAdminOrOp(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        if (!isNoStaminaCost()) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (isAdminOrOp(player)) {
                // Runs after each tick, so an operator's stamina is topped up again whatever was
                // spent during that tick.
                StaminaManager.fill(player);
            }
        }
    }
}
