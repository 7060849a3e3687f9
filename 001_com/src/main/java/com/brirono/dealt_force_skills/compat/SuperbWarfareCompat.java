/*
 * Bridges to the optional Superb Warfare mod by reflection: it damages vehicles in an area, sets
 * up commander vehicles and speeds up weapons on vehicles, held guns and the client handler.
 * Nearly every entry point checks isLoaded(), and reflective failures are caught and turned into a
 * no-op or neutral value (null, 0, false). Commander vehicles follow registeredVehicleType, then
 * spawnVehicleContainer and writeContainerPayload, which calls configureCommanderVehicle;
 * maintainCommanderVehicle is then called repeatedly on the live entity. Shared state is the
 * lazily resolved vehicle class with its health methods, per-class caches of discovered timer,
 * ammo and heat fields, and NBT profiles on entities and gun tags. Those profiles record the
 * first-seen base values, so each call scales from the same base instead of compounding earlier
 * results.
 */
package com.brirono.dealt_force_skills.compat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

/**
 * Small reflective bridge for optional Superb Warfare APIs.
 */
public final class SuperbWarfareCompat {
    /**
     * Serializes the SEEK_WEAPON_INFO object to a JSON tree and turns the merged override back
     * into the string stored on the gun tag.
     */
    private static final Gson GSON = new Gson();

    private static final String MOD_ID = "superbwarfare";
    private static final String VEHICLE_ENTITY_CLASS =
            "com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity";
    /**
     * Share of a vehicle's max health that one magnetic bomb equivalent deals at zero distance;
     * for example, max health 200 with 2 equivalents at distance 0 gives 200 * 0.25 * 2 = 100
     * damage.
     */
    private static final float MAGNETIC_BOMB_MAX_HEALTH_FRACTION = 0.25f;

    /**
     * Set after the first resolution attempt even when it failed, so a missing class is looked up
     * only once; volatile because vehicleClass() reads it outside the lock in a double-checked
     * pattern.
     */
    private static volatile boolean vehicleClassResolved;
    /**
     * Stays null when the mod is absent or any reflective lookup fails; the three health methods
     * are assigned and cleared together with it.
     */
    private static volatile Class<?> vehicleClass;
    private static volatile Method getMaxHealthMethod;
    private static volatile Method getHealthMethod;
    private static volatile Method setHealthMethod;

    /**
     * Requested energy for commander vehicles; setEnergy clamps it to the vehicle's reported
     * getMaxEnergy before applying it.
     */
    private static final int COMMANDER_VEHICLE_VALUE = 1_000_000;
    /**
     * Rate applied to fire, aim and bolt timing on commander vehicles, while reload is left at
     * 1.0; with rate 5 a 10-tick delay becomes ceil(10 / 5) = 2 ticks.
     */
    private static final double COMMANDER_WEAPON_SPEED = 5.0D;
    /**
     * Ammo target used when no positive base magazine or limit is recorded, instead of the tenfold
     * scaleAmmo value.
     */
    private static final int COMMANDER_FEED_AMMO_LIMIT = 1000;

    /**
     * Boolean written to entity persistent data each time the commander weapons are maintained.
     */
    private static final String AMMO_TUNED = "CommanderAmmoTuned";
    /**
     * Compound in entity persistent data holding base values under keys such as weapon_0,
     * weapon_0_fire_time, weapon_0_reloadtime and gun_data_<map key>.
     */
    private static final String AMMO_PROFILE = "CommanderWeaponAmmoProfile";
    /**
     * Compound holding base counts for synced ammo accessors, keyed by declaring class simple name
     * and field name.
     */
    private static final String AMMO_DATA_PROFILE = "CommanderVehicleAmmoDataProfile";
    /**
     * Key name for a forced cannot-fire marker.
     */
    private static final String FORCED_CANNOT_FIRE = "CommanderCompatForcedCannotFire";
    /**
     * Marker in the gun data tag that updateGunDisabledState sets, so clearLegacyGunStop undoes
     * only the stopped and forceStop flags this class set.
     */
    private static final String FORCED_GUN_STOP = "CommanderCompatForcedGunStop";
    private static final String GUN_DATA_TAG = "GunData";
    private static final String GUN_OVERRIDE_TAG = "Override";

    private static final String GUN_ITEM_CLASS = "com.atsuishio.superbwarfare.item.gun.GunItem";
    private static final String GUN_DATA_CLASS = "com.atsuishio.superbwarfare.data.gun.GunData";
    private static final String GUN_PROP_CLASS = "com.atsuishio.superbwarfare.data.gun.GunProp";
    private static final String PROP_CONTEXT_CLASS = "com.atsuishio.superbwarfare.data.Prop$PropModifyContext";
    /**
     * Marker in vehicle persistent data that setVehicleWeaponDisabled sets only when it actually
     * turned a cannot-fire flag on.
     */
    private static final String DISABLED_TAG = "dealt_force_skills.superbwarfare_disabled";
    private static final String GUN_DATA_OVERRIDE = "Override";
    /**
     * Bookkeeping compound inside the gun tag. ACTIVE says an override is managed, BASE holds the
     * override string before scaling, APPLIED holds the string last written, and PROFILE holds the
     * GunModifierState.profile() it was built from.
     */
    private static final String DFS_OVERRIDE_TAG = "DFSWeaponOverride";
    private static final String DFS_OVERRIDE_ACTIVE = "DFSWeaponOverrideActive";
    private static final String DFS_OVERRIDE_BASE = "DFSWeaponOverrideBase";
    private static final String DFS_OVERRIDE_APPLIED = "DFSWeaponOverrideApplied";
    private static final String DFS_OVERRIDE_PROFILE = "DFSWeaponOverrideProfile";
    /**
     * Gun properties measured in ticks, which are divided by their rate;
     * GunModifierState.multiplier picks the rate for each, and both gunProperties and
     * applyGunOverride iterate this list.
     */
    private static final List<String> DURATION_PROPERTIES = List.of(
            "SHOOT_DELAY", "SHOOT_DELAY_TIME", "BURST_COOLDOWN",
            "NORMAL_RELOAD_TIME", "EMPTY_RELOAD_TIME",
            "PREPARE_TIME", "PREPARE_LOAD_TIME", "PREPARE_AMMO_LOAD_TIME", "PREPARE_EMPTY_TIME",
            "ITERATIVE_TIME", "ITERATIVE_AMMO_LOAD_TIME", "FINISH_TIME",
            "BOLT_ACTION_TIME", "SEEK_TIME"
    );
    /**
     * Static EntityDataAccessor field names treated as running timers; discoverDataAccessors
     * matches them by exact field name.
     */
    private static final Set<String> VEHICLE_TIMER_ACCESSORS = Set.of(
            "FIRE_TIME", "CANNON_FIRE_TIME", "GUN_FIRE_TIME", "COOL_DOWN", "CHARGING_TIME"
    );
    /**
     * Synced ammo counters topped up by refillVehicleAmmoData.
     */
    private static final Set<String> VEHICLE_AMMO_ACCESSORS = Set.of(
            "AMMO", "AMMO_COUNT", "MG_AMMO", "MAX_AMMO", "MISSILE_COUNT",
            "LOADED_ROCKET", "LOADED_BOMB", "LOADED_MISSILE", "LOADED_DRONE"
    );
    /**
     * Synced heat values reset to 0 by clearHeat.
     */
    private static final Set<String> VEHICLE_HEAT_ACCESSORS = Set.of("HEAT", "COAX_HEAT");
    /**
     * Per concrete entity class caches filled once by computeIfAbsent; the stored lists are
     * immutable copies, so one discovery is shared by every later call for that class.
     */
    private static final Map<Class<?>, List<Field>> VEHICLE_INSTANCE_TIMERS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> VEHICLE_DATA_TIMERS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> VEHICLE_AMMO_DATA = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> VEHICLE_HEAT_DATA = new ConcurrentHashMap<>();

    /**
     * No instances; every member is static.
     */
    private SuperbWarfareCompat() {
    }

    /**
     * Damages each vehicle whose bounding box lies within radius of center, measured from center
     * to the box's closest point, with linear falloff and an optional block line-of-sight check.
     * Vehicles whose max health is unreadable or non-positive are skipped.
     */
    public static void damageVehicles(ServerLevel level, Vec3 center, double radius, DamageSource source, Entity excludedEntity,
                                      float magneticBombEquivalents, boolean requireLineOfSight) {
        // Invalid input, a non-positive radius or bomb count, or an absent mod makes the whole
        // call a no-op.
        if (level == null || center == null || source == null || radius <= 0.0D || magneticBombEquivalents <= 0.0f
                || !isLoaded()) {
            return;
        }

        // Cube of half-size radius used only as a coarse query; the exact spherical distance check
        // follows per entity.
        AABB searchBox = new AABB(center, center).inflate(radius);
        for (Entity entity : level.getEntities(
                (Entity) null,
                searchBox,
                candidate -> candidate != excludedEntity && isVehicle(candidate) && !candidate.isRemoved())) {
            AABB bounds = entity.getBoundingBox();
            // Measuring to the closest box point lets large vehicles be hit at their edge; a
            // center inside the box yields distance 0 and full damage.
            Vec3 hitPoint = closestPoint(center, bounds);
            double distance = hitPoint.distanceTo(center);
            if (distance > radius) {
                continue;
            }
            // The ray goes to the box point, not the entity center, so a vehicle partly behind
            // cover can still be reached at a visible corner.
            if (requireLineOfSight && !hasLineOfSight(level, center, hitPoint, entity)) {
                continue;
            }

            // Read through the cached getMaxHealth method; 0 here means unknown or invalid and
            // skips the entity.
            float maxHealth = maxHealth(entity);
            if (maxHealth <= 0.0f) {
                continue;
            }

            // Linear falloff: radius 8 and distance 2 give 1 - 0.25 = 0.75, so max health 400 and
            // 1 equivalent give 400 * 0.25 * 1 * 0.75 = 75 damage.
            float falloff = Math.max(0.0f, 1.0f - (float) (distance / radius));
            float damage = maxHealth * MAGNETIC_BOMB_MAX_HEALTH_FRACTION * magneticBombEquivalents * falloff;
            if (damage <= 0.0f) {
                continue;
            }

            // Uses the entity's own hurt, so the vehicle's damage rules still apply to the amount.
            entity.hurt(source, damage);
            // Set whether or not hurt accepted the damage.
            entity.hurtMarked = true;
        }
    }

