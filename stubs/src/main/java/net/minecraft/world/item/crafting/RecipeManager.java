// Stand-in for Minecraft: net.minecraft.world.item.crafting.RecipeManager, written from the calls of this project; not the real class.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** The recipes a server loaded, by id. Each JSON names its serializer in "type". */
public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    /** Decodes one recipe JSON with the serializer its "type" names. */
    public static DataResult<Recipe<?>> fromJson(ResourceLocation id, JsonElement json) {
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("type")) {
            return DataResult.error(() -> "Recipe " + id + " has no type");
        }
        JsonObject object = json.getAsJsonObject();
        ResourceLocation typeId = ResourceLocation.tryParse(object.get("type").getAsString());
        RecipeSerializer<?> serializer = typeId == null ? null : BuiltInRegistries.registry(Registries.RECIPE_SERIALIZER).get(typeId);
        if (serializer == null) return DataResult.error(() -> "Unknown recipe serializer " + object.get("type") + " in " + id);
        return serializer.codec().decode(object).map(recipe -> (Recipe<?>) recipe);
    }

    public void add(RecipeHolder<?> holder) {
        recipes.put(holder.id(), holder);
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes.values()) {
            if (holder.value().getType() == type) out.add((RecipeHolder<T>) holder);
        }
        return out;
    }

    /** The first recipe of the type that matches the input. */
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getAllRecipesFor(type).stream().filter(holder -> holder.value().matches(input, level)).findFirst();
    }
}
