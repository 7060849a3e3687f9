/*
 * Registers this mod's JEI content: an info page for each listed item, plus a displayed shapeless
 * recipe for the enchant infusion item. The recipe is built from the current client level's
 * enchantment registry. It is therefore skipped when no level exists, while the info pages still
 * register.
 */
package com.brirono.dealt_force_skills.compat.jei;

import com.brirono.dealt_force_skills.registry.ModItems;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

@JeiPlugin
public final class DfsJeiPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        return id("jei");
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Runs first, but its early return on a missing level does not stop the item info
        // registration below.
        registerInfusionCrafting(registration);
        List<Item> items = List.of(
                ModItems.SPECIAL_EQUIPMENT_SUPPLY.get(),
                ModItems.BLUEPRINT.get(),
                ModItems.DARK_ZONE_RAINBOW_INJECTION.get(),
                ModItems.ANIMAL_GLAND.get(),
                ModItems.PH_REGULATOR.get(),
                ModItems.COARSE_SALT.get(),
                ModItems.PORTABLE_ADS_DEVICE.get(),
                ModItems.RESPAWN_BEACON.get(),
                ModItems.INTERDIMENSIONAL_BLOCK.get(),
                ModItems.GTI_SPECIAL_OPERATIONS.get(),
                ModItems.RAVEN_SHADOW_EXTRACT.get(),
                ModItems.EXPERIMENTAL_IRON_CURTAIN_CATALYST.get(),
                ModItems.PROTOTYPE_MADNESS_COMPOUND.get(),
                ModItems.HVK_ASARA_ARENA.get(),
                ModItems.HVK_ENCHANT_INFUSION.get(),
                ModItems.HVK_ADVANCED_STANDARD_TEMPLATE_CONSTRUCTOR.get(),
                ModItems.HVK_ADVANCED_DISASSEMBLY_BEAM_EMITTER.get(),
                ModItems.HVK_ADVANCED_SPAWNER.get(),
                ModItems.HVK_CLONE_PROTOTYPE.get(),
                ModItems.HVK_ADVANCED_TREASURE_COMPASS.get(),
                ModItems.HVK_TREASURE_CHEST_BOX.get(),
                ModItems.HOOK_AUTHOR_BLESSING.get(),
                ModItems.ETERNAL_LOVE_BLESSING.get()
        );
        for (Item item : items) {
            // The translation key comes from the item's registry path, so an item registered as
            // dealt_force_skills:blueprint reads jei.dealt_force_skills.blueprint. Renaming an
            // item's registry id requires a matching language entry.
            String key = "jei.dealt_force_skills." + BuiltInRegistries.ITEM.getKey(item).getPath();
            registration.addItemStackInfo(new ItemStack(item), Component.translatable(key));
        }
    }

    private static void registerInfusionCrafting(IRecipeRegistration registration) {
        ClientLevel level = Minecraft.getInstance().level;
        // Enchantments live in the level's registries, so without a loaded level there is nothing
        // to build the books from.
        if (level == null) {
            return;
        }
        Registry<Enchantment> enchantments = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        NonNullList<Ingredient> books = NonNullList.create();
        // These nine vanilla enchantments each become one level 1 enchanted book ingredient, so
        // the recipe shows nine books in this order.
        for (String path : List.of("protection", "fire_protection", "feather_falling", "blast_protection",
                "projectile_protection", "respiration", "aqua_affinity", "thorns", "depth_strider")) {
            // orElseThrow makes a missing enchantment id abort the whole recipe registration
            // instead of showing a recipe with a gap.
            Holder.Reference<Enchantment> enchantment = enchantments.getHolder(ResourceLocation.withDefaultNamespace(path)).orElseThrow();
            books.add(Ingredient.of(EnchantedBookItem.createForEnchantment(new EnchantmentInstance(enchantment, 1))));
        }
        // The empty string is the recipe group. The recipe exists only for JEI display, under the
        // id built on the next line.
        ShapelessRecipe recipe = new ShapelessRecipe("", CraftingBookCategory.MISC, new ItemStack(ModItems.HVK_ENCHANT_INFUSION.get()), books);
        registration.addRecipes(RecipeTypes.CRAFTING, List.of(new RecipeHolder<>(id("hvk_enchant_infusion"), recipe)));
    }

    /**
     * All ids from this plugin share the dealt_force_skills namespace, including the plugin uid
     * itself.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("dealt_force_skills", path);
    }
}
