/*
 * Registers the mod's custom potion ingredient type and one recipe serializer, each in its own
 * deferred register under the "dealt_force_skills" namespace. Entries are suppliers, so nothing is
 * built until the registers are added to the mod event bus.
 */
package com.brirono.dealt_force_skills.registry;

import com.brirono.dealt_force_skills.recipe.HvkEnchantInfusionRecipe;
import com.brirono.dealt_force_skills.recipe.PotionIngredient;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * 注册本模组的自定义配方序列化器与成分类型。
 */
public final class ModRecipeSerializers {

    /**
     * Private constructor keeps this static-only holder from being instantiated.
     */
    private ModRecipeSerializers() {
    }

    // ── 成分类型 ─────────────────────────────────────────────────────────────

    public static final DeferredRegister<IngredientType<?>> INGREDIENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.INGREDIENT_TYPES, "dealt_force_skills");

    /**
     * Resolves as "dealt_force_skills:potion"; ingredients of this type are read and written by
     * PotionIngredient.CODEC.
     */
    public static final DeferredHolder<IngredientType<?>, IngredientType<PotionIngredient>> POTION_INGREDIENT =
            INGREDIENT_TYPES.register("potion", () -> new IngredientType<>(PotionIngredient.CODEC));

    // ── 配方序列化器 ─────────────────────────────────────────────────────────

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "dealt_force_skills");

    /**
     * SimpleCraftingRecipeSerializer serializes only the crafting book category, so the recipe's
     * matching and result come from HvkEnchantInfusionRecipe itself, built from that category.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<HvkEnchantInfusionRecipe>>
            HVK_ENCHANT_INFUSION = RECIPE_SERIALIZERS.register(
                    "hvk_enchant_infusion",
                    () -> new SimpleCraftingRecipeSerializer<>(HvkEnchantInfusionRecipe::new)
            );
}
