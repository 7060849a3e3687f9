// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageSources, written from the calls of this project; not the real class.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes damage sources of a level's damage types. A type not known yet is made on first use, its message id taken from its path. */
public class DamageSources {
    private final Map<ResourceKey<DamageType>, Holder<DamageType>> types = new LinkedHashMap<>();

    public Holder<DamageType> holder(ResourceKey<DamageType> key) {
        // Each unknown key gets a new type here, with exhaustion 0.1 and a camel-case message id
        // from its path (out_of_world gives outOfWorld). The game instead looks keys up in the
        // level's damage type registry, which is loaded from data.
        return types.computeIfAbsent(key, k -> new Holder.Reference<>(k, new DamageType(msgId(k), 0.1F)));
    }

    private static String msgId(ResourceKey<DamageType> key) {
        String path = key.location().getPath();
        StringBuilder out = new StringBuilder();
        boolean upper = false;
        for (char c : path.toCharArray()) {
            if (c == '_') { upper = true; continue; }
            out.append(upper ? Character.toUpperCase(c) : c);
            upper = false;
        }
        return out.toString();
    }

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource source(ResourceKey<DamageType> key, Entity causing) { return new DamageSource(holder(key), causing, causing); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(holder(key), direct, causing); }

    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource wither() { return source(DamageTypes.WITHER); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource thorns(Entity entity) { return source(DamageTypes.THORNS, entity); }
    public DamageSource explosion(Entity direct, Entity causing) { return source(DamageTypes.EXPLOSION, direct, causing); }
}
