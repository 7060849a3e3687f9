package com.brirono.dealt_force_skills.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * One page of an advanced work block's catalog as the client shows it: the block, its mode, the
 * search query, the page out of the total match count, the energy stored and the page's entries.
 */
public record AdvancedWorkBlockData(BlockPos pos, int blockType, int mode, String query, int page, int total,
        double storedEnergy, List<EntryView> entries) {

    /**
     * One catalog entry: its id, an icon, a display name, a detail line, the preview stacks with
     * their count and the cost. Unresolved entries carry the loading text as detail and no
     * preview.
     */
    public record EntryView(ResourceLocation id, ItemStack icon, String name, String detail, List<ItemStack> preview,
            int previewCount, double cost) {
    }
}
