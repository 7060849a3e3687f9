/*
 * Builds the Brigadier command tree for /deltaforce and registers /df as a redirecting alias; the
 * tree covers currency balances, variable lookup, game feature switches behind a one-shot
 * password, health setting, tab offsets and a DFS config editor. Each subcommand is gated by
 * isDfPermitted through requires, so a source that fails the check neither sees nor runs it, while
 * the bare roots only print help. Handlers read parsed arguments, call static managers or config
 * singletons, then answer with sendSuccess or sendFailure and return 1 or 0. The DFS branch works
 * on a fresh combined snapshot from dfsAllEntries, and every change there is written, flushed and
 * then reloaded, in that order, so it takes effect.
 */
package ralrator.DeltaForce.java.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.brirono.dealt_force_skills.client.ClientHudLayout;
import com.brirono.dealt_force_skills.client.config.ConfigLabelHelper;
import com.brirono.dealt_force_skills.config.ConfigAccess;
import com.brirono.dealt_force_skills.config.ConfigEntryData;
import com.brirono.dealt_force_skills.config.ConfigFileId;
import com.brirono.dealt_force_skills.config.ConfigHotReload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.Eeconomy.CurrencyType;
import ralrator.DeltaForce.java.Eeconomy.EeconomyManager;
import ralrator.DeltaForce.java.client.DFClientConfig;
import ralrator.DeltaForce.java.client.DFGameAuthConfig;
import ralrator.DeltaForce.java.data.PlayerCharacterStore;
import ralrator.DeltaForce.java.dfgame.DFGameManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Holds no state: every builder creates new nodes on each call, and all data lives in the static
 * managers and config singletons the handlers call.
 */
public class DFCommand {

    /**
     * Must run once per dispatcher; the deltaforce node is registered first because the df alias
     * redirects to the node that register returns.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        // ========== /deltaforce 主命令 ==========
        LiteralCommandNode<CommandSourceStack> deltaforceNode = dispatcher.register(
                Commands.literal("deltaforce")
                        .executes(ctx -> {
                            // Passing false as the second sendSuccess argument keeps the help text
                            // private to the caller, with no echo to other operators or the server
                            // log.
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.deltaforce.help"),
                                    false
                            );
                            // Brigadier treats the returned int as the result count, so 1 marks
                            // success and the 0 returns further down mark a failed run.
                            return 1;
                        })
                        .then(buildEconomy())
                        .then(buildTest())
                        .then(buildGame())
                        .then(buildHp())
                        .then(buildMain())
                        .then(buildConfig())
                        .then(buildDfs())
        );

        // ========== /df 简化别名 ==========
        dispatcher.register(
                Commands.literal("df")
                        .executes(ctx -> {
                            // The redirect only takes over once a token follows df, so "/df
                            // economy ..." is parsed as "/deltaforce economy ...", while a bare
                            // /df runs this executes and shows the fuller help key rather than the
                            // one /deltaforce prints.
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.deltaforce.fullhelp"),
                                    false
                            );
                            return 1;
                        })
                        .redirect(deltaforceNode)
        );
    }

    // ================================================================
    //  权限
    // ================================================================

    /** 指定名称的执行者需具备 1 级权限；否则需为玩家且具备 1 级权限。 */
    private static boolean isDfPermitted(CommandSourceStack src) {
        // getEntity or getName may throw for unusual sources; the catch below drops those errors
        // and falls through to the normal rule rather than failing the whole permission check.
        try {
            Entity entity = src.getEntity();
            // When the source entity has this exact name, only the level-1 permission is checked,
            // so a non-player entity with that name also passes; any other entity, or none, goes
            // to the stricter rule below.
            if (entity != null && "ExampleDev".equals(entity.getName().getString())) {
                return src.hasPermission(1);
            }
        } catch (RuntimeException e) {
            // 忽略，按常规权限判断
        }
        // Console, command blocks and other non-player sources fail here whatever their permission
        // level, so every subcommand stays hidden from them unless the name branch above applied.
        return src.isPlayer() && src.hasPermission(1);
    }

    // ================================================================
    //  /deltaforce economy <货币> add|take <玩家> <数量>
    // ================================================================

