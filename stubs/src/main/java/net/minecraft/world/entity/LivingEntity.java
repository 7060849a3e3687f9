// Stand-in for Minecraft: net.minecraft.world.entity.LivingEntity, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public class LivingEntity extends Entity {
    private float health = 20.0F;
    /** Attribute instances by attribute, made on first use with the attribute's default value. */
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    /** Active effects by effect, in the order they were added; durations count down each tick. */
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float absorptionAmount;
    public int invulnerableTime;
    protected float lastHurt;
    public int deathTime;
    protected boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Player lastHurtByPlayer;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    protected boolean fallFlying;
    protected boolean sleeping;
    public boolean swinging;
    public InteractionHand swingingArm;
    /** Where the body and the head face (degrees); drawing only. */
    public float yBodyRot;
    public float yHeadRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /** What the entity holds and wears, by slot. */
    private final java.util.EnumMap<net.minecraft.world.entity.EquipmentSlot, net.minecraft.world.item.ItemStack> equipment =
            new java.util.EnumMap<>(net.minecraft.world.entity.EquipmentSlot.class);

    public net.minecraft.world.item.ItemStack getItemBySlot(net.minecraft.world.entity.EquipmentSlot slot) {
        return equipment.getOrDefault(slot, net.minecraft.world.item.ItemStack.EMPTY);
    }

    public void setItemSlot(net.minecraft.world.entity.EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) {
        equipment.put(slot, stack);
    }

    public net.minecraft.world.item.ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? net.minecraft.world.entity.EquipmentSlot.MAINHAND : net.minecraft.world.entity.EquipmentSlot.OFFHAND);
    }

    /** The item being used (drunk, drawn, aimed): its hand and the ticks it has been used; empty when none (nothing here starts a use). */
    protected net.minecraft.world.item.ItemStack useItem = net.minecraft.world.item.ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    private int ticksUsingItem;

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public InteractionHand getUsedItemHand() { return usedItemHand; }
    public net.minecraft.world.item.ItemStack getUseItem() { return useItem; }
    public int getTicksUsingItem() { return isUsingItem() ? ticksUsingItem : 0; }

    /** The arm the entity holds its main hand item in. */
    public net.minecraft.world.entity.HumanoidArm getMainArm() { return net.minecraft.world.entity.HumanoidArm.RIGHT; }

    public net.minecraft.world.item.ItemStack getMainHandItem() { return getItemBySlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND); }
    public net.minecraft.world.item.ItemStack getOffhandItem() { return getItemBySlot(net.minecraft.world.entity.EquipmentSlot.OFFHAND); }

    /** The armor slots, feet first. */
    public Iterable<net.minecraft.world.item.ItemStack> getArmorSlots() {
        return java.util.List.of(getItemBySlot(net.minecraft.world.entity.EquipmentSlot.FEET), getItemBySlot(net.minecraft.world.entity.EquipmentSlot.LEGS),
                getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST), getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD));
    }

    /**
     * Moves to the spot when there is a solid block below within the world and room for the
     * entity there (searching down from the spot); true when it moved.
     */
    public boolean randomTeleport(double x, double y, double z, boolean broadcastTeleport) {
        if (level == null) return false;
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.containing(x, y, z);
        while (pos.getY() > level.getMinBuildHeight() && level.getBlockState(pos.below()).isAir()) pos = pos.below();
        if (pos.getY() <= level.getMinBuildHeight() || !level.getBlockState(pos).isAir()) return false;
        teleportTo(x, pos.getY(), z);
        return true;
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    /** Posts LivingHealEvent; a cancelled heal does nothing. */
    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (event.isCanceled() || event.getAmount() <= 0.0F) return;
        if (health > 0) setHealth(health + event.getAmount());
    }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute.value(), a -> {
            AttributeInstance instance = new AttributeInstance(attribute);
            net.minecraft.world.entity.ai.attributes.AttributeSupplier supplier = getType() == null ? null
                    : net.minecraft.world.entity.ai.attributes.DefaultAttributes.getSupplier(getType());
            Double base = supplier == null ? null : supplier.getBaseValue(attribute);
            if (base != null) instance.setBaseValue(base);
            return instance;
        });
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }

    /** How high the entity steps up without jumping: its step height attribute. */
    public float maxUpStep() { return (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.STEP_HEIGHT); }

    public int getArmorValue() { return (int) Math.floor(getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ARMOR)); }


    public float getAbsorptionAmount() { return absorptionAmount; }
    public void setAbsorptionAmount(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }
    public float getJumpBoostPower() { return 0.0F; }
    public boolean isFallFlying() { return fallFlying; }
    public boolean isSleeping() { return sleeping; }
    public void stopUsingItem() { useItem = net.minecraft.world.item.ItemStack.EMPTY; ticksUsingItem = 0; }

    public void swing(InteractionHand hand) { swing(hand, false); }
    public void swing(InteractionHand hand, boolean updateSelf) {
        swinging = true;
        swingingArm = hand;
    }

    // ---- effects ----

    public boolean canBeAffected(MobEffectInstance instance) { return true; }

    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

    /** Posts Applicable (its result decides), then Added; a weaker or shorter instance leaves the current one. */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        MobEffectEvent.Applicable applicable = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance));
        if (!applicable.getApplicationResult()) return false;
        MobEffect effect = instance.getEffect().value();
        MobEffectInstance current = activeEffects.get(effect);
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, current == null ? null : new MobEffectInstance(current), instance, source));
        if (current == null) {
            MobEffectInstance stored = new MobEffectInstance(instance);
            activeEffects.put(effect, stored);
            effect.onEffectStarted(this, stored.getAmplifier());
            effect.addAttributeModifiers(this, stored.getAmplifier());
            onEffectsChanged(stored, false);
            return true;
        }
        if (current.update(instance)) {
            effect.removeAttributeModifiers(this);
            effect.addAttributeModifiers(this, current.getAmplifier());
            onEffectsChanged(current, false);
            return true;
        }
        return false;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    /** Posts Remove; a cancelled removal keeps the effect. */
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance current = activeEffects.get(effect.value());
        if (current == null) return false;
        if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect, current)).isCanceled()) return false;
        activeEffects.remove(effect.value());
        effect.value().removeAttributeModifiers(this);
        onEffectsChanged(current, true);
        return true;
    }

    /** Called after an effect started, changed or ended here; a server player shows its own effects to its client. */
    protected void onEffectsChanged(MobEffectInstance instance, boolean removed) {
    }

    /** Puts the effect in place as it is, with no event and no modifiers: how a client takes its player's effects. */
    public void forceAddEffect(MobEffectInstance instance, Entity source) {
        activeEffects.put(instance.getEffect().value(), instance);
    }

    /** Takes the effect off with no event and no modifiers. */
    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) {
        return activeEffects.remove(effect.value());
    }

    public boolean removeAllEffects() {
        boolean removed = false;
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            removed |= removeEffect(instance.getEffect());
        }
        return removed;
    }

    /** Runs each effect's tick and counts it down; effects that run out are removed. */
    protected void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            MobEffect effect = instance.getEffect().value();
            if (activeEffects.get(effect) != instance) continue;
            if (!instance.tick(this)) {
                activeEffects.remove(effect);
                effect.removeAttributeModifiers(this);
                onEffectsChanged(instance, true);
            }
        }
    }

    // ---- damage ----

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    public void setLastHurtByPlayer(Player player) { lastHurtByPlayer = player; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) lastHurtMob = living; else lastHurtMob = null;
        lastHurtMobTimestamp = tickCount;
    }

    /** Whether this entity may attack the target: a living, attackable one. */
    public boolean canAttack(LivingEntity target) {
        return target.isAlive() && target.isAttackable() && !target.isInvulnerable()
                && !(target instanceof Player player && (player.isSpectator() || player.getAbilities().invulnerable));
    }

    /** Kill and out-of-world damage pass invulnerability. */
    public boolean isInvulnerableTo(DamageSource source) {
        return isInvulnerable() && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.FELL_OUT_OF_WORLD);
    }

    /**
     * Posts LivingIncomingDamageEvent (cancel or change the amount), keeps the 10-tick hurt cooldown in which only
     * a bigger hit counts (by its excess), takes the hit off absorption and health, and dies at 0 health.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level.isClientSide || isRemoved() || isDeadOrDying() || isInvulnerableTo(source)) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = incoming.getAmount();
        boolean bypassCooldown = source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.FELL_OUT_OF_WORLD);
        if (invulnerableTime > 10 && !bypassCooldown) {
            if (amount <= lastHurt) return false;
            float excess = amount - lastHurt;
            lastHurt = amount;
            actuallyHurt(source, excess);
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
        }
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            if (attacker instanceof Player player) setLastHurtByPlayer(player);
            attacker.setLastHurtMob(this);
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Posts LivingDamageEvent.Pre (it may change the damage), then takes it off absorption first, then health. */
    protected void actuallyHurt(DamageSource source, float amount) {
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        float damage = pre.getNewDamage();
        if (damage <= 0.0F) return;
        float absorbed = Math.min(absorptionAmount, damage);
        absorptionAmount -= absorbed;
        damage -= absorbed;
        if (damage > 0.0F) setHealth(getHealth() - damage);
    }

    /** Posts LivingDeathEvent; if not cancelled the entity is dead and, unless a player, leaves 20 ticks later. */
    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
    }

    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    @Override
    public void tick() {
        super.tick();
        if (level != null && !level.isClientSide) tickEffects();
        if (isUsingItem()) {
            if (getItemInHand(usedItemHand) != useItem) stopUsingItem(); else ticksUsingItem++;
        }
        if (invulnerableTime > 0) invulnerableTime--;
        swinging = false;
        if (isDeadOrDying() && !(this instanceof Player) && ++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    @Override
    public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
}
