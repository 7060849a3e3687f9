/*
 * Declares each item of the mod as a holder in the one deferred register ITEMS, so no item object
 * exists until the item registry event asks each supplier to build one. Items with their own
 * class, block items for the HVK work blocks, the backpack upgrade and the plain items all go
 * through that register. Static fields initialize top to bottom, so ITEMS must stay above every
 * holder that registers into it. Block items call ModBlocks holders only inside their suppliers,
 * which run during item registration, after the block registry has been filled.
 */
package com.brirono.dealt_force_skills.registry;

import com.brirono.dealt_force_skills.compat.SophisticatedBackpackCompat;
import com.brirono.dealt_force_skills.item.GtiSpecialOperationsItem;
import com.brirono.dealt_force_skills.item.HookAuthorBlessingItem;
import com.brirono.dealt_force_skills.item.PortableAdsDeviceItem;
import com.brirono.dealt_force_skills.item.RespawnBeaconItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's items. Each id is the lower-case field name. Items with a class of their own use it;
 * the HVK work blocks get block items; every other item is a plain item.
 */
public final class ModItems {
    /**
     * Holds only static holders and is never instantiated.
     */
    private ModItems() {
    }

    /**
     * The namespace given here is the first half of every item id in this class, so
     * "hook_author_blessing" becomes dealt_force_skills:hook_author_blessing.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "dealt_force_skills");

    /**
     * The holder is typed to the subclass, so get() hands callers a HookAuthorBlessingItem without
     * a cast.
     */
    public static final DeferredHolder<Item, HookAuthorBlessingItem> HOOK_AUTHOR_BLESSING =
            ITEMS.register("hook_author_blessing", () -> new HookAuthorBlessingItem(new Item.Properties()));
    public static final DeferredHolder<Item, PortableAdsDeviceItem> PORTABLE_ADS_DEVICE =
            ITEMS.register("portable_ads_device", () -> new PortableAdsDeviceItem(new Item.Properties()));
    public static final DeferredHolder<Item, RespawnBeaconItem> RESPAWN_BEACON =
            ITEMS.register("respawn_beacon", () -> new RespawnBeaconItem(new Item.Properties()));

