// Stand-in for Minecraft: net.minecraft.world.item.crafting.CraftingBookCategory, written from the calls of this project; not the real class.
package net.minecraft.world.item.crafting;

import java.util.Locale;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/** The recipe book tab of a crafting recipe; JSON names it in lower case. */
public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    public static final Codec<CraftingBookCategory> CODEC = Codec.STRING.comapFlatMap(name -> {
        for (CraftingBookCategory category : values()) {
            if (category.getSerializedName().equals(name)) return DataResult.success(category);
        }
        return DataResult.error(() -> "Unknown crafting book category: " + name);
    }, CraftingBookCategory::getSerializedName);

    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
