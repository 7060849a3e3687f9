/*
 * Tests the enchant infusion crafting recipe that the server loaded from JSON. It checks which
 * grids the recipe accepts and that failure to craft falls with the player's luck, counted through
 * ItemCraftedEvent. The custom potion ingredient is parsed with Ingredient.CODEC and tested
 * against potions built with custom effects. The JEI plugin's recorded recipes and info pages are
 * also checked.
 */
package com.brirono.dealt_force_skills.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirono.dealt_force_skills.compat.jei.DfsJeiPlugin;
import com.brirono.dealt_force_skills.registry.ModItems;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import host.Hosted;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The enchant infusion recipe from its JSON, the potion ingredient and the JEI plugin. */
class HvkRecipesTest {
    /**
     * Nine different books, one for each slot of the 3x3 grid.
     */
    static final List<String> BOOKS = List.of("protection", "fire_protection", "feather_falling", "blast_protection",
            "projectile_protection", "respiration", "aqua_affinity", "thorns", "depth_strider");

    /** Enchantments are data-driven: the game's data pack (here the host's data) provides the nine books'. */
    static ItemStack book(String path) {
        // Looks up each book's enchantment by its vanilla id at level 1; orElseThrow fails the
        // test if the data lacks it.
        var registry = RegistryAccess.GAME.registryOrThrow(Registries.ENCHANTMENT);
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        return EnchantedBookItem.createForEnchantment(new EnchantmentInstance(registry.getHolder(id).orElseThrow(), 1));
    }

    @Test
    void infusionRecipeFromItsJsonNeedsNineDistinctBooksAndFailsByLuck() {
        Hosted.host();
        // The server loaded the recipe from its JSON; a crafting grid finds it by the input.
        List<ItemStack> grid = new ArrayList<>();
        for (String path : BOOKS) grid.add(book(path));
        var level = Hosted.host().server().overworld();
        RecipeManager recipes = Hosted.host().server().getRecipeManager();
        // getRecipeFor searches every crafting recipe, so the id check proves the grid matched
        // this one.
        var found = recipes.getRecipeFor(RecipeType.CRAFTING, CraftingInput.of(3, 3, grid), level).orElseThrow();
        assertEquals("dealt_force_skills:hvk_enchant_infusion", found.id().toString());
        ItemStack result = found.value().assemble(CraftingInput.of(3, 3, grid), level.registryAccess());
        assertTrue(result.is(ModItems.HVK_ENCHANT_INFUSION.get()) && result.getCount() == 1);
        // Refused: a repeated book, another item, eight books, the 2x2 grid.
        List<ItemStack> twice = new ArrayList<>(grid);
        // Slot 8 is replaced in turn by a repeated protection book, a diamond, and an empty slot;
        // none of the three grids may match.
        twice.set(8, book("protection"));
        List<ItemStack> other = new ArrayList<>(grid);
        other.set(8, new ItemStack(Items.DIAMOND));
        List<ItemStack> eight = new ArrayList<>(grid);
        eight.set(8, ItemStack.EMPTY);
        for (List<ItemStack> wrong : List.of(twice, other, eight)) {
            assertTrue(recipes.getRecipeFor(RecipeType.CRAFTING, CraftingInput.of(3, 3, wrong), level).isEmpty());
        }
        // Nine ingredients cannot fit in a 2x2 grid.
        assertFalse(found.value().canCraftInDimensions(2, 2));

        // Taking the result fails with chance max(0.04, 0.99 - 0.05 luck).
        Hosted.host().login("HvkCrafter:0");
        ServerPlayer p = Hosted.host().player("HvkCrafter");
        // At luck 0 the fail chance is 0.99, about 396 of 400; at least 370 allows for chance.
        assertTrue(failures(p, 400) >= 370);
        assertTrue(p.sent.toString().contains("hvk_enchant_infusion.craft_failed"));
        p.getAttribute(Attributes.LUCK).setBaseValue(30);
        // At luck 30, 0.99 − 1.5 is below zero, so the floor of 0.04 applies, about 16 of 400; at
        // most 40 allows for chance.
        assertTrue(failures(p, 400) <= 40);
        // Luck is reset so this player does not carry it into other tests.
        p.getAttribute(Attributes.LUCK).setBaseValue(0);
    }