    /**
     * ModBlocks.HVK_ENCHANT_INFUSION.get() is called inside the supplier rather than at field
     * initialization. At class load the block is not yet registered, so resolving the holder then
     * would fail.
     */
    public static final DeferredHolder<Item, BlockItem> HVK_ENCHANT_INFUSION =
            ITEMS.register("hvk_enchant_infusion", () -> new BlockItem(ModBlocks.HVK_ENCHANT_INFUSION.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> HVK_ADVANCED_SPAWNER =
            ITEMS.register("hvk_advanced_spawner", () -> new BlockItem(ModBlocks.HVK_ADVANCED_SPAWNER.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> HVK_ASARA_ARENA =
            ITEMS.register("hvk_asara_arena", () -> new BlockItem(ModBlocks.HVK_ASARA_ARENA.get(), new Item.Properties()));

    /** The Sophisticated Backpacks auto-sell upgrade (a plain item when that mod is absent). */
    public static final DeferredHolder<Item, Item> AUTO_SELL_UPGRADE =
            ITEMS.register("auto_sell_upgrade", SophisticatedBackpackCompat::createUpgrade);

    /**
     * The plain items follow in alphabetical order of id. Each one goes through plain(), which is
     * a method, so the call is legal even though plain() is declared below the fields.
     */
    public static final DeferredHolder<Item, Item> ANIMAL_GLAND = plain("animal_gland");
    public static final DeferredHolder<Item, Item> ANTIOXIDANT_STABILIZER = plain("antioxidant_stabilizer");
    public static final DeferredHolder<Item, Item> ARAMID_FIBER = plain("aramid_fiber");
    public static final DeferredHolder<Item, Item> ASARA_STYLE = plain("asara_style");
    public static final DeferredHolder<Item, Item> ASSAULT_BALLISTIC_VEST = plain("assault_ballistic_vest");
    public static final DeferredHolder<Item, Item> BALLISTIC_CERAMIC = plain("ballistic_ceramic");
    public static final DeferredHolder<Item, Item> BATTLEFIELD_MEDICAL_KIT = plain("battlefield_medical_kit");
    public static final DeferredHolder<Item, Item> BLUEPRINT = plain("blueprint");
    public static final DeferredHolder<Item, Item> CAR_FIRST_AID_KIT = plain("car_first_aid_kit");
    public static final DeferredHolder<Item, Item> CAT_TOURNIQUET = plain("cat_tourniquet");
    public static final DeferredHolder<Item, Item> COARSE_SALT = plain("coarse_salt");
    public static final DeferredHolder<Item, Item> CRANBERRY_SPECIAL = plain("cranberry_special");
    public static final DeferredHolder<Item, Item> DANCING_LADY = plain("dancing_lady");
    public static final DeferredHolder<Item, Item> DARK_ZONE_RAINBOW_INJECTION = plain("dark_zone_rainbow_injection");
    public static final DeferredHolder<Item, Item> DAS_BALLISTIC_HELMET = plain("das_ballistic_helmet");
    public static final DeferredHolder<Item, Item> DEK_FIELD_SURGICAL_PACK = plain("dek_field_surgical_pack");
    public static final DeferredHolder<Item, Item> DICH1_TACTICAL_HELMET = plain("dich1_tactical_helmet");
    public static final DeferredHolder<Item, Item> DICH9_HEAVY_HELMET = plain("dich9_heavy_helmet");
    public static final DeferredHolder<Item, Item> DIGITAL_CALIPER = plain("digital_caliper");
    public static final DeferredHolder<Item, Item> DRIFTWOOD = plain("driftwood");
    public static final DeferredHolder<Item, Item> DVE_PAINKILLER = plain("dve_painkiller");
    public static final DeferredHolder<Item, Item> ELECTRIC_MOTOR = plain("electric_motor");
    public static final DeferredHolder<Item, Item> ELITE_BALLISTIC_VEST = plain("elite_ballistic_vest");
    public static final DeferredHolder<Item, Item> ETERNAL_LOVE_BLESSING = plain("eternal_love_blessing");
    public static final DeferredHolder<Item, Item> EXPERIMENTAL_IRON_CURTAIN_CATALYST = plain("experimental_iron_curtain_catalyst");
    public static final DeferredHolder<Item, Item> FIELD_FIRST_AID_KIT = plain("field_first_aid_kit");
    public static final DeferredHolder<Item, Item> GLASS_SYRINGE = plain("glass_syringe");
    public static final DeferredHolder<Item, Item> GN_HEAVY_HELMET = plain("gn_heavy_helmet");
    /**
     * This entry sits in the alphabetical run but needs its own class, so it registers directly
     * instead of through plain().
     */
    public static final DeferredHolder<Item, GtiSpecialOperationsItem> GTI_SPECIAL_OPERATIONS =
            ITEMS.register("gti_special_operations", () -> new GtiSpecialOperationsItem(new Item.Properties()));
    public static final DeferredHolder<Item, Item> H01_TACTICAL_HELMET = plain("h01_tactical_helmet");
    public static final DeferredHolder<Item, Item> H07_TACTICAL_HELMET = plain("h07_tactical_helmet");
    public static final DeferredHolder<Item, Item> HA2_HEAVY_BODY_ARMOR = plain("ha2_heavy_body_armor");
    public static final DeferredHolder<Item, Item> HIGH_OUTPUT_CRUSHING_PLIERS = plain("high_output_crushing_pliers");
    public static final DeferredHolder<Item, Item> HVK2_BODY_ARMOR = plain("hvk2_body_armor");
    public static final DeferredHolder<Item, Item> HVK_ADVANCED_DISASSEMBLY_BEAM_EMITTER = plain("hvk_advanced_disassembly_beam_emitter");
    public static final DeferredHolder<Item, Item> HVK_ADVANCED_STANDARD_TEMPLATE_CONSTRUCTOR = plain("hvk_advanced_standard_template_constructor");
    public static final DeferredHolder<Item, Item> HVK_ADVANCED_TREASURE_COMPASS = plain("hvk_advanced_treasure_compass");
    public static final DeferredHolder<Item, Item> HVK_CLONE_PROTOTYPE = plain("hvk_clone_prototype");
    public static final DeferredHolder<Item, Item> HVK_QUICK_RELEASE_BODY_ARMOR = plain("hvk_quick_release_body_armor");
    public static final DeferredHolder<Item, Item> HVK_TREASURE_CHEST_BOX = plain("hvk_treasure_chest_box");
    public static final DeferredHolder<Item, Item> INTERDIMENSIONAL_BLOCK = plain("interdimensional_block");
    public static final DeferredHolder<Item, Item> LIGHT_BODY_ARMOR = plain("light_body_armor");
    public static final DeferredHolder<Item, Item> MC201_BALLISTIC_HELMET = plain("mc201_ballistic_helmet");
    public static final DeferredHolder<Item, Item> MC_BALLISTIC_HELMET = plain("mc_ballistic_helmet");
    public static final DeferredHolder<Item, Item> MIST_MORNING = plain("mist_morning");
    public static final DeferredHolder<Item, Item> NYLON_BODY_ARMOR = plain("nylon_body_armor");
    public static final DeferredHolder<Item, Item> OE2_COMBAT_STIMULANT = plain("oe2_combat_stimulant");
    public static final DeferredHolder<Item, Item> OUTDOOR_MEDICAL_KIT = plain("outdoor_medical_kit");
    public static final DeferredHolder<Item, Item> PH_REGULATOR = plain("ph_regulator");
    public static final DeferredHolder<Item, Item> POLYETHYLENE_FIBER = plain("polyethylene_fiber");
    public static final DeferredHolder<Item, Item> POLYMER_FABRIC = plain("polymer_fabric");
    public static final DeferredHolder<Item, Item> PREMIUM_COFFEE_BEANS = plain("premium_coffee_beans");
    public static final DeferredHolder<Item, Item> PROGRAMMABLE_PROCESSOR = plain("programmable_processor");
    public static final DeferredHolder<Item, Item> PROTOTYPE_MADNESS_COMPOUND = plain("prototype_madness_compound");
    public static final DeferredHolder<Item, Item> RAVEN_SHADOW_EXTRACT = plain("raven_shadow_extract");
    public static final DeferredHolder<Item, Item> RAW_WOOD_PLANK = plain("raw_wood_plank");
    public static final DeferredHolder<Item, Item> REIS_DANCE = plain("reis_dance");
    public static final DeferredHolder<Item, Item> RIOT_HELMET = plain("riot_helmet");
    public static final DeferredHolder<Item, Item> SIMPLE_INJECTOR = plain("simple_injector");
    public static final DeferredHolder<Item, Item> SPECIAL_EQUIPMENT_SUPPLY = plain("special_equipment_supply");
    public static final DeferredHolder<Item, Item> SPECIAL_STEEL = plain("special_steel");
    public static final DeferredHolder<Item, Item> STANDARD_BALLISTIC_VEST = plain("standard_ballistic_vest");
    public static final DeferredHolder<Item, Item> STRONG_INJECTOR = plain("strong_injector");
    public static final DeferredHolder<Item, Item> TITANIUM_ALLOY = plain("titanium_alloy");

    /**
     * Each call adds one entry under the given id and returns its holder. An id that is already
     * taken is rejected by the register call, so every name passed here must be unique across this
     * class.
     */
    private static DeferredHolder<Item, Item> plain(String name) {
        // A supplier is passed rather than an Item, because the item may only be constructed when
        // the registry event runs it. Each run builds a fresh Item with default properties.
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }
}
