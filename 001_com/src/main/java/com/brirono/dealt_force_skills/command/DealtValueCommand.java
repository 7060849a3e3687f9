/*
 * Registers the operator-only /dealtvalue command tree, which edits price data for the executing
 * player's main-hand item or reloads configuration. Brigadier checks argument bounds before any
 * handler runs: sethavoc accepts values of at least -1, sethaff at least 0, and setmallhavoc at
 * least 1 with an optional category. Each handler validates its input, hands the change to
 * DealtItemsHavocConfig, DfsShopCatalog or GtiTradingHallManager, and reports a translatable
 * success or failure. Handlers return 1 on success and 0 on failure. The item commands need a
 * player source: getPlayerOrException throws, and Brigadier reports that as a command error.
 */
package com.brirono.dealt_force_skills.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.brirono.dealt_force_skills.config.ConfigHotReload;
import com.brirono.dealt_force_skills.config.DealtItemsHavocConfig;
import com.brirono.dealt_force_skills.registry.ModGameRules;
import com.brirono.dealt_force_skills.shop.DfsShopCatalog;
import com.brirono.dealt_force_skills.shop.GtiTradingHallManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * /dealtvalue 调试指令：为手持物品设置 Havoc、Haff 与交易大厅价格，或重载配置。
 */
@EventBusSubscriber(modid = "dealt_force_skills")
public final class DealtValueCommand {
    private DealtValueCommand() {
    }

    /**
     * Registration runs each time the server's command dispatcher fires RegisterCommandsEvent.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("dealtvalue")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("sethavoc")
                        .then(Commands.argument("value", LongArgumentType.longArg(-1L))
                                .executes(context -> setHavoc(context.getSource(),
                                        LongArgumentType.getLong(context, "value")))))
                .then(Commands.literal("sethaff")
                        .then(Commands.argument("value", IntegerArgumentType.integer(0))
                                .executes(context -> setHaff(context.getSource(),
                                        IntegerArgumentType.getInteger(context, "value")))))
                .then(Commands.literal("setmallhavoc")
                        .then(Commands.argument("value", LongArgumentType.longArg(1L))
                                .executes(context -> setMallHavoc(context.getSource(),
                                        LongArgumentType.getLong(context, "value"),
                                        GtiTradingHallManager.Category.MISC.id()))
                                .then(Commands.argument("category", StringArgumentType.word())
                                        .suggests((context, builder) -> {
                                            for (GtiTradingHallManager.Category category
                                                    : GtiTradingHallManager.Category.values()) {
                                                builder.suggest(category.id());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(context -> setMallHavoc(context.getSource(),
                                                LongArgumentType.getLong(context, "value"),
                                                StringArgumentType.getString(context, "category"))))))
                .then(Commands.literal("reload")
                        .executes(context -> reload(context.getSource())))
                .then(Commands.literal("remove")
                        .executes(context -> removeMallListing(context.getSource()))));
    }

    private static int setHavoc(CommandSourceStack source, long value) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            source.sendFailure(Component.translatable("commands.dealt_force_skills.dealtvalue.empty_hand"));
            return 0;
        }
        // A false result from setPrice is reported as an unregistered item; nothing is synced in
        // that case.
        if (!DealtItemsHavocConfig.setPrice(player, stack, value)) {
            source.sendFailure(Component.translatable("commands.dealt_force_skills.dealtvalue.unregistered"));
            return 0;
        }
        // Game rules are synced to every player only after a successful change.
        ModGameRules.syncToAll(source.getServer());
        // The true flag also broadcasts the success message to other operators and the server log.
        source.sendSuccess(() -> Component.translatable(
                "commands.dealt_force_skills.dealtvalue.sethavoc.success",
                stack.getHoverName(), value), true);
        return 1;
    }

    private static int removeMallListing(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = player.getMainHandItem();
        // The short-circuit stops removeListing from ever receiving an empty stack; both cases
        // send the same unregistered message.
        if (stack.isEmpty() || !GtiTradingHallManager.removeListing(stack)) {
            source.sendFailure(Component.translatable("commands.dealt_force_skills.dealtvalue.unregistered"));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable(
                "commands.dealt_force_skills.dealtvalue.remove.success",
                stack.getHoverName()), true);
        return 1;
    }

    private static int reload(CommandSourceStack source) {
        ConfigHotReload.Result result = ConfigHotReload.reloadAll();
        // Any unsuccessful result is reported with the partial-reload key and returns 0.
        if (!result.success()) {
            source.sendFailure(Component.translatable("commands.dealt_force_skills.dealtvalue.reload.partial"));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable("commands.dealt_force_skills.dealtvalue.reload.success"), true);
        return 1;
    }

    private static int setHaff(CommandSourceStack source, int value) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            source.sendFailure(Component.translatable("commands.dealt_force_skills.dealtvalue.empty_hand"));
            return 0;
        }
        // An Optional holding an update reports the entry id and price taken from that update; an
        // empty Optional means the item has no shop entry.
        return DfsShopCatalog.setHaffPrice(stack, value).map(update -> {
            source.sendSuccess(() -> Component.translatable(
                    "commands.dealt_force_skills.dealtvalue.sethaff.success",
                    stack.getHoverName(), update.entryId(), update.price()), true);
            return 1;
        }).orElseGet(() -> {
            source.sendFailure(Component.translatable(
                    "commands.dealt_force_skills.dealtvalue.not_in_shop"));
            return 0;
        });
    }

    private static int setMallHavoc(CommandSourceStack source, long value, String categoryId)
            throws CommandSyntaxException {
        // The category is checked before the player lookup, so a bad category gets its own message
        // even when the source is not a player.
        GtiTradingHallManager.Category category = GtiTradingHallManager.Category.byId(categoryId)
                .orElse(null);
        if (category == null) {
            source.sendFailure(Component.translatable(
                    "commands.dealt_force_skills.dealtvalue.invalid_category", categoryId));
            return 0;
        }
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = player.getMainHandItem();
        // An empty hand and a false result from setListing both produce the unregistered message.
        if (stack.isEmpty() || !GtiTradingHallManager.setListing(stack, value, category)) {
            source.sendFailure(Component.translatable(
                    "commands.dealt_force_skills.dealtvalue.unregistered"));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable(
                "commands.dealt_force_skills.dealtvalue.setmallhavoc.success_category",
                stack.getHoverName(), value,
                Component.translatable(category.translationKey())), true);
        return 1;
    }
}
