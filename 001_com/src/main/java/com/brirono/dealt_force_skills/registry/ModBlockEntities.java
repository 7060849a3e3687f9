/*
 * Builds one block entity type for each of the three HVK blocks and adds it to BLOCK_ENTITIES.
 * That register must be attached to the mod bus for these holders to resolve.
 */
package com.brirono.dealt_force_skills.registry;

import com.brirono.dealt_force_skills.block.HvkAdvancedSpawnerBlockEntity;
import com.brirono.dealt_force_skills.block.HvkAsaraArenaBlockEntity;
import com.brirono.dealt_force_skills.block.HvkEnchantInfusionBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block entity types of the mod, one per HVK block that holds state.
 */
public final class ModBlockEntities {
    private ModBlockEntities() {
    }

    /**
     * Declared before the holders because static fields initialise top to bottom; placed below
     * them, it would still be null when register is called.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "dealt_force_skills");

    /**
     * The block holder's get() sits inside the supplier, so the block is looked up when the type
     * is built during registration, not when this class loads; build(null) gives no data-fixer
     * type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HvkEnchantInfusionBlockEntity>> HVK_ENCHANT_INFUSION =
            BLOCK_ENTITIES.register("hvk_enchant_infusion", () -> BlockEntityType.Builder.of(
                    HvkEnchantInfusionBlockEntity::new, ModBlocks.HVK_ENCHANT_INFUSION.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HvkAdvancedSpawnerBlockEntity>> HVK_ADVANCED_SPAWNER =
            BLOCK_ENTITIES.register("hvk_advanced_spawner", () -> BlockEntityType.Builder.of(
                    HvkAdvancedSpawnerBlockEntity::new, ModBlocks.HVK_ADVANCED_SPAWNER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HvkAsaraArenaBlockEntity>> HVK_ASARA_ARENA =
            BLOCK_ENTITIES.register("hvk_asara_arena", () -> BlockEntityType.Builder.of(
                    HvkAsaraArenaBlockEntity::new, ModBlocks.HVK_ASARA_ARENA.get()).build(null));
}
