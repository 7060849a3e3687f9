/*
 * Declares five entity types in ENTITY_TYPES and, on the mod bus, supplies the attribute set that
 * the one living type among them needs. Each builder sits in a supplier, so types are built when
 * the register fires. The attribute event then reads the built wolf type through its holder.
 */
package com.brirono.dealt_force_skills.registry;

import com.brirono.dealt_force_skills.entity.RespawnBeaconMarkerEntity;
import com.brirono.dealt_force_skills.entity.RoverFieldEntity;
import com.brirono.dealt_force_skills.entity.RoverProjectileEntity;
import com.brirono.dealt_force_skills.entity.RoverWolfEntity;
import com.brirono.dealt_force_skills.entity.ToxikTearGasCloudEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Wolf;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's entity types. The Rover wolf is a wolf and takes the wolf's attributes; the projectile
 * is sized like a thrown item.
 */
@EventBusSubscriber(modid = "dealt_force_skills", bus = EventBusSubscriber.Bus.MOD)
public final class ModEntities {
    private ModEntities() {
    }

    /**
     * Declared first, because the holder fields below call register on it while the class
     * initialises.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "dealt_force_skills");

    /**
     * The id passed to build matches the registry name; vanilla uses it to look up a data-fixer
     * schema for the type.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RoverProjectileEntity>> ROVER_PROJECTILE =
            ENTITY_TYPES.register("rover_projectile", () -> EntityType.Builder
                    .<RoverProjectileEntity>of(RoverProjectileEntity::new, MobCategory.MISC)
                    .sized(0.25F, 0.25F)
                    .build("dealt_force_skills:rover_projectile"));
    /**
     * With no sized call, the field, the marker and the cloud get the builder's default box of 0.6
     * by 1.8 blocks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RoverFieldEntity>> ROVER_FIELD =
            ENTITY_TYPES.register("rover_field", () -> EntityType.Builder
                    .<RoverFieldEntity>of(RoverFieldEntity::new, MobCategory.MISC)
                    .build("dealt_force_skills:rover_field"));
    /**
     * CREATURE counts it with passive animals, and 0.6 by 0.85 matches the vanilla wolf box.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RoverWolfEntity>> ROVER_WOLF =
            ENTITY_TYPES.register("rover_wolf", () -> EntityType.Builder
                    .<RoverWolfEntity>of(RoverWolfEntity::new, MobCategory.CREATURE)
                    .sized(0.6F, 0.85F)
                    .build("dealt_force_skills:rover_wolf"));
    public static final DeferredHolder<EntityType<?>, EntityType<RespawnBeaconMarkerEntity>> RESPAWN_BEACON_MARKER =
            ENTITY_TYPES.register("respawn_beacon_marker", () -> EntityType.Builder
                    .<RespawnBeaconMarkerEntity>of(RespawnBeaconMarkerEntity::new, MobCategory.MISC)
                    .build("dealt_force_skills:respawn_beacon_marker"));
    public static final DeferredHolder<EntityType<?>, EntityType<ToxikTearGasCloudEntity>> TOXIK_TEAR_GAS_CLOUD =
            ENTITY_TYPES.register("toxik_tear_gas_cloud", () -> EntityType.Builder
                    .<ToxikTearGasCloudEntity>of(ToxikTearGasCloudEntity::new, MobCategory.MISC)
                    .build("dealt_force_skills:toxik_tear_gas_cloud"));

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // A living entity type needs default attributes before any instance spawns. Reusing the
        // vanilla wolf builder gives it a wolf's health, speed and attack damage, and
        // ROVER_WOLF.get() is valid because this event fires after registration.
        event.put(ROVER_WOLF.get(), Wolf.createAttributes().build());
    }
}
