package com.brirono.dealt_force_skills.item;

import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_OpenGtiSpecialOperations;
import com.brirono.dealt_force_skills.shop.GtiTradingHallManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Using it opens the GTI special-operations menu (base and market) for its user, and may give the
 * trading hall's random reward, which never holds this item.
 */
public final class GtiSpecialOperationsItem extends Item {
    public GtiSpecialOperationsItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            NetworkHandler.sendToPlayer(new S2C_OpenGtiSpecialOperations(), serverPlayer);
            GtiTradingHallManager.tryRandomReward(serverPlayer);
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
