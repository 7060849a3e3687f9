/*
 * Entry point of the mod. The constructor ties each of the mod's registers to the mod event bus,
 * loads ModGameRules so that its rules exist, bootstraps the havoc config and queues commonSetup.
 * commonSetup then runs later on the common setup event. Its three calls register the rarity and
 * backpack compat hooks and fill in the trading hall defaults.
 */
package com.brirono.dealt_force_skills;

import com.brirono.dealt_force_skills.compat.RarityCoreCompat;
import com.brirono.dealt_force_skills.compat.SophisticatedBackpackCompat;
import com.brirono.dealt_force_skills.config.DealtItemsHavocConfig;
import com.brirono.dealt_force_skills.registry.ModBlockEntities;
import com.brirono.dealt_force_skills.registry.ModBlocks;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.registry.ModEntities;
import com.brirono.dealt_force_skills.registry.ModGameRules;
import com.brirono.dealt_force_skills.registry.ModItems;
import com.brirono.dealt_force_skills.registry.ModRecipeSerializers;
import com.brirono.dealt_force_skills.registry.ModSounds;
import com.brirono.dealt_force_skills.shop.GtiTradingHallManager;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod(DealtForceSkills.MODID)
public class DealtForceSkills {
    public static final String MODID = "dealt_force_skills";

    public DealtForceSkills(IEventBus modEventBus, ModContainer modContainer) {
        // Blocks come before the items and block entities that point at them.
        ModSounds.SOUNDS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModEffects.MOB_EFFECTS.register(modEventBus);
        ModRecipeSerializers.INGREDIENT_TYPES.register(modEventBus);
        ModRecipeSerializers.RECIPE_SERIALIZERS.register(modEventBus);
        // The game rules register when ModGameRules initialises, which has to happen before any
        // world is created.
        ModGameRules.DEALT_WOUND.getId();
        DealtItemsHavocConfig.bootstrap();
        // commonSetup runs only when FMLCommonSetupEvent fires, which comes after the registers
        // above have been filled.
        modEventBus.addListener(this::commonSetup);
    }

    /**
     * The three calls run once, in this order.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        RarityCoreCompat.registerRarities();
        SophisticatedBackpackCompat.register();
        GtiTradingHallManager.populateDefaults();
    }
}
