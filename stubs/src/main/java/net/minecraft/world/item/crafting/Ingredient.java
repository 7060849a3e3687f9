// Stand-in for Minecraft: net.minecraft.world.item.crafting.Ingredient, written from the calls of this project; not the real class.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * What a recipe slot accepts: a list of stacks (matched by item), or a custom ingredient. In JSON
 * {"item": "id"} names one item and {"type": "ns:id", ...} a custom ingredient of that type.
 */
public class Ingredient implements Predicate<ItemStack> {
    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::fromJson, Ingredient::toJson);

    private final List<ItemStack> values;
    private final ICustomIngredient custom;

    private Ingredient(List<ItemStack> values, ICustomIngredient custom) {
        this.values = values;
        this.custom = custom;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(item -> new ItemStack(item)).toList(), null);
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(Arrays.stream(stacks).filter(stack -> !stack.isEmpty()).map(ItemStack::copy).toList(), null);
    }

    public static Ingredient of(ICustomIngredient custom) {
        return new Ingredient(List.of(), custom);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (custom != null) return custom.test(stack);
        if (values.isEmpty()) return stack.isEmpty();
        for (ItemStack value : values) {
            if (value.getItem() == stack.getItem()) return true;
        }
        return false;
    }

    public ItemStack[] getItems() {
        return custom != null ? custom.getItems().toArray(ItemStack[]::new) : values.toArray(ItemStack[]::new);
    }

    public boolean isEmpty() { return custom == null && values.isEmpty(); }

    /**
     * Only an object with "type" or "item" is read; unlike Minecraft, a "tag" ingredient or a JSON
     * array of ingredients gives an error here.
     */
    private static DataResult<Ingredient> fromJson(JsonElement json) {
        if (json == null || !json.isJsonObject()) return DataResult.error(() -> "Ingredient must be an object: " + json);
        JsonObject object = json.getAsJsonObject();
        if (object.has("type")) {
            ResourceLocation typeId = ResourceLocation.tryParse(object.get("type").getAsString());
            IngredientType<?> type = typeId == null ? null : NeoForgeRegistries.INGREDIENT_TYPES.get(typeId);
            if (type == null) return DataResult.error(() -> "Unknown ingredient type: " + object.get("type"));
            return type.codec().decode(object).map(Ingredient::of);
        }
        if (object.has("item")) {
            ResourceLocation itemId = ResourceLocation.tryParse(object.get("item").getAsString());
            Item item = itemId == null ? null : BuiltInRegistries.ITEM.get(itemId);
            if (item == null) return DataResult.error(() -> "Unknown item: " + object.get("item"));
            return DataResult.success(of(item));
        }
        return DataResult.error(() -> "Ingredient needs an item or a type: " + json);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static JsonElement toJson(Ingredient ingredient) {
        JsonObject out = new JsonObject();
        if (ingredient.custom != null) {
            IngredientType type = ingredient.custom.getType();
            ResourceLocation typeId = NeoForgeRegistries.INGREDIENT_TYPES.getKey(type);
            if (typeId != null) out.addProperty("type", typeId.toString());
            type.codec().encode(ingredient.custom, out);
        } else if (!ingredient.values.isEmpty()) {
            // Only the first stack's item is written, so an ingredient of several items loses the
            // rest, unlike Minecraft, which writes them all.
            out.addProperty("item", String.valueOf(BuiltInRegistries.ITEM.getKey(ingredient.values.get(0).getItem())));
        }
        return out;
    }
}