    /**
     * Removes every vehicle from the given list in place, so the list must be modifiable; with the
     * mod absent, a null or empty list, the list is left as it is.
     */
    public static void removeVehicles(List<Entity> entities) {
        if (entities == null || entities.isEmpty() || !isLoaded()) {
            return;
        }

        // Only Superb Warfare vehicles are removed from the list.
        entities.removeIf(SuperbWarfareCompat::isVehicle);
    }

    /**
     * The first call triggers the lazy class resolution; it returns false for null entities and
     * whenever the vehicle class could not be resolved.
     */
    public static boolean isVehicle(Entity entity) {
        Class<?> type = vehicleClass();
        return entity != null && type != null && type.isInstance(entity);
    }

    /**
     * Queried on every call rather than cached in a field.
     */
    public static boolean isLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }

    /**
     * Returns null when the mod is absent or the class failed to resolve; the volatile flag lets
     * later calls skip the synchronized block.
     */
    private static Class<?> vehicleClass() {
        if (!isLoaded()) {
            return null;
        }
        // The flag is checked again inside the lock, so only one thread performs the lookup.
        if (!vehicleClassResolved) {
            synchronized (SuperbWarfareCompat.class) {
                if (!vehicleClassResolved) {
                    try {
                        // If any of the four lookups throws, all four fields are reset below, so a
                        // resolved class always comes with all three health methods.
                        vehicleClass = Class.forName(VEHICLE_ENTITY_CLASS);
                        // The health accessors are resolved once and cached.
                        getMaxHealthMethod = vehicleClass.getMethod("getMaxHealth");
                        getHealthMethod = vehicleClass.getMethod("getHealth");
                        setHealthMethod = vehicleClass.getMethod("setHealth", float.class);
                    } catch (ReflectiveOperationException | LinkageError ignored) {
                        vehicleClass = null;
                        getMaxHealthMethod = null;
                        getHealthMethod = null;
                        setHealthMethod = null;
                    }
                    // Set after failure too, so later calls return the cached null without
                    // retrying.
                    vehicleClassResolved = true;
                }
            }
        }
        return vehicleClass;
    }

    /**
     * Returns 0 when the method is unresolved, the entity is not a vehicle, the result is not a
     * Number, or the call fails.
     */
    private static float maxHealth(Entity entity) {
        Method method = getMaxHealthMethod;
        if (method == null || !isVehicle(entity)) {
            return 0.0f;
        }
        try {
            Object value = method.invoke(entity);
            return value instanceof Number number ? number.floatValue() : 0.0f;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return 0.0f;
        }
    }

    /**
     * getMaxHealthMethod is not checked here because the resolver assigns it together with the two
     * checked methods.
     */
    private static void repairVehicle(Entity entity) {
        if (!isVehicle(entity) || getHealthMethod == null || setHealthMethod == null) {
            return;
        }
        try {
            Object maxValue = getMaxHealthMethod.invoke(entity);
            Object currentValue = getHealthMethod.invoke(entity);
            if (!(maxValue instanceof Number maxNumber) || !(currentValue instanceof Number currentNumber)) {
                return;
            }
            // Worked case: max 300 and current 100 give min(300, 100 + 12) = 112; current 295
            // gives min(300, 307) = 300.
            float max = maxNumber.floatValue();
            float current = currentNumber.floatValue();
            // Skip invalid values and vehicles already at full health.
            if (!Float.isFinite(max) || !Float.isFinite(current) || max <= 0.0f || current >= max) {
                return;
            }
            // Restore 4% of max health per call.
            setHealthMethod.invoke(entity, Math.min(max, current + max * 0.04f));
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
        }
    }

    /**
     * Clamps each axis of the point into the box; point x 5 against box x range [1, 2] gives x 2,
     * and a point inside keeps its coordinates.
     */
    private static Vec3 closestPoint(Vec3 point, AABB bounds) {
        double x = Math.max(bounds.minX, Math.min(point.x, bounds.maxX));
        double y = Math.max(bounds.minY, Math.min(point.y, bounds.maxY));
        double z = Math.max(bounds.minZ, Math.min(point.z, bounds.maxZ));
        return new Vec3(x, y, z);
    }

    /**
     * True when the points are under 0.01 apart (squared distance below 1e-4), which avoids a
     * zero-length clip. Otherwise it clips against block colliders only, ignoring fluids, and
     * accepts a miss or a hit within 0.5 blocks of the target, so blocks touching the vehicle near
     * that point do not block it.
     */
    private static boolean hasLineOfSight(ServerLevel level, Vec3 center, Vec3 target, Entity context) {
        if (center.distanceToSqr(target) < 1.0E-4D) {
            return true;
        }
        HitResult result = level.clip(new ClipContext(
                center,
                target,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                context
        ));
        return result.getType() == HitResult.Type.MISS || result.getLocation().distanceToSqr(target) < 0.25D;
    }

    /**
     * Repair and energy run only when the entity's tickCount is a multiple of 20; weapon
     * maintenance runs on every call; entities without the given marker tag are ignored.
     */
    public static void maintainCommanderVehicle(Entity entity, String tag) {
        if (entity == null || !isLoaded() || !isCommanderVehicle(entity, tag)) {
            return;
        }
        if (entity.tickCount % 20 == 0) {
            repairVehicle(entity);
            setEnergy(entity, COMMANDER_VEHICLE_VALUE);
        }
        maintainCommanderWeapons(entity);
    }

    /**
     * The tag is a boolean key in persistent data; a missing key reads as false.
     */
    public static boolean isCommanderVehicle(Entity entity, String tag) {
        return entity != null && isVehicle(entity) && entity.getPersistentData().getBoolean(tag);
    }

    /**
     * Checks the fixed default marker key; applyWeaponSpeedModifiers uses this overload, so its
     * commander check sees only that key.
     */
    public static boolean isCommanderVehicle(Entity entity) {
        return isCommanderVehicle(entity, "dealt_force_skills.commander_vehicle");
    }

    /**
     * Returns the entity type only when the id parses, belongs to the mod's namespace, is
     * registered and builds a vehicle instance; otherwise null.
     */
    public static EntityType<?> registeredVehicleType(ServerLevel level, String vehicleId) {
        if (!isLoaded() || level == null || vehicleId == null || vehicleId.isBlank()) {
            return null;
        }
        ResourceLocation id;
        try {
            // Malformed ids throw from parse and end here as null rather than propagating.
            id = ResourceLocation.parse(vehicleId);
        } catch (RuntimeException ignored) {
            return null;
        }
        if (!MOD_ID.equals(id.getNamespace())) {
            return null;
        }
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
        if (type == null) {
            return null;
        }
        // The type must create an actual SWM vehicle, not merely an entity from the correct namespace.
        Entity candidate = type.create(level);
        // The probe entity is discarded right after the check; it is created only to test the
        // runtime class.
        boolean vehicle = candidate != null && isVehicle(candidate);
        if (candidate != null) {
            candidate.discard();
        }
        return vehicle ? type : null;
    }

    /**
     * Places the mod's container block, stores a configured commander vehicle in its block entity,
     * then sets the facing and opened properties; returns true only when both the block and its
     * payload were written.
     */
    public static boolean spawnVehicleContainer(ServerLevel level, BlockPos pos, Direction direction, EntityType<?> type, String tag) {
        if (!isLoaded() || level == null || pos == null || type == null) {
            return false;
        }
        // Places SWM's container block and stores the configured vehicle in it.
        Block block = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.fromNamespaceAndPath(MOD_ID, "container")).orElse(null);
        // setBlock returns false when placement fails, and nothing has been changed yet at that
        // point.
        if (block == null || !level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL)) {
            return false;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // On payload failure the block just placed is removed, so no empty container is left
        // behind.
        if (blockEntity == null || !writeContainerPayload(blockEntity, level, type, tag)) {
            level.removeBlock(pos, false);
            return false;
        }

        // The state is read back from the level and only properties named facing or opened are
        // changed; facing is skipped when direction is null.
        BlockState state = level.getBlockState(pos);
        for (Property<?> property : state.getProperties()) {
            if ("facing".equals(property.getName()) && direction != null) {
                state = setProperty(state, property, direction);
            } else if ("opened".equals(property.getName())) {
                state = setProperty(state, property, Boolean.TRUE);
            }
        }
        // The adjusted state is written again, then the block entity is marked changed and a block
        // update is sent with the same state as old and new.
        level.setBlock(pos, state, Block.UPDATE_ALL);
        blockEntity.setChanged();
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        return true;
    }

    /**
     * Marks the entity with the tag and, if it is a LivingEntity, sets its health to max. It then
     * requests energy and tunes weapons; a vehicle that is not a LivingEntity keeps its current
     * health.
     */
    public static void configureCommanderVehicle(Entity entity, String tag) {
        if (entity == null || !isLoaded() || !isVehicle(entity)) {
            return;
        }
        entity.getPersistentData().putBoolean(tag, true);
        if (entity instanceof LivingEntity living) {
            living.setHealth(living.getMaxHealth());
        }
        setEnergy(entity, COMMANDER_VEHICLE_VALUE);
        maintainCommanderWeapons(entity);
    }

    /**
     * Tests every registered entity type in the mod's namespace by building and discarding an
     * instance; the result is sorted by the id string and returned as an immutable copy.
     */
    public static List<ResourceLocation> registeredVehicleIds(Level level) {
        if (!isLoaded() || level == null) {
            return Collections.emptyList();
        }
        List<ResourceLocation> result = new ArrayList<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            if (id == null || !MOD_ID.equals(id.getNamespace())) {
                continue;
            }
            Entity candidate = type.create(level);
            boolean vehicle = candidate != null && isVehicle(candidate);
            if (candidate != null) {
                candidate.discard();
            }
            if (vehicle) {
                result.add(id);
            }
        }
        result.sort(Comparator.comparing(ResourceLocation::toString));
        return List.copyOf(result);
    }

    /**
     * Builds a fresh vehicle, configures it as commander, saves it without its type id and
     * discards it; the type and tag go into the block entity's public entityType and entityTag
     * fields.
     */
    private static boolean writeContainerPayload(BlockEntity blockEntity, ServerLevel level, EntityType<?> type, String markerTag) {
        Entity vehicle = type.create(level);
        if (vehicle == null || !isVehicle(vehicle)) {
            return false;
        }
        // The vehicle is configured as a commander vehicle before it is saved into the container payload.
        configureCommanderVehicle(vehicle, markerTag);
        // Saving after configuration means the marker and tuned ammo, energy and profile data
        // travel inside the stored tag.
        CompoundTag entityTag = new CompoundTag();
        vehicle.saveWithoutId(entityTag);
        vehicle.discard();
        try {
            // getField finds only public fields, so both fields must be public on the block entity
            // class or one of its superclasses.
            Field entityType = blockEntity.getClass().getField("entityType");
            Field payload = blockEntity.getClass().getField("entityTag");
            entityType.set(blockEntity, type);
            payload.set(blockEntity, entityTag);
            return true;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Sets only Direction values on DirectionProperty and Boolean values on BooleanProperty; any
     * other pairing returns the state unchanged.
     */
    private static BlockState setProperty(BlockState state, Property<?> property, Object value) {
        try {
            if (property instanceof DirectionProperty directionProperty && value instanceof Direction direction) {
                return state.setValue(directionProperty, direction);
            }
            if (property instanceof BooleanProperty booleanProperty && value instanceof Boolean flag) {
                return state.setValue(booleanProperty, flag);
            }
        } catch (IllegalArgumentException ignored) {
            // Keep the block usable if the state does not accept the property.
        }
        return state;
    }

    /**
     * Widens to double and uses the general numeric path below.
     */
    private static void invokeNumeric(Entity entity, String name, int value) {
        invokeNumeric(entity, name, (double) value);
    }

    /**
     * Invokes every public one-argument method with this name whose parameter is a numeric
     * primitive or wrapper, so each matching overload is called. For value 2.6, int parameters get
     * 3 by rounding while long parameters get 2 by truncation.
     */
    private static void invokeNumeric(Entity entity, String name, double value) {
        for (Method method : entity.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != 1) {
                continue;
            }
            Class<?> parameter = method.getParameterTypes()[0];
            Object converted = null;
            if (parameter == int.class || parameter == Integer.class) {
                converted = (int) Math.round(value);
            } else if (parameter == long.class || parameter == Long.class) {
                converted = (long) value;
            } else if (parameter == float.class || parameter == Float.class) {
                converted = (float) value;
            } else if (parameter == double.class || parameter == Double.class) {
                converted = value;
            }
            if (converted != null) {
                try {
                    method.invoke(entity, converted);
                } catch (IllegalAccessException | InvocationTargetException | RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Gives energy through getEnergyStorage().receiveEnergy(amount, false), or else through a
     * declared setEnergy(int); in both paths the amount is min(requested, max(0, getMaxEnergy)).
     */
    private static void setEnergy(Entity entity, int requested) {
        // Prefer the vehicle's energy storage receive path.
        try {
            Method storage = entity.getClass().getMethod("getEnergyStorage");
            Object energy = storage.invoke(entity);
            // A null storage falls through to the setter path, as does any exception from the
            // three reflective calls.
            if (energy != null) {
                Method receive = energy.getClass().getMethod("receiveEnergy", int.class, boolean.class);
                int max = Math.max(0, ((Number) entity.getClass().getMethod("getMaxEnergy").invoke(entity)).intValue());
                receive.invoke(energy, Math.min(requested, max), false);
                return;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }

        // Fall back to a declared setEnergy(int) method anywhere in the class hierarchy.
        try {
            // Walks up the hierarchy with getDeclaredMethod, so non-public setEnergy methods are
            // found and made accessible.
            Class<?> current = entity.getClass();
            while (current != null) {
                try {
                    Method setter = current.getDeclaredMethod("setEnergy", int.class);
                    setter.setAccessible(true);
                    int max = ((Number) entity.getClass().getMethod("getMaxEnergy").invoke(entity)).intValue();
                    setter.invoke(entity, Math.min(requested, Math.max(0, max)));
                    return;
                } catch (NoSuchMethodException ignored) {
                    current = current.getSuperclass();
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    private static void maintainCommanderWeapons(Entity entity) {
        // Both weapon styles are tried on every call, because a vehicle may expose either, both or
        // neither.
        boolean legacyWeapons = maintainLegacyVehicleWeapons(entity,
                COMMANDER_WEAPON_SPEED, 1.0D, COMMANDER_WEAPON_SPEED, COMMANDER_WEAPON_SPEED, true, true);
        boolean modernWeapons = maintainGunDataVehicleWeapons(entity,
                COMMANDER_WEAPON_SPEED, 1.0D, COMMANDER_WEAPON_SPEED, COMMANDER_WEAPON_SPEED, true, true);
        // Runs on every call regardless of weapon style, so synced ammo counters stay at their
        // target.
        refillVehicleAmmoData(entity, entity.getPersistentData());
        entity.getPersistentData().putBoolean(AMMO_TUNED, true);
        // Clear vehicle heat so the weapons stay usable.
        clearHeat(entity);

        // The generic timer fallback runs only when neither weapon style was found.
        if (!legacyWeapons && !modernWeapons) {
            accelerateVehicleTimers(entity, COMMANDER_WEAPON_SPEED, 1.0D);
        }
    }

    /** Updates vehicles that expose their weapons as an array of weapon objects. */
    private static boolean maintainLegacyVehicleWeapons(Entity entity, double fireRate, double reloadRate,
                                                        double aimRate, double boltRate, boolean commanderSupply,
                                                        boolean autoRefill) {
        // getCompound returns a new empty tag when the key is missing, so the profile is put back
        // after tuning for first-time entries to persist.
        CompoundTag persistent = entity.getPersistentData();
        // Uses getAllWeapons() first, then an availableWeapons field found anywhere in the class
        // hierarchy.
        Object weapons = invokeNoArg(entity, "getAllWeapons");
        if (weapons == null) {
            weapons = readField(entity, "availableWeapons");
        }
        if (weapons == null || !weapons.getClass().isArray() || Array.getLength(weapons) <= 0) {
            return false;
        }

        // The single-element index array is a counter shared across recursion, so keys weapon_0,
        // weapon_1 follow traversal order; keys stay matched to weapons only while that order
        // stays the same between calls.
        CompoundTag profile = persistent.getCompound(AMMO_PROFILE);
        // SWM vehicles may expose the same weapon instance in several seat/selection arrays.
        tuneWeaponArray(weapons, profile, new int[]{0}, new IdentityHashMap<>(),
                positiveMultiplier(fireRate), positiveMultiplier(reloadRate),
                positiveMultiplier(aimRate), positiveMultiplier(boltRate), commanderSupply, autoRefill);
        persistent.put(AMMO_PROFILE, profile);
        return true;
    }

    /** Updates vehicles that expose a public GunData map. */
    private static boolean maintainGunDataVehicleWeapons(Entity entity, double fireRate, double reloadRate,
                                                         double aimRate, double boltRate, boolean commanderSupply,
                                                         boolean autoRefill) {
        // Only a non-empty Map from getGunDataMap counts as having modern weapons.
        Object rawMap = invokeNoArg(entity, "getGunDataMap");
        if (!(rawMap instanceof Map<?, ?> source) || source.isEmpty()) {
            return false;
        }

        CompoundTag profile = entity.getPersistentData().getCompound(AMMO_PROFILE);
        // Each entry gets a fresh GunModifierState, so the magazineRate set for one gun does not
        // leak to the next.
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            Object gunData = entry.getValue();
            if (gunData == null) {
                continue;
            }
            GunModifierState state = new GunModifierState();
            state.fireRate = positiveMultiplier(fireRate);
            state.reloadRate = positiveMultiplier(reloadRate);
            state.aimRate = positiveMultiplier(aimRate);
            state.boltRate = positiveMultiplier(boltRate);
            state.autoRefill = autoRefill;
            int desiredAmmo = 0;

            // Commander supply: with a positive MAGAZINE the first value seen is stored as base
            // and the target becomes ten times it. For example, magazine 30 stores 30 and targets
            // 300; on later calls the stored 30 is used even if MAGAZINE then reads 300.
            if (commanderSupply) {
                String key = "gun_data_" + entry.getKey();
                int currentMagazine = readGunIntProperty(gunData, "MAGAZINE");
                // A magazine of 0, also returned when reading fails, drops any stored base and
                // uses the fixed feed limit of 1000.
                if (currentMagazine <= 0) {
                    profile.remove(key);
                    desiredAmmo = COMMANDER_FEED_AMMO_LIMIT;
                } else {
                    int base = profile.contains(key, CompoundTag.TAG_INT)
                            ? Math.max(1, profile.getInt(key)) : currentMagazine;
                    if (!profile.contains(key, CompoundTag.TAG_INT) || profile.getInt(key) <= 0) {
                        profile.putInt(key, base);
                    }
                    desiredAmmo = scaleAmmo(base);
                    state.magazineRate = 10.0D;
                }
                // Each holder is written only when it exists and differs from the target.
                refillGunNumber(gunData, "virtualAmmo", desiredAmmo);
                refillGunNumber(gunData, "backupAmmoCount", desiredAmmo);
                // Heat is reset only when positive and overHeat only when true, which avoids
                // needless writes.
                if (numberAboveZero(readGunNumberValue(gunData, "heat"))) {
                    setGunNumberValue(gunData, "heat", 0);
                }
                if (Boolean.TRUE.equals(readGunBooleanValue(gunData, "overHeat"))) {
                    setGunBooleanValue(gunData, "overHeat", false);
                }
            }

            // Running timers are left untouched here.
            applyGunPropertyModifiers(gunData, state, false);
            // Without commander supply the refill target is the gun's own magazine size; the
            // refill is skipped when that size reads 0.
            if (autoRefill) {
                if (!commanderSupply) {
                    desiredAmmo = readGunIntProperty(gunData, "MAGAZINE");
                }
                if (readGunIntProperty(gunData, "MAGAZINE") > 0) {
                    refillCurrentGunAmmo(gunData, desiredAmmo);
                }
            }
        }
        // Write the map back through the public setter so the changes are applied.
        invokeMapSetter(entity, "setGunDataMap", new LinkedHashMap<>(source));
        // Only the commander path changes the profile, so only it writes the profile back.
        if (commanderSupply) {
            entity.getPersistentData().put(AMMO_PROFILE, profile);
        }
        return true;
    }

    /**
     * Looks up the GunProp constant by name and calls GunData.get(GunProp); a non-number or any
     * failure yields 0, which callers treat as no magazine.
     */
    private static int readGunIntProperty(Object gunData, String propertyName) {
        try {
            Class<?> propClass = Class.forName(GUN_PROP_CLASS);
            Object property = propClass.getField(propertyName).get(null);
            Object value = gunData.getClass().getMethod("get", propClass).invoke(gunData, property);
            return value instanceof Number number ? number.intValue() : 0;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            return 0;
        }
    }

    /**
     * Recurses into nested arrays and skips nulls; the identity map lets a weapon instance
     * reachable through several arrays get one key and one tuning per call.
     */
    private static void tuneWeaponArray(Object array, CompoundTag profile, int[] index,
                                        IdentityHashMap<Object, Boolean> visited, double fireRate, double reloadRate,
                                        double aimRate, double boltRate, boolean commanderSupply, boolean autoRefill) {
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            Object value = Array.get(array, i);
            if (value == null) {
                continue;
            }
            if (value.getClass().isArray()) {
                tuneWeaponArray(value, profile, index, visited, fireRate, reloadRate, aimRate, boltRate,
                        commanderSupply, autoRefill);
                continue;
            }
            // put returns the previous value, so non-null means this instance was already tuned in
            // this pass.
            if (visited.put(value, Boolean.TRUE) != null) {
                continue;
            }

            String key = "weapon_" + index[0]++;
            // Read before any write; 0 means either no public int maxAmmo field or a real zero.
            int currentMax = readIntField(value, "maxAmmo");
            if (commanderSupply) {
                boolean firstProfile = !profile.contains(key, CompoundTag.TAG_INT);
                String defaultLimitKey = key + "_default_limit";
                // Weapons without a usable recorded limit get the fixed feed limit instead of a scaled one.
                boolean missingLimit = profile.getBoolean(defaultLimitKey)
                        || currentMax <= 0
                        || (!firstProfile && profile.getInt(key) == 1 && currentMax == scaleAmmo(1));
                // Trace: a weapon first seen with maxAmmo 1 stores base 1 and raises maxAmmo to
                // 10. On the next call base 1 with max 10 counts as a missing limit, so the
                // default-limit flag is set and the target becomes 1000 from then on.
                int desired;
                if (missingLimit) {
                    profile.remove(key);
                    profile.putBoolean(defaultLimitKey, true);
                    desired = COMMANDER_FEED_AMMO_LIMIT;
                } else {
                    profile.remove(defaultLimitKey);
                    // A stored base is floored at 1 so a corrupt non-positive entry still scales
                    // to a positive target.
                    int base = firstProfile ? currentMax : Math.max(1, profile.getInt(key));
                    if (firstProfile || profile.getInt(key) <= 0) {
                        profile.putInt(key, base);
                    }
                    desired = scaleAmmo(base);
                }
                if (desired > 0) {
                    // maxAmmo is only raised, never lowered, while backupAmmo is set to the target
                    // every time.
                    if (currentMax < desired) {
                        writeIntField(value, "maxAmmo", desired);
                    }
                    // Keep backupAmmo in step with the commander supply.
                    writeIntField(value, "backupAmmo", desired);
                }
            }

            // Top up the current ammo to the effective maximum.
            int effectiveMax = readIntField(value, "maxAmmo");
            // Reads maxAmmo again after the possible write above, so the top-up uses the raised
            // limit.
            if (autoRefill && effectiveMax > 0 && readIntField(value, "currentAmmo") != effectiveMax) {
                writeIntField(value, "currentAmmo", effectiveMax);
            }

            // The first positive fireTime becomes the base, and every later call writes the scaled
            // base, so repeated calls do not compound; base 10 at rate 5 writes 2. Once stored,
            // the base is rewritten even when fireTime currently reads 0.
            String fireTimeKey = key + "_fire_time";
            int currentFireTime = readIntField(value, "fireTime");
            if (currentFireTime > 0 || profile.contains(fireTimeKey, CompoundTag.TAG_INT)) {
                int baseFireTime = profile.contains(fireTimeKey, CompoundTag.TAG_INT)
                        ? profile.getInt(fireTimeKey) : currentFireTime;
                profile.putInt(fireTimeKey, baseFireTime);
                writeIntField(value, "fireTime", scaledDuration(baseFireTime, fireRate));
            }

            // Handles the remaining duration-like int fields with per-field bases stored under the
            // same weapon key.
            scaleLegacyDurationFields(value, profile, key, fireRate, reloadRate, aimRate, boltRate);
        }
    }

    /**
     * Walks declared non-static int fields up to Object and scales those whose lowercase names
     * look like durations, except firetime, which has its own key above. Each base is stored under
     * key_<lowercase name>, e.g. weapon_0_reloadtime.
     */
    private static void scaleLegacyDurationFields(Object weapon, CompoundTag profile, String key, double fireRate,
                                                  double reloadRate, double aimRate, double boltRate) {
        for (Class<?> type = weapon.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() != int.class || Modifier.isStatic(field.getModifiers()) || !field.trySetAccessible()) {
                    continue;
                }
                String name = field.getName().toLowerCase(Locale.ROOT);
                if (!isLegacyDurationField(name) || "firetime".equals(name)) {
                    continue;
                }
                String fieldKey = key + "_" + name;
                int current;
                try {
                    current = field.getInt(weapon);
                } catch (IllegalAccessException ignored) {
                    continue;
                }
                // Fields that are zero and have no stored base are left alone, so idle counters do
                // not get a base of 0 recorded.
                if (current <= 0 && !profile.contains(fieldKey, CompoundTag.TAG_INT)) {
                    continue;
                }
                int base = profile.contains(fieldKey, CompoundTag.TAG_INT) ? profile.getInt(fieldKey) : current;
                profile.putInt(fieldKey, base);
                // Substring order decides the rate: reloadcooldown matches reload before anything
                // else, boltactiontime takes bolt, aimtime takes aim, and other names take fire.
                // Reload is 1.0 for commanders, so ceil(base / 1) writes the base back unchanged.
                double multiplier = (name.contains("reload") || name.contains("prepare")) ? reloadRate
                        : name.contains("bolt") ? boltRate
                        : (name.contains("aim") || name.contains("seek")) ? aimRate
                        : fireRate;
                try {
                    field.setInt(weapon, scaledDuration(base, multiplier));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    /** Matches int field names that look like durations. */
    private static boolean isLegacyDurationField(String name) {
        // Plain substring tests, so names such as cooldowntime or ticksleft both match.
        return name.contains("time") || name.contains("tick") || name.contains("cooldown") || name.contains("delay");
    }

    /**
     * Public fields only, inherited ones included; a missing or non-int field reads as 0, the same
     * as a real zero.
     */
    private static int readIntField(Object object, String name) {
        try {
            Field field = object.getClass().getField(name);
            return field.getType() == int.class ? field.getInt(object) : 0;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return 0;
        }
    }

    /**
     * Returns false when the public field is missing, not an int, or cannot be set.
     */
    private static boolean writeIntField(Object object, String name, int value) {
        try {
            Field field = object.getClass().getField(name);
            if (field.getType() != int.class) {
                return false;
            }
            field.setInt(object, value);
            return true;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Searches declared fields up the hierarchy and stops at the first class declaring the name,
     * returning false there if its type is not boolean or it cannot be made accessible.
     */
    private static boolean writeBooleanField(Object object, String name, boolean value) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                if (field.getType() != boolean.class || !field.trySetAccessible()) {
                    return false;
                }
                field.setBoolean(object, value);
                return true;
            } catch (NoSuchFieldException ignored) {
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Non-commander weapons get the plain fire rate, commander vehicles at least 5. A reload rate
     * above 1.0001 becomes auto refill rather than shorter reload times, since reload is passed as
     * 1.0. Commander supply is off, so no ammo profile is written.
     */
    public static void applyWeaponSpeedModifiers(Entity entity, double fireRate, double reloadRate, double aimRate,
                                                 double aimPenalty, double boltRate) {
        if (!isVehicle(entity) || !isLoaded()) {
            return;
        }
        double effectiveFireRate = isCommanderVehicle(entity)
                ? Math.max(COMMANDER_WEAPON_SPEED, positiveMultiplier(fireRate)) : positiveMultiplier(fireRate);
        boolean autoRefill = positiveMultiplier(reloadRate) > 1.0001D;
        boolean legacyWeapons = maintainLegacyVehicleWeapons(entity, effectiveFireRate, 1.0D, aimRate,
                boltRate, false, autoRefill);
        // Only the modern path divides aim by the penalty: aim 2 with penalty 4 gives 0.5, which
        // applyGunOverride ignores as not above 1.0001. The legacy path above takes the raw aim
        // rate, where a rate of 0.5 would double durations through scaledDuration.
        boolean modernWeapons = maintainGunDataVehicleWeapons(entity, effectiveFireRate, 1.0D,
                positiveMultiplier(aimRate) / positiveMultiplier(aimPenalty), boltRate, false, autoRefill);

        if (!legacyWeapons && !modernWeapons) {
            // Without weapon data, fall back to reducing the vehicle's own timers.
            accelerateVehicleTimers(entity, effectiveFireRate, 1.0D);
        }
    }

    /**
     * The aim rate passed on is already divided by the penalty; each hand's stack is resolved to
     * its GunData separately.
     */
    public static void applyPlayerWeaponModifiers(Player player, double fireRate, double reloadRate, double aimRate,
                                                  double aimPenalty, double boltRate, boolean disabled) {
        if (player == null || !isLoaded()) {
            return;
        }

        double effectiveAim = positiveMultiplier(aimRate) / positiveMultiplier(aimPenalty);
        // Work from the vanilla inventory stacks in both hands.
        applyHandheldGunModifiers(
                player, player.getMainHandItem(), fireRate, reloadRate, effectiveAim, boltRate, disabled);
        // The offhand is skipped when empty or when it is the same stack object as the main hand,
        // so one stack is not processed twice.
        if (!player.getOffhandItem().isEmpty() && player.getOffhandItem() != player.getMainHandItem()) {
            applyHandheldGunModifiers(
                    player, player.getOffhandItem(), fireRate, reloadRate, effectiveAim, boltRate, disabled);
        }
    }

    /**
     * Adjusts the local player's client-side aim progress and fire timers.
     */
    public static void applyClientWeaponModifiers(Player player, double fireRate, double aimRate, double aimPenalty,
                                                  boolean commanderVehicle, boolean disabled) {
        if (player == null || !isLoaded()) {
            return;
        }
        // Disabling stops item use, but the aim and timer adjustments below still run.
        if (disabled) {
            player.stopUsingItem();
        }

        ItemStack stack = player.getMainHandItem();
        adjustClientAim(stack, aimRate, aimPenalty);

        // Passing the stack makes adjustClientTimer require a gun in the main hand; the vehicle
        // timer below passes null to skip that check.
        adjustClientTimer("clientTimer", fireRate, stack);
        Entity vehicle = player.getVehicle();
        if (isVehicle(vehicle)) {
            // Commander vehicles use at least a 3x rate on the client vehicle timer.
            adjustClientTimer("clientTimerVehicle",
                    commanderVehicle ? Math.max(3.0D, positiveMultiplier(fireRate)) : fireRate, null);
        }
    }

    /** Reads Superb Warfare's client zoom flags for the player's vehicle or held gun. */
    public static boolean isClientAiming(Player player) {
        // The vehicle zoom flag is checked first when riding a vehicle, then the gun zoom flag
        // when the main hand holds a gun; any reflective failure returns false.
        if (player == null || !isLoaded()) {
            return false;
        }
        try {
            Class<?> handler = clientEventHandlerClass();
            if (handler == null) {
                return false;
            }
            if (isVehicle(player.getVehicle()) && readStaticBoolean(handler, "zoomVehicle")) {
                return true;
            }
            return isGun(player.getMainHandItem()) && readStaticBoolean(handler, "zoom");
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            return false;
        }
    }

    /**
     * Sets the client handler's nearest and seeking entity to the target while the player zooms.
     * Camera position and angles are never changed.
     */
    public static void applyClientScopedTargetLock(Player player, Entity target) {
        // Requires an alive target and an active zoom, so the lock is never applied outside
        // aiming.
        if (player == null || target == null || !target.isAlive() || !isClientAiming(player)) {
            return;
        }
        try {
            Class<?> handler = clientEventHandlerClass();
            if (handler == null) {
                return;
            }
            // The suffix selects the handler's vehicle fields while riding a vehicle and the plain
            // fields otherwise.
            String suffix = isVehicle(player.getVehicle()) ? "Vehicle" : "";
            setStaticEntity(handler, "nearestEntity" + suffix, target);
            setStaticEntity(handler, "seekingEntity" + suffix, target);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
        }
    }

    /** Stops a vehicle's weapons, and re-enables them only if this method had disabled them. */
    public static void setVehicleWeaponDisabled(Entity entity, boolean disabled) {
        // The bitwise | evaluates both writes; the marker is set only if a flag went from false to
        // true, so weapons already blocked by something else are not re-enabled later.
        if (!isVehicle(entity)) {
            return;
        }
        if (disabled) {
            boolean changed = writeBoolean(entity, "cannotFire", true) | writeBoolean(entity, "cannotFireCoax", true);
            if (changed) {
                entity.getPersistentData().putBoolean(DISABLED_TAG, true);
            }
        } else if (entity.getPersistentData().getBoolean(DISABLED_TAG)) {
            writeBoolean(entity, "cannotFire", false);
            writeBoolean(entity, "cannotFireCoax", false);
            entity.getPersistentData().remove(DISABLED_TAG);
        }
    }

    /**
     * Resolves GunData through its static from(ItemStack). Modifiers are applied even when
     * disabled; disabling then also stops use and puts a 2-tick cooldown on the item.
     */
    private static void applyHandheldGunModifiers(Player player, ItemStack stack, double fireRate, double reloadRate,
                                                  double aimRate, double boltRate, boolean disabled) {
        if (!isGun(stack)) {
            return;
        }
        try {
            Class<?> gunDataClass = Class.forName(GUN_DATA_CLASS);
            Object gunData = gunDataClass.getMethod("from", ItemStack.class).invoke(null, stack);
            applyGunDataModifiers(gunData, fireRate, reloadRate, aimRate, boltRate);
            if (disabled) {
                player.stopUsingItem();
                player.getCooldowns().addCooldown(stack.getItem(), 2);
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
        }
    }

    /**
     * With reload rate 2 the state gets autoRefill true and reload rate 1.0, so reload times stay
     * as they are while the magazine is refilled to its MAGAZINE size.
     */
    private static void applyGunDataModifiers(Object gunData, double fireRate, double reloadRate, double aimRate,
                                              double boltRate) {
        if (gunData == null) {
            return;
        }

        GunModifierState state = new GunModifierState();
        state.fireRate = positiveMultiplier(fireRate);
        state.autoRefill = positiveMultiplier(reloadRate) > 1.0001D;
        // With auto refill the magazine is refilled directly instead of speeding up the reload.
        state.reloadRate = state.autoRefill ? 1.0D : positiveMultiplier(reloadRate);
        state.aimRate = positiveMultiplier(aimRate);
        state.boltRate = positiveMultiplier(boltRate);

        // Delegates with live timer reduction enabled, unlike the vehicle map path.
        applyGunPropertyModifiers(gunData, state);
        if (state.autoRefill) {
            refillCurrentGunAmmo(gunData, readGunIntProperty(gunData, "MAGAZINE"));
        }
    }

    private static void applyGunPropertyModifiers(Object gunData, GunModifierState state) {
        applyGunPropertyModifiers(gunData, state, true);
    }

    /**
     * The temporary-modifier path runs only when applyGunOverride returns false, which happens
     * only when no gun data tag can be found.
     */
    private static void applyGunPropertyModifiers(Object gunData, GunModifierState state, boolean reduceLiveTimers) {
        // Prefer a serialized override; fall back to temporary property modifiers.
        if (!applyGunOverride(gunData, state)) {
            applyLegacyGunPropertyModifiers(gunData, state);
        }
        if (reduceLiveTimers) {
            // Also shorten timers that are already running.
            reduceGunTimers(gunData, state);
        }
    }

    /**
     * Returns true if at least one property modifier was installed without an exception.
     */
    private static boolean applyLegacyGunPropertyModifiers(Object gunData, GunModifierState state) {
        boolean applied = false;
        for (String property : gunProperties(state)) {
            try {
                setGunPropertyModifier(gunData, property, state);
                applied = true;
            } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            }
        }
        return applied;
    }

    /**
     * RPM first, then every duration; MAGAZINE joins only when magazineRate is above 1.0001, which
     * only the commander map path sets.
     */
    private static List<String> gunProperties(GunModifierState state) {
        ArrayList<String> properties = new ArrayList<>();
        properties.add("RPM");
        properties.addAll(DURATION_PROPERTIES);
        // MAGAZINE is only scaled when a magazine multiplier is set.
        if (state.magazineRate > 1.0001D) {
            properties.add("MAGAZINE");
        }
        return properties;
    }

    /**
     * Installs a proxy implementing the context interface. Its apply with three arguments and a
     * Number third returns state.modify for the value, and the state fields are read when apply is
     * called, not when the proxy is built. Equality and hashCode are by identity.
     */
    private static void setGunPropertyModifier(Object gunData, String propertyName, GunModifierState state)
            throws ReflectiveOperationException {
        Class<?> propClass = Class.forName(GUN_PROP_CLASS);
        Class<?> contextClass = Class.forName(PROP_CONTEXT_CLASS);
        Object property = propClass.getField(propertyName).get(null);
        Object context = Proxy.newProxyInstance(
                contextClass.getClassLoader(),
                new Class<?>[]{contextClass},
                (proxy, method, args) -> {
                    if ("apply".equals(method.getName()) && args != null && args.length == 3 && args[2] instanceof Number number) {
                        return state.modify(propertyName, number.intValue());
                    }
                    if ("toString".equals(method.getName())) {
                        return "DFS SuperbWarfare " + propertyName;
                    }
                    if ("hashCode".equals(method.getName())) {
                        return System.identityHashCode(proxy);
                    }
                    if ("equals".equals(method.getName())) {
                        return args != null && args.length == 1 && proxy == args[0];
                    }
                    return null;
                }
        );
        gunData.getClass().getMethod("setTempProperty", propClass, contextClass).invoke(gunData, property, context);
    }

    /**
     * Scans public setTempProperty overloads whose first parameter accepts the constant and whose
     * second is an interface, and installs a proxy on the first match. Rates at or below 1.0001
     * change nothing.
     */
    private static void setTemporaryProperty(Object gunData, String propertyName, double multiplier) {
        if (multiplier <= 1.0001D) {
            return;
        }
        try {
            Class<?> propClass = Class.forName(GUN_PROP_CLASS);
            Object property = propClass.getField(propertyName).get(null);
            for (Method method : gunData.getClass().getMethods()) {
                if (!"setTempProperty".equals(method.getName())
                        || method.getParameterCount() != 2
                        || !method.getParameterTypes()[0].isInstance(property)) {
                    continue;
                }
                Class<?> contextClass = method.getParameterTypes()[1];
                if (!contextClass.isInterface()) {
                    continue;
                }
                Object context = Proxy.newProxyInstance(
                        contextClass.getClassLoader(),
                        new Class<?>[]{contextClass},
                        (proxy, called, args) -> {
                            if ("apply".equals(called.getName()) && args != null && args.length >= 3
                                    && args[args.length - 1] instanceof Number number) {
                                // The last argument is the value; RPM 600 at rate 2 becomes 1200,
                                // while a SHOOT_DELAY of 10 becomes 5.
                                int value = number.intValue();
                                // RPM is a rate, while the other properties are durations in ticks,
                                // so the same target speed needs opposite arithmetic.
                                return propertyName.equals("RPM") ? scaledUp(value, multiplier) : scaledDuration(value, multiplier);
                            }
                            if ("toString".equals(called.getName())) {
                                return "DFS SuperbWarfare " + propertyName;
                            }
                            if ("hashCode".equals(called.getName())) {
                                return System.identityHashCode(proxy);
                            }
                            if ("equals".equals(called.getName())) {
                                return args != null && args.length == 1 && proxy == args[0];
                            }
                            return null;
                        }
                );
                method.invoke(gunData, property, context);
                return;
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
        }
    }

    /** Shortens running Timer fields on the gun data and its nested reload, bolt and charge states. */
    private static void reduceGunTimers(Object gunData, GunModifierState state) {
        // Extra ticks are ceil(rate) - 1: rate 5 removes 4 ticks, 1.5 removes 1 and 1.0 removes
        // none.
        int fireTicks = extraTicks(state.fireRate);
        int reloadTicks = extraTicks(state.reloadRate);
        int boltTicks = extraTicks(state.boltRate);
        // Timers on the gun data itself are classified by field name; the reload, bolt and charge
        // objects each use a single rate for all their timers.
        reduceTimerFields(gunData, fireTicks, reloadTicks, boltTicks);
        reduceNestedTimerFields(readField(gunData, "reload"), reloadTicks);
        reduceNestedTimerFields(readField(gunData, "bolt"), boltTicks);
        reduceNestedTimerFields(readField(gunData, "charge"), fireTicks);
    }

    /**
     * Any field whose type name ends in .Timer counts; bolt names take bolt ticks, reload,
     * prepare, iterative and finish names take reload ticks, and the rest take fire ticks.
     */
    private static void reduceTimerFields(Object owner, int fireTicks, int reloadTicks, int boltTicks) {
        if (owner == null) {
            return;
        }
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Matching on the class name avoids loading the Timer class directly.
                if (!field.getType().getName().endsWith(".Timer")) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object timer = field.get(owner);
                    if (timer == null) {
                        continue;
                    }
                    String name = field.getName().toLowerCase(Locale.ROOT);
                    int ticks = name.contains("bolt") ? boltTicks
                            : (name.contains("reload") || name.contains("prepare") || name.contains("iterative") || name.contains("finish"))
                            ? reloadTicks : fireTicks;
                    reduceTimer(timer, ticks, 0);
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Returns at once when the owner is absent or the rate gives no extra ticks.
     */
    private static void reduceNestedTimerFields(Object owner, int ticks) {
        if (owner == null || ticks <= 0) {
            return;
        }
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.getType().getName().endsWith(".Timer")) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    reduceTimer(field.get(owner), ticks, 0);
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Only running timers (positive get()) are reduced, floored at minimum; current 3 with 4 ticks
     * and minimum 0 gives 0.
     */
    private static void reduceTimer(Object timer, int ticks, int minimum) {
        if (timer == null || ticks <= 0) {
            return;
        }
        try {
            int current = ((Number) timer.getClass().getMethod("get").invoke(timer)).intValue();
            if (current > 0) {
                timer.getClass().getMethod("set", int.class).invoke(timer, Math.max(minimum, current - ticks));
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    /**
     * Keeps the gun tag's Override string in step with the state. No change restores the base; the
     * first activation records the current override as base; an override rewritten by something
     * else becomes the new base. Nothing is rewritten when both the profile and the applied string
     * are unchanged.
     */
    private static boolean applyGunOverride(Object gunData, GunModifierState state) {
        CompoundTag gunTag = gunDataTag(gunData);
        if (gunTag == null) {
            return false;
        }
        CompoundTag compat = gunTag.getCompound(DFS_OVERRIDE_TAG);
        // With all rates neutral and no auto refill, the override is handed back and the
        // bookkeeping dropped; returning true still keeps the temporary-modifier path from
        // running.
        if (!state.hasChange()) {
            restoreGunOverride(gunTag, compat);
            return true;
        }

        String current = gunTag.getString(GUN_DATA_OVERRIDE);
        String applied = compat.getString(DFS_OVERRIDE_APPLIED);
        if (!compat.getBoolean(DFS_OVERRIDE_ACTIVE)) {
            compat.putBoolean(DFS_OVERRIDE_ACTIVE, true);
            compat.putString(DFS_OVERRIDE_BASE, current);
        } else if (!current.equals(applied)) {
            compat.putString(DFS_OVERRIDE_BASE, current);
        }

        String profile = state.profile();
        if (profile.equals(compat.getString(DFS_OVERRIDE_PROFILE)) && current.equals(applied)) {
            return true;
        }

        String base = compat.getString(DFS_OVERRIDE_BASE);
        // Writing the base back first means the tag holds no earlier scaled values while the
        // properties are read below.
        writeGunOverride(gunTag, base);
        JsonObject merged = parseOverride(base);
        // Scaled values are read from the resolved GunData and merged into the base override.
        putScaledGunProperty(merged, gunData, "RPM", state.fireRate, true);
        // Skipped unless magazineRate is above 1.0001, so non-commander guns keep their magazine
        // size.
        putScaledGunProperty(merged, gunData, "MAGAZINE", state.magazineRate, true);
        for (String property : DURATION_PROPERTIES) {
            putScaledGunProperty(merged, gunData, property, state.multiplier(property), false);
        }
        putScaledSeekWeaponInfo(merged, gunData, state.aimRate);

        // Stored as APPLIED so the next call can tell its own output from an outside change.
        String updated = GSON.toJson(merged);
        writeGunOverride(gunTag, updated);
        compat.putString(DFS_OVERRIDE_APPLIED, updated);
        compat.putString(DFS_OVERRIDE_PROFILE, profile);
        // Put back because getCompound returns a new detached tag when the key was missing.
        gunTag.put(DFS_OVERRIDE_TAG, compat);
        return true;
    }

    /**
     * Reads the resolved value and writes the scaled one under its serialized name; RPM 600 at
     * rate 5 adds "RPM": 3000, and NORMAL_RELOAD_TIME 40 at rate 2 adds "NormalReloadTime": 20.
     */
    private static void putScaledGunProperty(JsonObject override, Object gunData, String propertyName,
                                             double multiplier, boolean scaleUp) {
        if (multiplier <= 1.0001D) {
            return;
        }
        Number value = readGunNumberProperty(gunData, propertyName);
        if (value == null) {
            return;
        }
        int scaled = scaleUp ? scaledUp(value.intValue(), multiplier) : scaledDuration(value.intValue(), multiplier);
        override.addProperty(gunSerializationName(propertyName), scaled);
    }

    /**
     * Serializes the whole seek info object with Gson and replaces only a numeric SeekTime, so the
     * other seek settings are carried into the override as read.
     */
    private static void putScaledSeekWeaponInfo(JsonObject override, Object gunData, double aimRate) {
        if (positiveMultiplier(aimRate) <= 1.0001D) {
            return;
        }
        Object info = readGunProperty(gunData, "SEEK_WEAPON_INFO");
        if (info == null) {
            return;
        }
        JsonElement serialized = GSON.toJsonTree(info);
        if (!serialized.isJsonObject()) {
            return;
        }
        JsonObject object = serialized.getAsJsonObject();
        JsonElement seekTime = object.get("SeekTime");
        if (seekTime == null || !seekTime.isJsonPrimitive() || !seekTime.getAsJsonPrimitive().isNumber()) {
            return;
        }
        object.addProperty("SeekTime", scaledDuration(seekTime.getAsInt(), aimRate));
        override.add("SeekWeaponInfo", object);
    }

    /**
     * Returns null instead of 0 on failure, so putScaledGunProperty can skip missing properties
     * rather than write 0.
     */
    private static Number readGunNumberProperty(Object gunData, String propertyName) {
        try {
            Class<?> propClass = Class.forName(GUN_PROP_CLASS);
            Object property = propClass.getField(propertyName).get(null);
            Object value = gunData.getClass().getMethod("get", propClass).invoke(gunData, property);
            return value instanceof Number number ? number : null;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            return null;
        }
    }

    private static Object readGunProperty(Object gunData, String propertyName) {
        try {
            Class<?> propClass = Class.forName(GUN_PROP_CLASS);
            Object property = propClass.getField(propertyName).get(null);
            return gunData.getClass().getMethod("get", propClass).invoke(gunData, property);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            return null;
        }
    }

    /**
     * Converts upper snake case to PascalCase: SHOOT_DELAY_TIME becomes ShootDelayTime, while RPM
     * stays RPM.
     */
    private static String gunSerializationName(String propertyName) {
        if ("RPM".equals(propertyName)) {
            return "RPM";
        }
        StringBuilder result = new StringBuilder();
        for (String part : propertyName.toLowerCase(Locale.ROOT).split("_")) {
            if (!part.isEmpty()) {
                result.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return result.toString();
    }

    /**
     * Blank, malformed or non-object input yields an empty object, so such a base contributes
     * nothing to the merge.
     */
    private static JsonObject parseOverride(String raw) {
        if (raw == null || raw.isBlank()) {
            return new JsonObject();
        }
        try {
            JsonElement parsed = new JsonParser().parse(raw);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ignored) {
            return new JsonObject();
        }
    }

    /**
     * Returns null when neither source yields a CompoundTag, which makes applyGunOverride report
     * false.
     */
    private static CompoundTag gunDataTag(Object gunData) {
        // Prefer the public data() root tag, then the gunDataTag field.
        Object value = invokeNoArg(gunData, "data");
        if (value instanceof CompoundTag tag) {
            return tag;
        }
        value = readField(gunData, "gunDataTag");
        return value instanceof CompoundTag fieldTag ? fieldTag : null;
    }

    /**
     * Tries stack(), then getStack(), then a stack field, and returns the first ItemStack found.
     */
    private static ItemStack gunStack(Object gunData) {
        Object value = invokeNoArg(gunData, "stack");
        if (!(value instanceof ItemStack)) {
            value = invokeNoArg(gunData, "getStack");
        }
        if (!(value instanceof ItemStack)) {
            value = readField(gunData, "stack");
        }
        return value instanceof ItemStack stack ? stack : null;
    }

    /**
     * The base is restored only if the override still equals what this class last wrote, so an
     * outside rewrite is kept; the bookkeeping is removed in both cases.
     */
    private static void restoreGunOverride(CompoundTag gunTag, CompoundTag state) {
        if (!state.getBoolean(DFS_OVERRIDE_ACTIVE)) {
            return;
        }
        String current = gunTag.getString(GUN_DATA_OVERRIDE);
        if (current.equals(state.getString(DFS_OVERRIDE_APPLIED))) {
            writeGunOverride(gunTag, state.getString(DFS_OVERRIDE_BASE));
        }
        gunTag.remove(DFS_OVERRIDE_TAG);
    }

    /**
     * A blank value removes the key, so a gun that had no override before ends with none.
     */
    private static void writeGunOverride(CompoundTag gunTag, String value) {
        if (value == null || value.isBlank()) {
            gunTag.remove(GUN_DATA_OVERRIDE);
        } else {
            gunTag.putString(GUN_DATA_OVERRIDE, value);
        }
    }

    /**
     * The setter must take exactly Map.class as its parameter type; failures are ignored.
     */
    private static void invokeMapSetter(Object object, String name, Map<?, ?> value) {
        try {
            object.getClass().getMethod(name, Map.class).invoke(object, value);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    /**
     * Clears stopped and forceStop only when the marker shows this class set them.
     */
    private static void clearLegacyGunStop(ItemStack stack, Object gunData) {
        CompoundTag data = gunDataTag(gunData);
        if (data == null || !data.getBoolean(FORCED_GUN_STOP)) {
            return;
        }
        setGunBooleanValue(gunData, "stopped", false);
        setGunBooleanValue(gunData, "forceStop", false);
        data.remove(FORCED_GUN_STOP);
    }

    /**
     * Clears any earlier forced stop first and reapplies it only when disabled, so a call with
     * disabled false releases the gun.
     */
    private static void updateGunDisabledState(Player player, ItemStack stack, Object gunData, boolean disabled) {
        clearLegacyGunStop(stack, gunData);
        if (disabled) {
            player.getCooldowns().addCooldown(stack.getItem(), 2);
            player.stopUsingItem();
            setGunBooleanValue(gunData, "stopped", true);
            setGunBooleanValue(gunData, "forceStop", true);
            CompoundTag data = gunDataTag(gunData);
            if (data != null) {
                data.putBoolean(FORCED_GUN_STOP, true);
            }
        }
    }

    /**
     * The field must be a public holder object exposing set(boolean).
     */
    private static void setGunBooleanValue(Object gunData, String fieldName, boolean value) {
        try {
            Object holder = gunData.getClass().getField(fieldName).get(gunData);
            holder.getClass().getMethod("set", boolean.class).invoke(holder, value);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    /**
     * Null when the holder is missing or get() does not return a Boolean.
     */
    private static Boolean readGunBooleanValue(Object gunData, String fieldName) {
        try {
            Object holder = gunData.getClass().getField(fieldName).get(gunData);
            Object value = holder.getClass().getMethod("get").invoke(holder);
            return value instanceof Boolean bool ? bool : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    private static Number readGunNumberValue(Object gunData, String fieldName) {
        try {
            Object holder = gunData.getClass().getField(fieldName).get(gunData);
            Object value = holder.getClass().getMethod("get").invoke(holder);
            return value instanceof Number number ? number : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    private static boolean numberAboveZero(Number value) {
        return value != null && value.doubleValue() > 0.0D;
    }

    /**
     * Writes only when the holder is readable and differs from the target; the comparison uses
     * long values.
     */
    private static void refillGunNumber(Object gunData, String fieldName, int desired) {
        if (desired <= 0) {
            return;
        }
        Number current = readGunNumberValue(gunData, fieldName);
        if (current != null && current.longValue() != desired) {
            setGunNumberValue(gunData, fieldName, desired);
        }
    }

    /**
     * Sets ammo to the target, ends any reload through resetStatus, and calls save only when
     * something changed.
     */
    private static void refillCurrentGunAmmo(Object gunData, int desired) {
        if (desired <= 0) {
            return;
        }
        Number current = readGunNumberValue(gunData, "ammo");
        boolean changed = current != null && current.intValue() != desired;
        if (changed) {
            setGunNumberValue(gunData, "ammo", desired);
        }
        // reloading must return Boolean TRUE; any other result or failure counts as not reloading.
        boolean reloading = Boolean.TRUE.equals(invokeNoArg(gunData, "reloading"));
        if (reloading) {
            invokeNoArg(gunData, "resetStatus");
        }
        if (changed || reloading) {
            // Persist the refilled ammo or reset reload state.
            invokeNoArg(gunData, "save");
        }
    }

    /**
     * Uses the first numeric set overload in getMethods order, converting the value to that
     * parameter type.
     */
    private static void setGunNumberValue(Object gunData, String fieldName, Number value) {
        try {
            Object holder = gunData.getClass().getField(fieldName).get(gunData);
            for (Method method : holder.getClass().getMethods()) {
                if (!"set".equals(method.getName()) || method.getParameterCount() != 1) {
                    continue;
                }
                Class<?> parameter = method.getParameterTypes()[0];
                Object converted = null;
                if (parameter == int.class || parameter == Integer.class) {
                    converted = value.intValue();
                } else if (parameter == long.class || parameter == Long.class) {
                    converted = value.longValue();
                } else if (parameter == float.class || parameter == Float.class) {
                    converted = value.floatValue();
                } else if (parameter == double.class || parameter == Double.class) {
                    converted = value.doubleValue();
                }
                if (converted != null) {
                    method.invoke(holder, converted);
                    return;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    /**
     * The identity set skips a second field holding the same accessor instance, so each synced
     * value is written once.
     */
    private static void clearHeat(Entity entity) {
        Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Field field : VEHICLE_HEAT_DATA.computeIfAbsent(
                entity.getClass(),
                type -> discoverDataAccessors(type, VEHICLE_HEAT_ACCESSORS))) {
            try {
                Object accessor = field.get(null);
                if (accessor != null && visited.add(accessor)) {
                    writeSyncedInt(entity, accessor, 0);
                }
            } catch (IllegalAccessException | RuntimeException ignored) {
            }
        }
    }

    /**
     * Keys look like <declaring class simple name>_AMMO. A counter first seen at 4 stores 4 and
     * targets 40, while one at 0 gets the fixed 1000 and a sticky default-limit flag.
     */
    private static void refillVehicleAmmoData(Entity entity, CompoundTag persistent) {
        CompoundTag profile = persistent.getCompound(AMMO_DATA_PROFILE);
        Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Field field : VEHICLE_AMMO_DATA.computeIfAbsent(
                entity.getClass(),
                type -> discoverDataAccessors(type, VEHICLE_AMMO_ACCESSORS))) {
            try {
                Object accessor = field.get(null);
                if (accessor == null || !visited.add(accessor)) {
                    continue;
                }
                Integer current = readSyncedInt(entity, accessor);
                if (current == null) {
                    continue;
                }
                String key = field.getDeclaringClass().getSimpleName() + "_" + field.getName();
                String defaultLimitKey = key + "_default_limit";
                boolean missingLimit = profile.getBoolean(defaultLimitKey) || current <= 0;
                int desired;
                if (missingLimit) {
                    // An empty counter has no base to scale, so the fixed feed limit is used.
                    profile.remove(key);
                    profile.putBoolean(defaultLimitKey, true);
                    desired = COMMANDER_FEED_AMMO_LIMIT;
                } else {
                    profile.remove(defaultLimitKey);
                    int base = profile.contains(key, CompoundTag.TAG_INT)
                            ? Math.max(1, profile.getInt(key)) : current;
                    if (!profile.contains(key, CompoundTag.TAG_INT) || profile.getInt(key) <= 0) {
                        profile.putInt(key, base);
                    }
                    desired = scaleAmmo(base);
                }
                // Writes only when the target is positive and differs, avoiding needless synced
                // data updates.
                if (desired > 0 && current != desired) {
                    writeSyncedInt(entity, accessor, desired);
                }
            } catch (IllegalAccessException | RuntimeException ignored) {
            }
        }
        persistent.put(AMMO_DATA_PROFILE, profile);
    }

    /**
     * Multiplies by ten with an overflow guard: any base above Integer.MAX_VALUE / 10 gives
     * Integer.MAX_VALUE, and negative bases give 0.
     */
    private static int scaleAmmo(int base) {
        return base > Integer.MAX_VALUE / 10 ? Integer.MAX_VALUE : Math.max(0, base * 10);
    }

    /**
     * Returns at once when neither rate exceeds 1.0001. Otherwise it subtracts extra ticks from
     * running int timer fields and synced timer values, flooring each at 0.
     */
    private static void accelerateVehicleTimers(Entity entity, double fireRate, double reloadRate) {
        if (positiveMultiplier(fireRate) <= 1.0001D && positiveMultiplier(reloadRate) <= 1.0001D) {
            return;
        }

        // Decrement both the instance timer fields and the synchronized data timers.
        for (Field field : VEHICLE_INSTANCE_TIMERS.computeIfAbsent(
                entity.getClass(),
                SuperbWarfareCompat::discoverInstanceTimers)) {
            // Each field is checked on its own so one failing field does not stop the rest.
            try {
                int extraTicks = timerExtraTicks(field.getName(), fireRate, reloadRate);
                int current = field.getInt(entity);
                if (extraTicks > 0 && current > 0) {
                    field.setInt(entity, Math.max(0, current - extraTicks));
                }
            } catch (IllegalAccessException | RuntimeException ignored) {
            }
        }

        // The identity set stops the same accessor from being reduced twice in one call.
        Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Field field : VEHICLE_DATA_TIMERS.computeIfAbsent(
                entity.getClass(),
                type -> discoverDataAccessors(type, VEHICLE_TIMER_ACCESSORS))) {
            try {
                Object accessor = field.get(null);
                if (accessor == null || !visited.add(accessor)) {
                    continue;
                }
                int extraTicks = timerExtraTicks(field.getName(), fireRate, reloadRate);
                Integer current = readSyncedInt(entity, accessor);
                if (extraTicks > 0 && current != null && current > 0) {
                    writeSyncedInt(entity, accessor, Math.max(0, current - extraTicks));
                }
            } catch (IllegalAccessException | RuntimeException ignored) {
            }
        }
    }

    /**
     * Reload and hand-busy names take the reload rate; names containing fire or shoot, or exactly
     * cooldown, take the fire rate. Everything else takes the larger of the two, for example
     * cool_down or charging_time.
     */
    private static int timerExtraTicks(String fieldName, double fireRate, double reloadRate) {
        String normalized = fieldName.toLowerCase(Locale.ROOT);
        double multiplier = (normalized.contains("reload") || normalized.contains("handbusy"))
                ? reloadRate
                : (normalized.contains("fire") || normalized.contains("shoot") || normalized.equals("cooldown"))
                ? fireRate
                : Math.max(fireRate, reloadRate);
        return extraTicks(multiplier);
    }

    /**
     * Collects non-static int fields below Entity named exactly cooldown or handbusytime, or
     * containing reloadcooldown or firecooldown; fields that cannot be made accessible are left
     * out.
     */
    private static List<Field> discoverInstanceTimers(Class<?> initial) {
        ArrayList<Field> result = new ArrayList<>();
        for (Class<?> type = initial; type != null && type != Entity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() != int.class || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = field.getName().toLowerCase(Locale.ROOT);
                boolean timer = name.equals("cooldown") || name.equals("handbusytime")
                        || name.contains("reloadcooldown") || name.contains("firecooldown");
                if (timer && field.trySetAccessible()) {
                    result.add(field);
                }
            }
        }
        return List.copyOf(result);
    }

    /**
     * Keeps static fields typed exactly EntityDataAccessor whose names are in the set, searching
     * up to Entity.
     */
    private static List<Field> discoverDataAccessors(Class<?> initial, Set<String> names) {
        ArrayList<Field> result = new ArrayList<>();
        for (Class<?> type = initial; type != null && type != Entity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && names.contains(field.getName())
                        && field.getType().getName().equals("net.minecraft.network.syncher.EntityDataAccessor")
                        && field.trySetAccessible()) {
                    result.add(field);
                }
            }
        }
        return List.copyOf(result);
    }

    /**
     * Returns null when the value is not an Integer or the lookup throws, and callers skip those
     * accessors.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Integer readSyncedInt(Entity entity, Object rawAccessor) {
        try {
            EntityDataAccessor accessor = (EntityDataAccessor) rawAccessor;
            Object value = entity.getEntityData().get(accessor);
            return value instanceof Integer integer ? integer : null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Exceptions from set are caught and ignored.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void writeSyncedInt(Entity entity, Object rawAccessor, int value) {
        try {
            EntityDataAccessor accessor = (EntityDataAccessor) rawAccessor;
            entity.getEntityData().set(accessor, value);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Only while the gun zoom flag is set. The aim ratio minus 1, times 0.03, is added to zoomTime
     * and clamped to [0, 1]: aim 2 with penalty 1 moves 0.5 to 0.53, while ratio 0.5 moves it back
     * by 0.015.
     */
    private static void adjustClientAim(ItemStack stack, double aimRate, double aimPenalty) {
        if (!isGun(stack)) {
            return;
        }
        try {
            Class<?> handler = clientEventHandlerClass();
            if (handler == null || !readStaticBoolean(handler, "zoom")) {
                return;
            }
            Field field = findField(handler, "zoomTime");
            if (field == null) {
                return;
            }
            double current = ((Number) field.get(null)).doubleValue();
            // Advance zoom progress in proportion to the extra aim speed, clamped to [0, 1].
            double advance = 0.03D * (positiveMultiplier(aimRate) / positiveMultiplier(aimPenalty) - 1.0D);
            // writeNumeric converts the clamped double to the field's own numeric type.
            writeNumeric(field, null, Math.max(0.0D, Math.min(1.0D, current + advance)));
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
        }
    }

    /**
     * A null stack skips the gun check. Rates that give no extra ticks change nothing, and only
     * started timers move. The added progress is round(50 * (rate - 1)), so rate 5 adds 200 and
     * rate 1.2 adds 10.
     */
    private static void adjustClientTimer(String fieldName, double multiplier, ItemStack stack) {
        if (stack != null && !isGun(stack)) {
            return;
        }
        int extraTicks = extraTicks(multiplier);
        if (extraTicks <= 0) {
            return;
        }
        try {
            Class<?> handler = clientEventHandlerClass();
            Field field = handler == null ? null : findField(handler, fieldName);
            if (field == null) {
                return;
            }
            Object timer = field.get(null);
            if (timer == null || !Boolean.TRUE.equals(timer.getClass().getMethod("started").invoke(timer))) {
                return;
            }
            long progress = ((Number) timer.getClass().getMethod("getProgress").invoke(timer)).longValue();
            timer.getClass().getMethod("setProgress", long.class)
                    .invoke(timer, Math.max(0L, progress + Math.round(50.0D * (positiveMultiplier(multiplier) - 1.0D))));
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
        }
    }

    /**
     * Loads the gun item class on every call and tests the stack's item against it; an empty stack
     * or absent mod gives false.
     */
    private static boolean isGun(ItemStack stack) {
        if (stack == null || stack.isEmpty() || !isLoaded()) {
            return false;
        }
        try {
            return Class.forName(GUN_ITEM_CLASS).isInstance(stack.getItem());
        } catch (ClassNotFoundException | RuntimeException | LinkageError ignored) {
            return false;
        }
    }

    /**
     * Tries three package locations in order and returns the first class that loads, or null.
     */
    private static Class<?> clientEventHandlerClass() {
        for (String name : List.of(
                "com.atsuishio.superbwarfare.event.ClientEventHandler",
                "com.atsuishio.superbwarfare.client.ClientEventHandler",
                "com.atsuishio.superbwarfare.client.event.ClientEventHandler")) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException | LinkageError ignored) {
            }
        }
        return null;
    }

    /**
     * Assigns only when the field type accepts the entity's runtime class; callers pass a non-null
     * value.
     */
    private static void setStaticEntity(Class<?> type, String name, Entity value) throws ReflectiveOperationException {
        Field field = findField(type, name);
        if (field != null && field.getType().isAssignableFrom(value.getClass())) {
            field.set(null, value);
        }
    }

    /**
     * True only for a field holding Boolean true.
     */
    private static boolean readStaticBoolean(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = findField(type, name);
        return field != null && field.get(null) instanceof Boolean flag && flag;
    }

    /**
     * Searches declared fields from the given class upward and makes the first match accessible.
     */
    private static Field findField(Class<?> type, String name) {
        Class<?> current = type;
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Returns null for a null object, a missing field or a failed read, so a field holding null
     * looks the same.
     */
    private static Object readField(Object object, String name) {
        if (object == null) {
            return null;
        }
        Field field = findField(object.getClass(), name);
        if (field == null) {
            return null;
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Rounds for int and long fields; any other type is set as a double.
     */
    private static void writeNumeric(Field field, Object owner, double value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == float.class || type == Float.class) {
            field.set(owner, (float) value);
        } else if (type == int.class || type == Integer.class) {
            field.set(owner, (int) Math.round(value));
        } else if (type == long.class || type == Long.class) {
            field.set(owner, Math.round(value));
        } else {
            field.set(owner, value);
        }
    }

    /**
     * Always writes, and returns true only when the stored value actually changed.
     */
    private static boolean writeBoolean(Entity entity, String name, boolean value) {
        Field field = findField(entity.getClass(), name);
        if (field == null || field.getType() != boolean.class) {
            return false;
        }
        try {
            boolean changed = field.getBoolean(entity) != value;
            field.setBoolean(entity, value);
            return changed;
        } catch (IllegalAccessException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Public no-arg methods only; a missing method or failure returns null, the same as a method
     * that returned null.
     */
    private static Object invokeNoArg(Object object, String name) {
        if (object == null) {
            return null;
        }
        try {
            return object.getClass().getMethod(name).invoke(object);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * A rate of 2.5 gives ceil(2.5) - 1 = 2 ticks, while invalid or non-positive rates count as 1
     * and give 0.
     */
    private static int extraTicks(double multiplier) {
        return Math.max(0, (int) Math.ceil(positiveMultiplier(multiplier)) - 1);
    }

    /**
     * Zero and negative durations pass through, and positive ones never drop below 1 tick: 7 at
     * rate 2 gives ceil(3.5) = 4, and 1 at rate 5 gives 1.
     */
    private static int scaledDuration(int value, double multiplier) {
        return value <= 0 ? value : Math.max(1, (int) Math.ceil(value / positiveMultiplier(multiplier)));
    }

    /**
     * Rounds up and caps at Integer.MAX_VALUE: 600 at rate 1.5 gives 900, while non-positive
     * values pass through.
     */
    private static int scaledUp(int value, double multiplier) {
        return value <= 0 ? value : (int) Math.min(Integer.MAX_VALUE,
                Math.max(1.0D, Math.ceil(value * positiveMultiplier(multiplier))));
    }

    /**
     * Mutable rate set for one gun; the defaults of 1.0 and false mean no change, and the proxies
     * read these fields when their apply runs.
     */
    private static final class GunModifierState {
        private volatile double fireRate = 1.0D;
        private volatile double reloadRate = 1.0D;
        private volatile double aimRate = 1.0D;
        private volatile double boltRate = 1.0D;
        private volatile double magazineRate = 1.0D;
        private volatile boolean autoRefill;

        /**
         * MAGAZINE scales up by magazineRate and RPM by fireRate, while other properties are
         * durations divided by their rate; MAGAZINE 30 at rate 10 gives 300.
         */
        private int modify(String propertyName, int value) {
            if ("RPM".equals(propertyName) || "MAGAZINE".equals(propertyName)) {
                return scaledUp(value, "MAGAZINE".equals(propertyName) ? magazineRate : fireRate);
            }
            return scaledDuration(value, multiplier(propertyName));
        }

        /**
         * Shoot delays and burst cooldown follow fire rate, bolt action follows bolt and seek
         * follows aim; reload, prepare, iterative and finish times follow reload.
         */
        private double multiplier(String propertyName) {
            if ("SHOOT_DELAY".equals(propertyName)
                    || "SHOOT_DELAY_TIME".equals(propertyName)
                    || "BURST_COOLDOWN".equals(propertyName)) {
                return fireRate;
            }
            if ("BOLT_ACTION_TIME".equals(propertyName)) {
                return boltRate;
            }
            if ("SEEK_TIME".equals(propertyName)) {
                return aimRate;
            }
            return reloadRate;
        }

        /**
         * The 1.0001 threshold treats rates at or below 1 as no change, so penalties alone never
         * start an override.
         */
        private boolean hasChange() {
            return fireRate > 1.0001D || reloadRate > 1.0001D || aimRate > 1.0001D
                    || boltRate > 1.0001D || magazineRate > 1.0001D || autoRefill;
        }

        /**
         * Compared with the stored profile to skip rebuilding, e.g. 5.0:1.0:5.0:5.0:10.0:true for
         * commander map guns.
         */
        private String profile() {
            return fireRate + ":" + reloadRate + ":" + aimRate + ":" + boltRate
                    + ":" + magazineRate + ":" + autoRefill;
        }
    }

    /**
     * NaN, infinite, zero and negative rates become 1.0, so -2 becomes 1.0 while 0.5 stays 0.5.
     */
    private static double positiveMultiplier(double value) {
        return Double.isFinite(value) && value > 0.0D ? value : 1.0D;
    }
}