    /**
     * Posts one crafted event per try with a fresh result stack; a failed craft shows as that
     * stack emptied by the handler.
     */
    static int failures(ServerPlayer p, int tries) {
        int failed = 0;
        for (int i = 0; i < tries; i++) {
            ItemStack taken = new ItemStack(ModItems.HVK_ENCHANT_INFUSION.get());
            NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, taken));
            if (taken.isEmpty()) failed++;
        }
        return failed;
    }

    @Test
    void potionIngredientMatchesAsItsJsonSays() {
        Hosted.host();
        Ingredient beneficial = ingredient("{\"type\":\"dealt_force_skills:potion\",\"category\":\"BENEFICIAL\"}");
        Ingredient anyContainer = ingredient("{\"type\":\"dealt_force_skills:potion\",\"all_containers\":true}");
        ItemStack regeneration = potion(Items.POTION, new MobEffectInstance(MobEffects.REGENERATION, 100));
        ItemStack splash = potion(Items.SPLASH_POTION, new MobEffectInstance(MobEffects.REGENERATION, 100));
        ItemStack mixed = potion(Items.POTION, new MobEffectInstance(MobEffects.REGENERATION, 100), new MobEffectInstance(MobEffects.WITHER, 100));
        ItemStack water = new ItemStack(Items.POTION);
        assertTrue(beneficial.test(regeneration));
        // The beneficial ingredient rejects a splash potion, a potion that also has Wither, and
        // plain water; all_containers accepts splash and water but not a diamond.
        assertFalse(beneficial.test(splash));
        assertFalse(beneficial.test(mixed));
        assertFalse(beneficial.test(water));
        // A potion with any harmful effect matches the HARMFUL category, even beside a beneficial
        // one.
        assertTrue(ingredient("{\"type\":\"dealt_force_skills:potion\",\"category\":\"HARMFUL\"}").test(mixed));
        assertTrue(anyContainer.test(splash) && anyContainer.test(water) && !anyContainer.test(new ItemStack(Items.DIAMOND)));
        // An unknown category makes parsing fail instead of producing an ingredient.
        assertTrue(Ingredient.CODEC.parse(JsonParser.parseString("{\"type\":\"dealt_force_skills:potion\",\"category\":\"TASTY\"}")).isError());
    }

    static Ingredient ingredient(String json) {
        // getOrThrow throws if the JSON does not parse into an ingredient.
        return Ingredient.CODEC.parse(JsonParser.parseString(json)).getOrThrow();
    }

    static ItemStack potion(net.minecraft.world.item.Item item, MobEffectInstance... effects) {
        ItemStack stack = new ItemStack(item);
        // Builds potion contents with no base potion and no custom colour, only the given custom
        // effects.
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(Optional.empty(), Optional.empty(), List.of(effects)));
        return stack;
    }

    @Test
    void jeiPluginRegistersTheInfusionRecipeAndInfoPages() {
        Hosted.host();
        IRecipeRegistration.Recorder registration = new IRecipeRegistration.Recorder();
        new DfsJeiPlugin().registerRecipes(registration);
        // The first recorded crafting recipe is the infusion; it has nine ingredients, each
        // starting with an enchanted book.
        ShapelessRecipe recipe = (ShapelessRecipe) ((net.minecraft.world.item.crafting.RecipeHolder<?>) registration.recipes.get(RecipeTypes.CRAFTING).get(0)).value();
        assertEquals(9, recipe.getIngredients().size());
        assertTrue(recipe.getResultItem(RegistryAccess.GAME).is(ModItems.HVK_ENCHANT_INFUSION.get()));
        assertTrue(recipe.getIngredients().stream().allMatch(i -> i.getItems()[0].is(Items.ENCHANTED_BOOK)));
        // 23 info pages are recorded, and the sixth, at index 5, carries the coarse salt key.
        assertEquals(23, registration.info.size());
        assertEquals("jei.dealt_force_skills.coarse_salt", ((net.minecraft.network.chat.contents.TranslatableContents) registration.info.get(5).getValue().get(0).getContents()).getKey());
    }
}
