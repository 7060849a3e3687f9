/*
 * Recipe ingredient that matches potion items, optionally filtered by the effect category of their
 * contents. The codec reads an optional category name and an all_containers flag, and test decides
 * each stack. getItems builds every registered potion in each allowed container and keeps only
 * those that test accepts, so the listed items follow the matching logic.
 */
package com.brirono.dealt_force_skills.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.brirono.dealt_force_skills.registry.ModRecipeSerializers;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;

public record PotionIngredient(Optional<MobEffectCategory> category, boolean allContainers) implements ICustomIngredient {

    public static final MapCodec<PotionIngredient> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        Codec.STRING.comapFlatMap(
            name -> {
                try {
                    // valueOf needs the exact constant name, so "BENEFICIAL" parses while
                    // "beneficial" yields the error result instead of throwing; encoding writes
                    // Enum::name back, so values round-trip.
                    return DataResult.success(MobEffectCategory.valueOf(name));
                } catch (IllegalArgumentException ignored) {
                    return DataResult.error(() -> "Unknown potion effect category: " + name);
                }
            },
            Enum::name
        ).optionalFieldOf("category").forGetter(PotionIngredient::category),
        Codec.BOOL.optionalFieldOf("all_containers", false).forGetter(PotionIngredient::allContainers)
    ).apply(instance, PotionIngredient::new));

    @Override
    public boolean test(ItemStack stack) {
        boolean potionItem = stack.is(Items.POTION)
            || allContainers && (stack.is(Items.SPLASH_POTION) || stack.is(Items.LINGERING_POTION));
        if (!potionItem) {
            return false;
        }
        // Without a category, any admitted potion matches, even one with no effects.
        if (category.isEmpty()) {
            return true;
        }

        // With a category, at least one effect must belong to it, so a potion with no effects
        // fails. Example: a potion holding one beneficial and one harmful effect fails for
        // BENEFICIAL, because the harmful effect returns false wherever it sits in the list. The
        // same potion passes for HARMFUL, which has no such veto.
        boolean matches = false;
        PotionContents contents = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        for (MobEffectInstance effect : contents.getAllEffects()) {
            // A beneficial ingredient rejects any potion that also carries a harmful effect.
            if (category.get() == MobEffectCategory.BENEFICIAL
                && effect.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
                return false;
            }
            if (effect.getEffect().value().getCategory() == category.get()) {
                matches = true;
            }
        }
        return matches;
    }

    @Override
    public Stream<ItemStack> getItems() {
        Stream<ItemStack> potionItems = allContainers
            ? Stream.of(Items.POTION, Items.SPLASH_POTION, Items.LINGERING_POTION)
                .flatMap(item -> BuiltInRegistries.POTION.holders().map(potion -> {
                    ItemStack stack = new ItemStack(item);
                    stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
                    return stack;
                }))
            : BuiltInRegistries.POTION.holders().map(potion -> {
                ItemStack stack = new ItemStack(Items.POTION);
                stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
                return stack;
            });
        return potionItems.filter(this::test);
    }

    @Override
    public boolean isSimple() {
        // Matching depends on the potion contents component and not just the item, so the
        // ingredient reports itself as not simple and each stack goes through test.
        return false;
    }

    @Override
    public IngredientType<?> getType() {
        return ModRecipeSerializers.POTION_INGREDIENT.get();
    }
}