    private static LiteralArgumentBuilder<CommandSourceStack> buildEconomy() {
        // The economy node and everything under it require isDfPermitted; its own executes and
        // each incomplete step under it (currency, add, take) print the same help key, so a
        // partial command never reports an unknown-command error.
        return Commands.literal("economy")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    ctx.getSource().sendSuccess(
                            () -> Component.translatable("command.deltaforce.economy.help"),
                            false
                    );
                    return 1;
                })
                .then(buildCurrency(CurrencyType.HAVOC_COIN))
                .then(buildCurrency(CurrencyType.DELTA_COIN));
    }

    /**
     * Builds one currency subtree; the currency captured here is shared by the add and take
     * handlers, so calling this once per CurrencyType yields identical branches under different
     * literals.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildCurrency(CurrencyType currency) {
        // The literal text is the currency id, so the typed word must match getId exactly, and two
        // currencies with the same id would collide on the same node.
        return Commands.literal(currency.getId())
                .executes(ctx -> {
                    ctx.getSource().sendSuccess(
                            () -> Component.translatable("command.deltaforce.economy.help"),
                            false
                    );
                    return 1;
                })
                .then(Commands.literal("add")
                        .executes(ctx -> {
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.deltaforce.economy.help"),
                                    false
                            );
                            return 1;
                        })
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests(playerSuggester())
                                .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            // The player name is a single-word string rather than
                                            // an entity selector, so offline or unknown names are
                                            // accepted and sent straight to the economy manager as
                                            // written.
                                            String name = StringArgumentType.getString(ctx, "player");
                                            // IntegerArgumentType.integer(1) sets the minimum to 1
                                            // in the parser, so zero and negative amounts are
                                            // rejected before this handler runs.
                                            int amt = IntegerArgumentType.getInteger(ctx, "amount");
                                            // addBalance returns nothing used here, so the new
                                            // balance is read back with a second call, and the
                                            // message reports that value.
                                            EeconomyManager.getInstance().addBalance(name, currency, amt);
                                            long after = EeconomyManager.getInstance().getBalance(name, currency);
                                            ctx.getSource().sendSuccess(
                                                    () -> Component.translatable("command.deltaforce.economy.add",
                                                            name, amt, currency.getDisplayName(), after),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )
                )
                .then(Commands.literal("take")
                        .executes(ctx -> {
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.deltaforce.economy.help"),
                                    false
                            );
                            return 1;
                        })
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests(playerSuggester())
                                .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            String name = StringArgumentType.getString(ctx, "player");
                                            int amt = IntegerArgumentType.getInteger(ctx, "amount");
                                            // subtractBalance returns the resulting balance, so
                                            // the message reports whatever the manager kept after
                                            // the take, without a separate read.
                                            long after = EeconomyManager.getInstance()
                                                    .subtractBalance(name, currency, amt);
                                            // The true flag echoes balance changes to other
                                            // operators and the server log, unlike the help
                                            // messages.
                                            ctx.getSource().sendSuccess(
                                                    () -> Component.translatable("command.deltaforce.economy.take",
                                                            name, amt, currency.getDisplayName(), after),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )
                );
    }

    // ================================================================
    //  /deltaforce test <变量>
    // ================================================================

    private static LiteralArgumentBuilder<CommandSourceStack> buildTest() {
        // With only a variable, the lookup targets the executor's own name; the optional third
        // word overrides the target player.
        return Commands.literal("test")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    ctx.getSource().sendSuccess(
                            () -> Component.translatable("command.deltaforce.test.help"),
                            false
                    );
                    return 1;
                })
                // 默认先查执行者自己
                .then(Commands.argument("variable", StringArgumentType.word())
                        .suggests(variableSuggester())
                        .executes(ctx -> {
                            // The variable word may be bare (havoc_coin) or namespaced
                            // (deltaforce:havoc_coin); parseVariableName inside resolveVariable
                            // decides which forms are valid.
                            String variable = StringArgumentType.getString(ctx, "variable");
                            // For a non-player source such as the console this yields null, which
                            // is then handed to the lookup methods as the player name.
                            String playerName = currentPlayerName(ctx.getSource());
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.deltaforce.test.output", variable, resolveVariable(variable, playerName)),
                                    false
                            );
                            return 1;
                        })
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests(playerSuggester())
                                .executes(ctx -> {
                                    String variable = StringArgumentType.getString(ctx, "variable");
                                    String playerName = StringArgumentType.getString(ctx, "player");
                                    ctx.getSource().sendSuccess(
                                            () -> Component.translatable("command.deltaforce.test.output", variable, resolveVariable(variable, playerName)),
                                            false
                                    );
                                    return 1;
                                })
                        )
                );
    }

    /** 按变量名为指定玩家取值；变量无效时返回提示文本。 */
    private static Component resolveVariable(String variable, String playerName) {
        // A null result means the namespace was not deltaforce or the name after the colon was
        // empty; in both cases the original text is echoed back in the invalid-variable message.
        String name = parseVariableName(variable);
        if (name == null) {
            return Component.translatable("command.deltaforce.test.invalid_variable", variable);
        }
        // The cases must match the words offered by variableSuggester; a name the switch does not
        // know falls to default and gives the same invalid message as a bad namespace.
        return switch (name) {
            case "operatortype" -> PlayerCharacterStore.getOperatorType(playerName);
            case "operatorname" -> PlayerCharacterStore.getOperatorName(playerName);
            case "havoc_coin" -> EeconomyManager.getHavocCoin(playerName);
            case "delta_coin" -> EeconomyManager.getDeltaCoin(playerName);
            case "online_friends" -> getOnlineFriends();
            default -> Component.translatable("command.deltaforce.test.invalid_variable", variable);
        };
    }

    // Accepts both bare names (operatortype) and the "deltaforce" namespaced
    // form (deltaforce:operatortype); any other namespace or an empty name -> null (invalid).
    private static String parseVariableName(String variable) {
        // Only the first colon splits the text, so "deltaforce:a:b" gives the name "a:b", which
        // then reaches the switch default as an invalid variable.
        int idx = variable.indexOf(':');
        if (idx < 0) return variable;
        // Example: "minecraft:havoc_coin" has prefix minecraft and returns null, while
        // "deltaforce:havoc_coin" passes and yields "havoc_coin".
        if (!"deltaforce".equals(variable.substring(0, idx))) return null;
        String name = variable.substring(idx + 1);
        // "deltaforce:" leaves an empty name, which returns null instead of an empty string
        // reaching the switch.
        return name.isEmpty() ? null : name;
    }

    /** 在线好友占位实现。 */
    public static Component getOnlineFriends() {
        return Component.literal("0");
    }

    /** 从命令源获取当前执行玩家名称。 */
    private static String currentPlayerName(CommandSourceStack source) {
        // The pattern match fails for null and for non-player entities, so both cases return null.
        if (source.getEntity() instanceof Player p) {
            return p.getGameProfile().getName();
        }
        return null;
    }

    private static Component playerNameOrInvalid(
            String name, Function<String, Component> lookup) {
        if (name == null) return Component.translatable("deltaforce.operator.no_operator", "");
        return lookup.apply(name);
    }

    /**
     * Offers the same five names the resolveVariable switch handles, in bare form only; the
     * namespaced form still works when typed by hand.
     */
    private static SuggestionProvider<CommandSourceStack> variableSuggester() {
        return (ctx, builder) -> {
            builder.suggest("operatortype");
            builder.suggest("operatorname");
            builder.suggest("havoc_coin");
            builder.suggest("delta_coin");
            builder.suggest("online_friends");
            return builder.buildFuture();
        };
    }

    // ================================================================
    //  /deltaforce game
    // ================================================================

    private static LiteralArgumentBuilder<CommandSourceStack> buildGame() {
        // The bare game command prints a status summary built from the current flags, read when
        // the message is built.
        return Commands.literal("game")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    // auth reports verified, locked or neither, and that order of checks decides
                    // the status text: a verified state shows as verified even if locked is also
                    // true.
                    DFGameAuthConfig auth = DFGameAuthConfig.getInstance();
                    ctx.getSource().sendSuccess(() -> Component.literal(
                            "§e=== DFGAME 状态 ===\n"
                            + "§6/df game t (启用) / /df game f (禁用)\n"
                            + "§6/df game lockui t/f (禁用全部界面)\n"
                            + "§6/df game custominv t/f (使用自定义背包)\n"
                            + "§6/df game verify <密码> (验证密码)\n"
                            + "当前状态: " + (DeltaForce.isDFGameEnabled() ? "§aTrue" : "§cFalse")
                            + " | 禁用界面: " + (DeltaForce.isDFLockAllScreensEnabled() ? "§a开" : "§c关")
                            + " | 自定义背包: " + (DeltaForce.isDFCustomInventoryEnabled() ? "§a开" : "§c关")
                            + " | 验证状态: " + (auth.isVerified() ? "§a已验证" : (auth.isLocked() ? "§c已锁定" : "§e未验证"))
                    ), false);
                    return 1;
                })
                .then(Commands.literal("t")
                        .executes(ctx -> {
                            DFGameAuthConfig auth = DFGameAuthConfig.getInstance();
                            // Enabling is refused until the password has been verified; the
                            // refusal tells a locked source that no retry exists and otherwise
                            // points to the verify command.
                            if (!auth.isVerified()) {
                                if (auth.isLocked()) {
                                    ctx.getSource().sendFailure(Component.literal(
                                            "§cDFGAME 验证失败次数已达上限，已永久锁定。"));
                                    return 0;
                                }
                                ctx.getSource().sendFailure(Component.literal(
                                        "§eDFGAME 为早期开发版，如需体验请先输入密码："
                                        + "§6/df game verify <密码>"
                                        + "§e（仅有一次机会，失败将永久锁定）"));
                                return 0;
                            }
                            // Only this path turns the game flag on, so the flag can be set only
                            // after verification succeeds.
                            DeltaForce.setDFGame(true);
                            ctx.getSource().sendSuccess(() -> Component.literal("§aDFGAME 已启用"), true);
                            return 1;
                        })
                )
                .then(Commands.literal("f")
                        .executes(ctx -> {
                            // Disabling is never gated by verification, so the game can always be
                            // switched off.
                            DeltaForce.setDFGame(false);
                            ctx.getSource().sendSuccess(() -> Component.literal("§cDFGAME 已禁用"), true);
                            return 1;
                        })
                )
                .then(Commands.literal("lockui")
                        .executes(ctx -> {
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§e禁用全部界面: "
                                            + (DeltaForce.isDFLockAllScreensEnabled() ? "§a开启" : "§c关闭")),
                                    false);
                            return 1;
                        })
                        .then(Commands.literal("t")
                                .executes(ctx -> {
                                    // The lockui and custominv branches toggle their flags without
                                    // any verification check, unlike game t.
                                    DeltaForce.setDFLockAllScreens(true);
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "§a禁用全部界面 已启用（除聊天/暂停/死亡/本模组界面及 #deltaforce:dfgame 标签方块外全部关闭）"), true);
                                    return 1;
                                }))
                        .then(Commands.literal("f")
                                .executes(ctx -> {
                                    DeltaForce.setDFLockAllScreens(false);
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "§c禁用全部界面 已禁用（不拦截任何界面）"), true);
                                    return 1;
                                }))
                )
                .then(Commands.literal("custominv")
                        .executes(ctx -> {
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§e使用自定义背包: "
                                            + (DeltaForce.isDFCustomInventoryEnabled() ? "§a开启" : "§c关闭")),
                                    false);
                            return 1;
                        })
                        .then(Commands.literal("t")
                                .executes(ctx -> {
                                    DeltaForce.setDFCustomInventory(true);
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "§a使用自定义背包 已启用（背包替换为自定义背包界面）"), true);
                                    return 1;
                                }))
                        .then(Commands.literal("f")
                                .executes(ctx -> {
                                    DeltaForce.setDFCustomInventory(false);
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "§c使用自定义背包 已禁用（使用原版背包）"), true);
                                    return 1;
                                }))
                )
                .then(Commands.literal("verify")
                        .then(Commands.argument("password", StringArgumentType.word())
                                .executes(ctx -> {
                                    // StringArgumentType.word stops at the first space, so a
                                    // password containing spaces cannot be entered; the verify
                                    // literal itself has no executes, so typing it alone is an
                                    // incomplete command.
                                    String pwd = StringArgumentType.getString(ctx, "password");
                                    DFGameAuthConfig auth = DFGameAuthConfig.getInstance();
                                    if (auth.isVerified()) {
                                        ctx.getSource().sendSuccess(() -> Component.literal("§aDFGAME 已验证通过，无需重复验证"), false);
                                        return 1;
                                    }
                                    if (auth.isLocked()) {
                                        ctx.getSource().sendFailure(Component.literal("§cDFGAME 已永久锁定，无法再次验证。"));
                                        return 0;
                                    }
                                    // Verified and locked states are checked first so tryPassword
                                    // runs only while neither holds; according to the messages a
                                    // wrong answer here locks verification for good.
                                    boolean correct = auth.tryPassword(pwd);
                                    if (correct) {
                                        ctx.getSource().sendSuccess(() -> Component.literal(
                                                "§a密码正确！DFGAME 验证通过，现在可以使用 /df game t 启用"), false);
                                        return 1;
                                    } else {
                                        ctx.getSource().sendFailure(Component.literal("§c密码错误！验证失败，DFGAME 已永久锁定。"));
                                        return 0;
                                    }
                                })
                        )
                );
    }

    // ================================================================
    //  /df hp <血量> [玩家名]
    // ================================================================

    private static LiteralArgumentBuilder<CommandSourceStack> buildHp() {
        // Health is parsed by DoubleArgumentType.doubleArg(0, 100), so values outside 0 to 100 are
        // refused by the parser before any handler runs.
        return Commands.literal("hp")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    ctx.getSource().sendSuccess(() -> Component.literal(
                            "§e=== DFGAME 血量 ===\n"
                            + "§6/df hp <血量> [玩家名]\n"
                            + "血量范围: 0-100"
                    ), false);
                    return 1;
                })
                .then(Commands.argument("health", DoubleArgumentType.doubleArg(0, 100))
                        .executes(ctx -> {
                            // Without a player argument the target is the executor, which must be
                            // a player.
                            double val = DoubleArgumentType.getDouble(ctx, "health");
                            // getPlayer returns null for non-player sources such as the console,
                            // which is why the null check follows.
                            ServerPlayer player = ctx.getSource().getPlayer();
                            if (player == null) {
                                ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令"));
                                return 0;
                            }
                            // The display name string is used as the key passed to setHealth,
                            // matching the form typed in the player argument.
                            String name = player.getName().getString();
                            DFGameManager.setHealth(name, val);
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal(String.format("§a已将 %s 的血量设置为 %.2f", name, val)),
                                    true);
                            return 1;
                        })
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests(playerSuggester())
                                .executes(ctx -> {
                                    // With an explicit name the executor need not be a player, and
                                    // the name is passed through unchecked, so any word is
                                    // accepted.
                                    double val = DoubleArgumentType.getDouble(ctx, "health");
                                    String name = StringArgumentType.getString(ctx, "player");
                                    DFGameManager.setHealth(name, val);
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal(String.format("§a已将 %s 的血量设置为 %.2f", name, val)),
                                            true);
                                    return 1;
                                })
                        )
                );
    }

    // ================================================================
    //  /deltaforce main — 三角洲主界面快捷键（U键）开关
    // ================================================================

    private static LiteralArgumentBuilder<CommandSourceStack> buildMain() {
        // Toggles a single flag read through isDFMainEnabled; the status text describes it as
        // enabling the U key to open the main screen.
        return Commands.literal("main")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    ctx.getSource().sendSuccess(() -> Component.literal(
                            "§e=== 三角洲主界面快捷键 ===\n"
                            + "§6/df main t (开启) / /df main f (关闭)\n"
                            + "当前状态: " + (DeltaForce.isDFMainEnabled() ? "§a已开启（按U键打开主界面）" : "§c已关闭")
                    ), false);
                    return 1;
                })
                .then(Commands.literal("t")
                        .executes(ctx -> {
                            // The change goes only through DeltaForce.setDFMain; this command adds
                            // no persistence step of its own.
                            DeltaForce.setDFMain(true);
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§a三角洲主界面快捷键已开启，现在按U键可以打开三角洲主界面"), true);
                            return 1;
                        })
                )
                .then(Commands.literal("f")
                        .executes(ctx -> {
                            DeltaForce.setDFMain(false);
                            ctx.getSource().sendSuccess(() -> Component.literal("§c三角洲主界面快捷键已关闭"), true);
                            return 1;
                        })
                );
    }

    // ================================================================
    //  /df config — 顶栏偏移配置
    // ================================================================

    private static LiteralArgumentBuilder<CommandSourceStack> buildConfig() {
        // Values are limited to -500 to 500 by the integer argument bounds before any handler
        // runs.
        return Commands.literal("config")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    DFClientConfig cfg = DFClientConfig.getInstance();
                    ctx.getSource().sendSuccess(() -> Component.literal(
                            "§e=== 顶栏偏移配置 ===\n"
                            + "§6/df config x <值> (设置X偏移)\n"
                            + "§6/df config y <值> (设置Y偏移)\n"
                            + "§7当前 X偏移: " + cfg.getTabXOffset() + "  Y偏移: " + cfg.getTabYOffset()
                    ), false);
                    return 1;
                })
                .then(Commands.literal("x")
                        .then(Commands.argument("value", IntegerArgumentType.integer(-500, 500))
                                .executes(ctx -> {
                                    int val = IntegerArgumentType.getInteger(ctx, "value");
                                    DFClientConfig cfg = DFClientConfig.getInstance();
                                    // The setter only changes the in-memory value; save must
                                    // follow or the offset is lost when the config is reloaded
                                    // from disk.
                                    cfg.setTabXOffset(val);
                                    // The message says the new offset applies when the screen is
                                    // reopened, so an open screen keeps the old layout.
                                    cfg.save();
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("§a顶栏X偏移已设置为: " + val
                                                    + "（重新打开界面生效）"), true);
                                    return 1;
                                })
                        )
                )
                .then(Commands.literal("y")
                        .then(Commands.argument("value", IntegerArgumentType.integer(-500, 500))
                                .executes(ctx -> {
                                    int val = IntegerArgumentType.getInteger(ctx, "value");
                                    DFClientConfig cfg = DFClientConfig.getInstance();
                                    cfg.setTabYOffset(val);
                                    cfg.save();
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("§a顶栏Y偏移已设置为: " + val
                                                    + "（重新打开界面生效）"), true);
                                    return 1;
                                })
                        )
                );
    }

    // ================================================================
    //  /df dfs — DFS 配置管理（指令版）：列出/查看/修改全部配置项
    // ================================================================

    private static LiteralArgumentBuilder<CommandSourceStack> buildDfs() {
        // Every DFS subcommand reads and writes the same entries that dfsAllEntries gathers; the
        // help text lists the forms accepted below.
        return Commands.literal("dfs")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    ctx.getSource().sendSuccess(() -> Component.literal(
                            "§e=== DFS 配置管理（指令版） ===\n"
                            + "§6/df dfs list [文件] §7(列出全部配置项及当前值)\n"
                            + "§6/df dfs get <键路径> §7(查看单项详情)\n"
                            + "§6/df dfs set <键路径> <值> §7(修改配置，自动校验类型)\n"
                            + "§6/df dfs layout t|f §7(技能按钮移到血条右侧并缩放)\n"
                            + "§6/df dfs x <值> / y <值> §7(技能按钮偏移)\n"
                            + "§6/df dfs scale <值> §7(技能按钮缩放 0.25-3.0)\n"
                            + "§6/df dfs reload §7(重新加载全部配置)\n"
                            + "§7配置文件: config 目录下 dealt*.toml"
                    ), false);
                    return 1;
                })
                // /df dfs list [文件]
                .then(Commands.literal("list")
                        .executes(ctx -> {
                            // An empty filter makes dfsList show every file, limited by its own
                            // 40-entry cap and length cap.
                            ctx.getSource().sendSuccess(() -> Component.literal(dfsList("")), false);
                            return 1;
                        })
                        .then(Commands.argument("file", StringArgumentType.word())
                                .suggests(dfsFileSuggester())
                                .executes(ctx -> {
                                    String file = StringArgumentType.getString(ctx, "file");
                                    ctx.getSource().sendSuccess(() -> Component.literal(dfsList(file)), false);
                                    return 1;
                                })
                        )
                )
                // /df dfs get <路径>
                .then(Commands.literal("get")
                        .then(Commands.argument("path", StringArgumentType.word())
                                .suggests(dfsPathSuggester())
                                .executes(ctx -> {
                                    String path = StringArgumentType.getString(ctx, "path");
                                    ctx.getSource().sendSuccess(() -> Component.literal(dfsGet(path)), false);
                                    return 1;
                                })
                        )
                )
                // /df dfs set <路径> <值>
                .then(Commands.literal("set")
                        .then(Commands.argument("path", StringArgumentType.word())
                                .suggests(dfsPathSuggester())
                                .then(Commands.argument("value", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            // value comes from a greedy string, so it takes the
                                            // rest of the input including spaces; that is why it
                                            // must be the last argument of this branch.
                                            String path = StringArgumentType.getString(ctx, "path");
                                            String value = StringArgumentType.getString(ctx, "value");
                                            // dfsSet returns a status code; each non-zero code
                                            // maps to a different failure message, and any code
                                            // other than 0, -2 or -3 is reported as an item not
                                            // found.
                                            int r = dfsSet(path, value);
                                            if (r == 0) {
                                                ctx.getSource().sendSuccess(() -> Component.literal(
                                                        "§a已设置 §b" + path + " §a= §b" + value + " §a并已生效"), true);
                                                return 1;
                                            }
                                            // -3 means the write and flush happened but the reload
                                            // threw, so the file holds the new value while the
                                            // running config may still use the old one.
                                            if (r == -3) {
                                                ctx.getSource().sendFailure(Component.literal(
                                                        "§c" + path + " 已写入，但配置重载失败，尚未生效"));
                                                return 0;
                                            }
                                            if (r == -2) {
                                                ctx.getSource().sendFailure(Component.literal(
                                                        "§c" + path + " 的值 \"" + value + "\" 格式错误，请检查类型"));
                                                return 0;
                                            }
                                            ctx.getSource().sendFailure(Component.literal(
                                                    "§c未找到可修改的配置项: " + path));
                                            return 0;
                                        })
                                )
                        )
                )
                // /df dfs layout t|f（技能按钮布局快捷切换）
                .then(Commands.literal("layout")
                        .then(Commands.literal("t")
                                .executes(ctx -> {
                                    // Each quick HUD command follows the same order: setValue
                                    // changes the in-memory value, flush writes it out, and
                                    // forceReload reapplies it so the position reported in the
                                    // message is the current one.
                                    ClientHudLayout.setValue("global.hud_layout", true);
                                    ClientHudLayout.flush();
                                    ClientHudLayout.forceReload();
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                                    "§a技能按钮已移到血条右侧并缩放，当前生效位置 X="
                                                            + ClientHudLayout.x(8) + " Y=" + ClientHudLayout.y(8)),
                                            true);
                                    return 1;
                                })
                        )
                        .then(Commands.literal("f")
                                .executes(ctx -> {
                                    ClientHudLayout.setValue("global.hud_layout", false);
                                    ClientHudLayout.flush();
                                    ClientHudLayout.forceReload();
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "§c技能按钮已恢复默认位置，立即生效"), true);
                                    return 1;
                                })
                        )
                )
                // /df dfs x <值> / y <值>（技能按钮偏移快捷）
                .then(Commands.literal("x")
                        .then(Commands.argument("value", IntegerArgumentType.integer(-1000, 1000))
                                .executes(ctx -> {
                                    // Offsets for skill buttons allow -1000 to 1000, a wider range
                                    // than the -500 to 500 of the config tab offsets.
                                    int val = IntegerArgumentType.getInteger(ctx, "value");
                                    ClientHudLayout.setValue("global.x_offset", val);
                                    ClientHudLayout.flush();
                                    ClientHudLayout.forceReload();
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                                    "§a技能按钮X偏移已设置为: " + val + "，当前生效位置 X=" + ClientHudLayout.x(8)),
                                            true);
                                    return 1;
                                })
                        )
                )
                .then(Commands.literal("y")
                        .then(Commands.argument("value", IntegerArgumentType.integer(-1000, 1000))
                                .executes(ctx -> {
                                    int val = IntegerArgumentType.getInteger(ctx, "value");
                                    ClientHudLayout.setValue("global.y_offset", val);
                                    ClientHudLayout.flush();
                                    ClientHudLayout.forceReload();
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                                    "§a技能按钮Y偏移已设置为: " + val + "，立即生效"),
                                            true);
                                    return 1;
                                })
                        )
                )
                .then(Commands.literal("scale")
                        .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.25, 3.0))
                                .executes(ctx -> {
                                    // The double is cast to float and then widened back to double
                                    // before storing, so the stored value has float precision; for
                                    // example 0.3 is kept as about 0.30000001, and the %.2f format
                                    // still shows 0.30.
                                    float val = (float) DoubleArgumentType.getDouble(ctx, "value");
                                    ClientHudLayout.setValue("global.button_scale", (double) val);
                                    ClientHudLayout.flush();
                                    ClientHudLayout.forceReload();
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                                    String.format("§a技能按钮缩放已设置为: %.2f，当前生效缩放=%.2f",
                                                            val, ClientHudLayout.buttonScale())),
                                            true);
                                    return 1;
                                })
                        )
                )
                // /df dfs reload
                .then(Commands.literal("reload")
                        .executes(ctx -> {
                            // A RuntimeException from reloadAll is caught so the HUD reload below
                            // still runs and the sender still gets a reply.
                            boolean ok;
                            try {
                                ConfigHotReload.reloadAll();
                                ok = true;
                            } catch (RuntimeException ex) {
                                ok = false;
                            }
                            // The HUD layout is reloaded whether or not the other files reloaded,
                            // so HUD changes still apply after a partial failure.
                            ClientHudLayout.forceReload();
                            // ok is assigned in two branches and so is not effectively final; this
                            // copy lets the message lambda capture it.
                            final boolean flag = ok;
                            ctx.getSource().sendSuccess(() -> Component.literal(
                                    flag ? "§a已重新加载全部 DFS 配置" : "§c部分配置重载失败，详见日志"), true);
                            // Returns 1 even when reload failed, so callers that count results see
                            // success; the failure shows only in the message text.
                            return 1;
                        })
                );
    }

    /**
     * HUD entries come first, then server files; dfsList, dfsGet and dfsSet scan this order, so
     * when two entries share a path the HUD one is found first.
     */
    private static List<ConfigEntryData> dfsAllEntries() {
        List<ConfigEntryData> all = new ArrayList<>();
        all.addAll(ClientHudLayout.snapshotEntries());
        all.addAll(ConfigAccess.snapshotAllServerFiles());
        return all;
    }

    /**
     * A null filter is treated as empty, and matching is case-insensitive with Locale.ROOT so
     * results do not depend on the server locale.
     */
    private static String dfsList(String fileFilter) {
        StringBuilder sb = new StringBuilder();
        String f = fileFilter == null ? "" : fileFilter.toLowerCase(Locale.ROOT);
        Map<String, List<ConfigEntryData>> byFile = new LinkedHashMap<>();
        for (var e : dfsAllEntries()) {
            String fname = e.file().fileName();
            // An entry is kept when the filter occurs in its file name or its enum name; for
            // example "hud" matches entries whose ConfigFileId name is HUD even if the file name
            // lacks that text.
            if (!f.isEmpty() && !fname.toLowerCase(Locale.ROOT).contains(f)
                    && !e.file().name().toLowerCase(Locale.ROOT).contains(f)) continue;
            // LinkedHashMap keeps files in the order their first entry was seen, so output follows
            // dfsAllEntries order.
            byFile.computeIfAbsent(fname, k -> new ArrayList<>()).add(e);
        }
        if (byFile.isEmpty()) return "§c未找到匹配的配置项";
        int shown = 0;
        int total = 0;
        // Every file header is appended even after the 40-entry cap is hit, because the cap only
        // skips entry lines while total keeps counting.
        for (var fe : byFile.entrySet()) {
            sb.append("§e=== ").append(fe.getKey()).append(" ===\n");
            for (var e : fe.getValue()) {
                total++;
                // Example: with 55 matching entries, lines for the first 40 are written, total
                // ends at 55, and the footer reports 55 items with only the first 40 shown.
                if (shown >= 40) continue;
                sb.append("§7").append(e.path()).append(" = ").append(e.valueText())
                        .append(" §8(").append(e.kind()).append(")\n");
                shown++;
            }
        }
        if (total > shown) sb.append("§7... 共 ").append(total).append(" 项，仅显示前 40 项，可用 /df dfs list <文件> 筛选");
        // The hard cut at 9000 characters can fall mid-line or between a colour code and its
        // letter; the appended note marks the cut.
        if (sb.length() > 9000) { sb.setLength(9000); sb.append("\n§7... 消息过长已截断"); }
        return sb.toString();
    }

    /**
     * Path matching is exact and case-sensitive, and the first entry with that path wins, so a HUD
     * entry shadows a server entry with the same path.
     */
    private static String dfsGet(String path) {
        for (var e : dfsAllEntries()) {
            if (e.path().equals(path)) {
                StringBuilder sb = new StringBuilder();
                sb.append("§e=== ").append(path).append(" ===\n");
                try {
                    // getString is evaluated before append, so if the tooltip throws nothing
                    // partial is added; Throwable is caught so even an Error falls back to the
                    // plain file, kind and value lines.
                    sb.append(ConfigLabelHelper.entryTooltip(e).getString());
                } catch (Throwable ignored) {
                    sb.append("§7文件: ").append(e.file().fileName()).append("\n");
                    sb.append("§7类型: ").append(e.kind()).append("  当前值: ").append(e.valueText());
                }
                return sb.toString();
            }
        }
        return "§c未找到配置项: " + path;
    }

    /** 0=成功，-1=未找到或修改失败，-2=值格式错误，-3=已写入但重载失败。 */
    private static int dfsSet(String path, String value) {
        // Only the first entry whose path matches is changed; if none matches the loop ends and -1
        // is returned.
        for (var e : dfsAllEntries()) {
            if (!e.path().equals(path)) continue;
            Object parsed;
            try {
                // parse runs first so a badly typed value returns -2 before anything is written;
                // for a non-HUD entry the parsed object only serves as this check, since
                // applyChange below gets the raw text.
                parsed = ConfigEntryData.parse(e.kind(), value);
            } catch (RuntimeException ex) {
                return -2;
            }
            boolean ok;
            // HUD entries are written through ClientHudLayout with the parsed object, and every
            // other file through ConfigAccess with the raw text and the kind.
            if (e.file() == ConfigFileId.HUD) {
                ok = ClientHudLayout.setValue(path, parsed);
                // Flush and reload run only when setValue reported success, so a rejected value
                // leaves the file untouched and yields -1.
                if (ok) { ClientHudLayout.flush(); ClientHudLayout.forceReload(); }
            } else {
                ok = ConfigAccess.applyChange(e.file(), path, e.kind(), value);
                // The order is apply, flush, reload; a reload exception returns -3 at once, after
                // the change has already been flushed, so -3 can come only from this branch.
                if (ok) { ConfigAccess.flush(e.file()); try { ConfigHotReload.reloadAll(); } catch (RuntimeException ex) { return -3; } }
            }
            return ok ? 0 : -1;
        }
        return -1;
    }

    /**
     * A fresh snapshot is taken on every suggestion request, so newly added or reloaded entries
     * appear without rebuilding the tree; every path is offered whatever has been typed so far.
     */
    private static SuggestionProvider<CommandSourceStack> dfsPathSuggester() {
        return (ctx, builder) -> {
            for (var e : dfsAllEntries()) {
                builder.suggest(e.path());
            }
            return builder.buildFuture();
        };
    }

    /**
     * Both the lower-case enum name and the file name are offered because dfsList matches either
     * one.
     */
    private static SuggestionProvider<CommandSourceStack> dfsFileSuggester() {
        return (ctx, builder) -> {
            for (var f : ConfigFileId.values()) {
                builder.suggest(f.name().toLowerCase(Locale.ROOT));
                builder.suggest(f.fileName());
            }
            return builder.buildFuture();
        };
    }

    // ================================================================
    //  服务端玩家名称补全
    // ================================================================

    /**
     * 玩家名称补全：从文件中读取已保存的玩家名。
     */
    private static SuggestionProvider<CommandSourceStack> playerSuggester() {
        // Names come from saved player data files, so players who are offline but stored are
        // offered as well, and the list is read again on each request.
        return (ctx, builder) -> {
            for (String name : PlayerCharacterStore.getPlayerNamesFromFiles()) {
                builder.suggest(name);
            }
            return builder.buildFuture();
        };
    }
}
