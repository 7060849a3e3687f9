package com.brirono.dealt_force_skills.registry;

import com.brirono.dealt_force_skills.block.HvkAdvancedSpawnerBlock;
import com.brirono.dealt_force_skills.block.HvkAsaraArenaBlock;
import com.brirono.dealt_force_skills.block.HvkEnchantInfusionBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The HVK work blocks that hold block entities. Their block items are the ModItems entries of the
 * same names. BLOCKS must be registered on the mod bus before ModBlockEntities.
 */
public final class ModBlocks {
    private ModBlocks() {
    }

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "dealt_force_skills");

    public static final DeferredHolder<Block, HvkEnchantInfusionBlock> HVK_ENCHANT_INFUSION = BLOCKS.register(
            "hvk_enchant_infusion", () -> new HvkEnchantInfusionBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, HvkAdvancedSpawnerBlock> HVK_ADVANCED_SPAWNER = BLOCKS.register(
            "hvk_advanced_spawner", () -> new HvkAdvancedSpawnerBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, HvkAsaraArenaBlock> HVK_ASARA_ARENA = BLOCKS.register(
            "hvk_asara_arena", () -> new HvkAsaraArenaBlock(BlockBehaviour.Properties.of()));
}
