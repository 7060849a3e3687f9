package com.brirono.dealt_force_skills.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * An item with a fixed quality grade and one description line. Its tooltip shows the grade, then
 * the line under tooltipKey; subclasses add their own lines after calling super.
 */
public class QualityTooltipItem extends Item {
    private final DfsItemQuality quality;
    private final String tooltipKey;

    public QualityTooltipItem(Item.Properties properties, DfsItemQuality quality, String tooltipKey) {
        super(properties);
        this.quality = quality;
        this.tooltipKey = tooltipKey;
    }

    public DfsItemQuality quality() {
        return quality;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        DfsItemQuality shown = DfsItemQuality.of(stack);
        tooltip.add(Component.translatable("tooltip.dealt_force_skills.quality",
                Component.translatable("quality.dealt_force_skills." + shown.key())));
        tooltip.add(Component.translatable(tooltipKey).withStyle(ChatFormatting.GRAY));
    }
}
