/*
 * Registers the /deltaforce command tree and its /df alias with Brigadier, covering currency
 * edits, variable lookups, feature flags, debug toggles, health setting, HUD offsets, and viewing
 * or editing dealt*.toml configuration entries. register attaches one subtree per private builder
 * method, and every subtree except the status view of main is gated by isDfPermitted. Most
 * executors flip a static flag on the mod's main class or call a singleton manager, then reply
 * with a translated or literal message and return 1 on success or 0 on refusal. The dfs subtree
 * merges HUD and server config snapshots through dfsAllEntries, which list, get, set and the path
 * suggester all share.
 */
package ralrator.DeltaForce.java.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.brirono.dealt_force_skills.client.ClientHudLayout;
import com.brirono.dealt_force_skills.client.config.ConfigLabelHelper;
import com.brirono.dealt_force_skills.config.ConfigAccess;
import com.brirono.dealt_force_skills.config.ConfigEntryData;
import com.brirono.dealt_force_skills.config.ConfigFileId;
import com.brirono.dealt_force_skills.config.ConfigHotReload;

import ralrator.DeltaForce.java.AdminDebugManager;
import ralrator.DeltaForce.java.Eeconomy.CurrencyType;
import ralrator.DeltaForce.java.Eeconomy.EeconomyManager;
import ralrator.DeltaForce.java.client.screen.StartGameScreen;
import ralrator.DeltaForce.java.data.PlayerCharacterStore;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Holds only static members. Nothing here keeps state between commands: each executor reads flags
 * and managers at the moment it runs, so the replies reflect whatever those classes currently
 * hold.
 */
public class DFCommand {

    /**
     * Must run once per dispatcher. The full tree is registered under deltaforce first because the
     * df alias needs the returned node as its redirect target.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The returned node is kept so that df can redirect into the same children instead of
        // duplicating every subtree.
        LiteralCommandNode<CommandSourceStack> deltaforceNode = dispatcher.register(
                Commands.literal("deltaforce")
                        .executes(ctx -> {
                            // Bare /deltaforce with no subcommand only prints the help text. The
                            // false argument keeps this reply out of the operator broadcast and
                            // the log.
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.deltaforce.help"), false);
                            // Brigadier treats the returned int as the command result. Here 1
                            // marks success, and the refusal paths further down return 0.
                            return 1;
                        })
                        .then(buildEconomy())
                        .then(buildTest())
                        .then(buildGame())
                        .then(buildDebug())
                        .then(buildHp())
                        .then(buildMain())
                        .then(buildConfig())
                        .then(buildDfs())
        );

        // The df alias gets its own executes so that bare /df prints the fuller help. Any further
        // input follows the redirect into the deltaforce children. For example, /df hp 50 runs the
        // same executor as /deltaforce hp 50.
        dispatcher.register(Commands.literal("df")
                .executes(ctx -> {
                    // Uses a different translation key from bare /deltaforce, so the two entry
                    // points can show different help text.
                    ctx.getSource().sendSuccess(
                            () -> Component.translatable("command.deltaforce.fullhelp"), false);
                    // The redirect is attached after executes. Input that stops at df runs this
                    // lambda, and anything longer is parsed against deltaforceNode's children.
                    return 1;
                })
                .redirect(deltaforceNode));
    }

    // ───────────────────────── 权限 ─────────────────────────

    private static boolean isDfPermitted(CommandSourceStack src) {
        // Decides the gate used by most subtrees. A source passes either through the special-case
        // branch below or through the fallback at the end.
        try {
            // getEntity can be null for console or command-block sources. In that case the special
            // case is skipped and the fallback decides.
            Entity entity = src.getEntity();
            if (entity != null) {
                // Compares the entity's plain display string with one fixed player name, so the
                // check depends on that exact, case-sensitive text.
                String name = entity.getName().getString();
                // All three conditions must hold: the name matches, the network layer reports this
                // UUID as admin-verified, and the admin-debug master switch is on. That switch can
                // only be changed through debug admin on/off, which require permission level 4.
                if ("Example_Admin".equals(name) &&
                    ralrator.DeltaForce.java.network.DeltaForceNetwork.isPlayerAdminVerified(entity.getUUID()) &&
                    ralrator.DeltaForce.java.DeltaForce.isAllowAdminDebug()) {
                    // Grants access without the operator-level check that the fallback applies.
                    return true;
                }
            }
        } catch (RuntimeException e) {

        }
        // Fallback rule: the source must be a player and have permission level 3 or higher. The
        // console is a player-less source, so it is refused by this branch even with full
        // permission.
        return src.isPlayer() && src.hasPermission(3);
    }

    // ───────────────────────── economy ─────────────────────────

    /**
     * /deltaforce economy
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildEconomy() {
        // The literal node is economy, and each currency is attached below it as a child with its
        // own add and take branches.
        return Commands.literal("economy")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    // Stopping at /deltaforce economy without naming a currency only shows the
                    // economy help.
                    ctx.getSource().sendSuccess(
                            () -> Component.translatable("command.deltaforce.economy.help"), false);
                    // The two currencies get identical subtrees from buildCurrency, so a new
                    // CurrencyType only needs another then call here.
                    return 1;
                })
                .then(buildCurrency(CurrencyType.HAVOC_COIN))
                .then(buildCurrency(CurrencyType.DELTA_COIN));
    }

    /**
     * /deltaforce economy <currency>
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildCurrency(CurrencyType currency) {
        // The literal comes from currency.getId(), so the command word for each currency is
        // whatever id that enum constant reports.
        return Commands.literal(currency.getId())
                .executes(ctx -> {
                    // Shows the same economy help as the parent node, for input that names a
                    // currency but no action.
                    ctx.getSource().sendSuccess(
                            () -> Component.translatable("command.deltaforce.economy.help"), false);
                    return 1;
                })
                .then(Commands.literal("add")
                        .executes(ctx -> {
                            // Reached when add is typed without a player and amount, which again
                            // only shows the economy help.
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.deltaforce.economy.help"), false);
                            return 1;
                        })
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests(playerSuggester())
                                .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            // The player is a single word chosen from suggestions
                                            // or typed freely. It is not resolved to an online
                                            // player, so the balance is keyed by the name string
                                            // alone.
                                            String player = StringArgumentType.getString(ctx, "player");
                                            // IntegerArgumentType.integer(1) rejects 0 and
                                            // negatives at parse time, so amount is at least 1
                                            // here.
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            // The balance is changed first and then read back in a
                                            // separate call, so the reply shows the stored total
                                            // after the addition. For example, a stored 100 plus
                                            // 25 reports 125.
                                            EeconomyManager.getInstance().addBalance(player, currency, amount);
                                            long newBalance = EeconomyManager.getInstance().getBalance(player, currency);
                                            // The reply passes player, amount, the currency
                                            // display name and the new balance as the four
                                            // translation arguments. The true flag also echoes the
                                            // change to operators and the log.
                                            ctx.getSource().sendSuccess(
                                                    () -> Component.translatable(
                                                            "command.deltaforce.economy.add",
                                                            player, amount,
                                                            currency.getDisplayName(), newBalance),
                                                    true);
                                            return 1;
                                        }))))
                .then(Commands.literal("take")
                        .executes(ctx -> {
                            // take with no player or amount only prints the economy help.
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.deltaforce.economy.help"), false);
                            return 1;
                        })
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests(playerSuggester())
                                .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            // As with add, the amount has already been parsed with
                                            // a minimum of 1.
                                            String player = StringArgumentType.getString(ctx, "player");
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            // Unlike add, take uses the balance returned by
                                            // subtractBalance itself rather than a second lookup.
                                            // How a request larger than the balance is handled is
                                            // decided inside subtractBalance.
                                            long newBalance = EeconomyManager.getInstance()
                                                    .subtractBalance(player, currency, amount);
                                            // Uses the same four translation arguments as add,
                                            // under the take key, and is also broadcast to
                                            // operators.
                                            ctx.getSource().sendSuccess(
                                                    () -> Component.translatable(
                                                            "command.deltaforce.economy.take",
                                                            player, amount,
                                                            currency.getDisplayName(), newBalance),
                                                    true);
                                            // Returns 1 whatever subtractBalance returned; the
                                            // command only refuses at parse time.
                                            return 1;
                                        }))));
    }

    /** 已建档玩家名的补全 */
    private static com.mojang.brigadier.suggestion.SuggestionProvider<CommandSourceStack> playerSuggester() {
        // The provider is built fresh per call, but the name list is read inside the lambda, so
        // each suggestion request queries the store again.
        return (ctx, builder) -> {
            // Names come from stored character files rather than the online player list, so
            // offline players who already have records are offered too.
            java.util.List<String> names = ralrator.DeltaForce.java.data.PlayerCharacterStore.getPlayerNamesFromFiles();
            for (String name : names) {
                // Every stored name is suggested as-is. No filtering against the partially typed
                // word happens here.
                builder.suggest(name);
            }
            // buildFuture completes immediately, since the names were gathered synchronously
            // above.
            return builder.buildFuture();
        };
    }

    // ───────────────────────── test ─────────────────────────

    /**
     * /deltaforce test
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildTest() {
        // The test subtree prints one named value, either for the default context or for an
        // explicitly named player.
        return Commands.literal("test")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    // Bare test only prints the usage help.
                    ctx.getSource().sendSuccess(
                            () -> Component.translatable("command.deltaforce.test.help"), false);
                    return 1;
                })
                .then(Commands.argument("variable", StringArgumentType.word())
                        .suggests(variableSuggester())
                        .executes(ctx -> {
                            // The raw variable text is passed to the translation both as typed and
                            // as its resolved Component. An unknown name therefore still shows
                            // what the user entered, next to the invalid-variable message.
                            String variable = StringArgumentType.getString(ctx, "variable");
                            // resolveVariable is called inside the supplier, so the lookup runs
                            // only when the feedback message is actually built.
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.deltaforce.test.output", variable,
                                            resolveVariable(variable)),
                                    false);
                            return 1;
                        })
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests(playerSuggester())
                                .executes(ctx -> {
                                    // The same variable is re-read here because this executor
                                    // belongs to the deeper player node and has its own context.
                                    String variable = StringArgumentType.getString(ctx, "variable");
                                    String playerName = StringArgumentType.getString(ctx, "player");
                                    // This form passes the player name on, so the store and
                                    // economy lookups are made for that player instead of using
                                    // the no-argument overloads.
                                    ctx.getSource().sendSuccess(
                                            () -> Component.translatable("command.deltaforce.test.output", variable,
                                                    resolveVariable(variable, playerName)),
                                            false);
                                    return 1;
                                })));
    }

    // ───────── DFGAME 命令构建器 ─────────
    private static LiteralArgumentBuilder<CommandSourceStack> buildGame() {
        // The game subtree controls three flags (the feature itself, the screen lock and the
        // custom inventory) plus the one-shot password verification that gates enabling the
        // feature.
        return Commands.literal("game")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    // Fetched before the message is built so the status line can show verified,
                    // locked or unverified. Verified is checked first, so a verified instance
                    // reports verified even if it were also locked.
                    ralrator.DeltaForce.java.client.DFGameAuthConfig auth =
                            ralrator.DeltaForce.java.client.DFGameAuthConfig.getInstance();
                    // The status text reads all three flags from the main class at the moment the
                    // command runs.
                    ctx.getSource().sendSuccess(
                            () -> Component.literal("§e=== DFGAME 状态 ===\n" +
                                    "§6/df game t (启用) / /df game f (禁用)\n" +
                                    "§6/df game lockui t/f (禁用全部界面)\n" +
                                    "§6/df game custominv t/f (使用自定义背包)\n" +
                                    "§6/df game verify <密码> (验证密码)\n" +
                                    "当前状态: " + (ralrator.DeltaForce.java.DeltaForce.isDFGameEnabled() ? "§aTrue" : "§cFalse") +
                                    " | 禁用界面: " + (ralrator.DeltaForce.java.DeltaForce.isDFLockAllScreensEnabled() ? "§a开" : "§c关") +
                                    " | 自定义背包: " + (ralrator.DeltaForce.java.DeltaForce.isDFCustomInventoryEnabled() ? "§a开" : "§c关") +
                                    " | 验证状态: " + (auth.isVerified() ? "§a已验证" : (auth.isLocked() ? "§c已锁定" : "§e未验证"))),
                            false);
                    // Status display only; nothing changes.
                    return 1;
                })
                .then(Commands.literal("t")
                        .executes(ctx -> {
                            // Enabling is the only game action that consults the verification
                            // state. Disabling and the other toggles below do not check it.
                            ralrator.DeltaForce.java.client.DFGameAuthConfig auth =
                                    ralrator.DeltaForce.java.client.DFGameAuthConfig.getInstance();
                            // Unverified callers are refused with 0, and the message depends on
                            // whether the auth object is already locked.
                            if (!auth.isVerified()) {
                                // A locked state is reported first so a locked user is not invited
                                // to try verify again.
                                if (auth.isLocked()) {
                                    ctx.getSource().sendFailure(Component.literal(
                                            "§cDFGAME 验证失败次数已达上限，已永久锁定。"));
                                    return 0;
                                }
                                // Otherwise the user is told to run verify first. The flag is left
                                // unchanged.
                                ctx.getSource().sendFailure(Component.literal(
                                        "§eDFGAME 为早期开发版，如需体验请先输入密码：§6/df game verify <密码>§e（仅有一次机会，失败将永久锁定）"));
                                return 0;
                            }
                            // Reached only after isVerified returned true.
                            ralrator.DeltaForce.java.DeltaForce.setDFGame(true);
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§aDFGAME 已启用"), true);
                            return 1;
                        }))
                .then(Commands.literal("f")
                        .executes(ctx -> {
                            // Disabling needs no verification, so the feature can always be turned
                            // off by anyone who passes isDfPermitted.
                            ralrator.DeltaForce.java.DeltaForce.setDFGame(false);
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§cDFGAME 已禁用"), true);
                            return 1;
                        }))
                .then(Commands.literal("lockui")
                        .executes(ctx -> {
                            // lockui with no t/f reports the current state of the screen-lock
                            // flag.
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§e禁用全部界面: "
                                            + (ralrator.DeltaForce.java.DeltaForce.isDFLockAllScreensEnabled() ? "§a开启" : "§c关闭")), false);
                            return 1;
                        })
                        .then(Commands.literal("t")
                                .executes(ctx -> {
                                    // Sets the screen-lock flag. The reply lists which screens
                                    // stay allowed, but the interception itself is done wherever
                                    // the flag is read.
                                    ralrator.DeltaForce.java.DeltaForce.setDFLockAllScreens(true);
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("§a禁用全部界面 已启用（除聊天/暂停/死亡/本模组界面及 #deltaforce:dfgame 标签方块外全部关闭）"), true);
                                    return 1;
                                }))
                        .then(Commands.literal("f")
                                .executes(ctx -> {
                                    // Turning the lock off is reported as intercepting no screens
                                    // at all.
                                    ralrator.DeltaForce.java.DeltaForce.setDFLockAllScreens(false);
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("§c禁用全部界面 已禁用（不拦截任何界面）"), true);
                                    return 1;
                                })))
                .then(Commands.literal("custominv")
                        .executes(ctx -> {
                            // custominv with no t/f reports whether the custom inventory replaces
                            // the vanilla one.
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§e使用自定义背包: "
                                            + (ralrator.DeltaForce.java.DeltaForce.isDFCustomInventoryEnabled() ? "§a开启" : "§c关闭")), false);
                            return 1;
                        })
                        .then(Commands.literal("t")
                                .executes(ctx -> {
                                    // Only the flag is set here. The swap of the inventory screen
                                    // is done by whatever reads isDFCustomInventoryEnabled.
                                    ralrator.DeltaForce.java.DeltaForce.setDFCustomInventory(true);
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("§a使用自定义背包 已启用（背包替换为自定义背包界面）"), true);
                                    return 1;
                                }))
                        .then(Commands.literal("f")
                                .executes(ctx -> {
                                    // Clearing the flag restores the vanilla inventory according
                                    // to the reply.
                                    ralrator.DeltaForce.java.DeltaForce.setDFCustomInventory(false);
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("§c使用自定义背包 已禁用（使用原版背包）"), true);
                                    return 1;
                                })))
                .then(Commands.literal("verify")
                        .then(Commands.argument("password", StringArgumentType.word())
                                .executes(ctx -> {
                                    // word() accepts only a single unquoted token, so a password
                                    // containing spaces or other characters outside that set
                                    // cannot be entered here.
                                    String inputPassword = StringArgumentType.getString(ctx, "password");
                                    ralrator.DeltaForce.java.client.DFGameAuthConfig auth =
                                            ralrator.DeltaForce.java.client.DFGameAuthConfig.getInstance();
                                    // An already verified state short-circuits with success and
                                    // never calls tryPassword again.
                                    if (auth.isVerified()) {
                                        ctx.getSource().sendSuccess(
                                                () -> Component.literal("§aDFGAME 已验证通过，无需重复验证"), false);
                                        return 1;
                                    }
                                    // A locked state is refused before tryPassword, so no further
                                    // attempt reaches it once isLocked is true.
                                    if (auth.isLocked()) {
                                        ctx.getSource().sendFailure(Component.literal(
                                                "§cDFGAME 已永久锁定，无法再次验证。"));
                                        return 0;
                                    }
                                    // The boolean from tryPassword alone selects the reply. Any
                                    // recording of the attempt or the lock is done inside that
                                    // method.
                                    boolean success = auth.tryPassword(inputPassword);
                                    // Success tells the user to follow up with game t, which will
                                    // now pass the isVerified check.
                                    if (success) {
                                        ctx.getSource().sendSuccess(
                                                () -> Component.literal("§a密码正确！DFGAME 验证通过，现在可以使用 /df game t 启用"), false);
                                        return 1;
                                    } else {
                                        // A wrong password returns 0 with a message stating the
                                        // feature is now permanently locked.
                                        ctx.getSource().sendFailure(Component.literal(
                                                "§c密码错误！验证失败，DFGAME 已永久锁定。"));
                                        return 0;
                                    }
                                })));
    }

    // ───────── HP 命令构建器（DFGAME 血量设置）─────────
    private static LiteralArgumentBuilder<CommandSourceStack> buildHp() {
        // Sets the game-mode health for the caller or a named player, within the argument's
        // bounds.
        return Commands.literal("hp")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    // Bare hp prints usage and the 0 to 100 range.
                    ctx.getSource().sendSuccess(
                            () -> Component.literal("§e=== DFGAME 血量 ===\n" +
                                    "§6/df hp <血量> [玩家名]\n" +
                                    "血量范围: 0-100"),
                            false);
                    return 1;
                })
                .then(Commands.argument("health", DoubleArgumentType.doubleArg(0.0, 100.0))
                        .executes(ctx -> {
                            // This executor handles the form without a player name, which targets
                            // the caller.
                            double health = DoubleArgumentType.getDouble(ctx, "health");
                            // getPlayer returns null for non-player sources, which is why the
                            // check below exists.
                            ServerPlayer source = ctx.getSource().getPlayer();
                            // The console or a command block has no player to target, so this form
                            // refuses with 0 instead of passing a null name on.
                            if (source == null) {
                                ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令"));
                                return 0;
                            }
                            // Health is keyed by the player's name string, matching the name-based
                            // form below.
                            String playerName = source.getName().getString();
                            ralrator.DeltaForce.java.dfgame.DFGameManager.setHealth(playerName, health);
                            // %.2f shows two decimals; for example, a health of 55.5 is echoed as
                            // 55.50.
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal(String.format("§a已将 %s 的血量设置为 %.2f", playerName, health)),
                                    true);
                            return 1;
                        })
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests(playerSuggester())
                                .executes(ctx -> {
                                    // The named form has no null check: any word is accepted,
                                    // including names of players who are not online.
                                    double health = DoubleArgumentType.getDouble(ctx, "health");
                                    String playerName = StringArgumentType.getString(ctx, "player");
                                    // The typed name goes straight to setHealth without being
                                    // matched against a real player.
                                    ralrator.DeltaForce.java.dfgame.DFGameManager.setHealth(playerName, health);
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal(String.format("§a已将 %s 的血量设置为 %.2f", playerName, health)),
                                            true);
                                    return 1;
                                })));
    }

    // ─── 变量解析 ───

    private static Component resolveVariable(String variable) {
        // Normalises the input first. A null result means the input named a foreign namespace or
        // an empty local part.
        String local = parseVariableName(variable);
        // Both the null case and the default branch produce the same invalid-variable message.
        if (local == null) {
            return Component.translatable("command.deltaforce.test.invalid_variable", variable);
        }
        // The no-player overloads of the store and economy are used, so the values come from
        // whatever default context those classes resolve.
        return switch (local) {
            case "operatortype"   -> PlayerCharacterStore.getOperatorType();
            case "operatorname"   -> PlayerCharacterStore.getOperatorName();
            case "havoc_coin"     -> EeconomyManager.getHavocCoin();
            case "delta_coin"     -> EeconomyManager.getDeltaCoin();
            // online_friends is the one variable that is not tied to a player. Both overloads call
            // the same method.
            case "online_friends" -> getOnlineFriends();
            default -> Component.translatable("command.deltaforce.test.invalid_variable", variable);
        };
    }

    /**
     * Same mapping as the overload above, except each lookup receives playerName.
     */
    private static Component resolveVariable(String variable, String playerName) {
        // Namespaces are parsed exactly as in the single-argument form, so both forms accept the
        // same inputs.
        String local = parseVariableName(variable);
        if (local == null) {
            return Component.translatable("command.deltaforce.test.invalid_variable", variable);
        }
        return switch (local) {
            case "operatortype"   -> PlayerCharacterStore.getOperatorType(playerName);
            case "operatorname"   -> PlayerCharacterStore.getOperatorName(playerName);
            case "havoc_coin"     -> EeconomyManager.getHavocCoin(playerName);
            case "delta_coin"     -> EeconomyManager.getDeltaCoin(playerName);
            // The player name is ignored here; the friend count comes from the start screen's
            // global counter.
            case "online_friends" -> getOnlineFriends();
            default -> Component.translatable("command.deltaforce.test.invalid_variable", variable);
        };
    }

    /**
     * Accepts bare names or names prefixed with deltaforce:. For example, havoc_coin stays
     * havoc_coin, deltaforce:delta_coin becomes delta_coin, other:delta_coin gives null, and
     * deltaforce: with nothing after it also gives null.
     */
    private static String parseVariableName(String variable) {
        // Only the first colon splits the input, so anything after it, including further colons,
        // stays in the local part.
        int colonIdx = variable.indexOf(':');
        if (colonIdx < 0) return variable; // 无命名空间 → 等同于 deltaforce: 空间
        String namespace = variable.substring(0, colonIdx);
        // Namespace matching is exact and case-sensitive, and an empty namespace before the colon
        // is rejected too.
        if (!"deltaforce".equals(namespace)) return null;
        String local = variable.substring(colonIdx + 1);
        // An empty local part is treated as invalid rather than as a name.
        return local.isEmpty() ? null : local;
    }

    // ─── 在线好友查询 ───

    public static Component getOnlineFriends() {
        // Reads a static count from StartGameScreen and wraps it as plain text, e.g. 3 becomes the
        // literal 3.
        int count = StartGameScreen.getOnlineFriendsCount();
        return Component.literal(String.valueOf(count));
    }

    // ─── 变量名补全提供器 ───

    private static com.mojang.brigadier.suggestion.SuggestionProvider<CommandSourceStack> variableSuggester() {
        // Suggests exactly the five local names that the switches in resolveVariable recognise,
        // without the namespace prefix. This list has to be kept in step with those switches.
        return (ctx, builder) -> {
            builder.suggest("operatortype");
            builder.suggest("operatorname");
            builder.suggest("havoc_coin");
            builder.suggest("delta_coin");
            builder.suggest("online_friends");
            // The list is fixed, so the future completes immediately.
            return builder.buildFuture();
        };
    }

    // ───────── Debug 命令构建器 ─────────
    private static LiteralArgumentBuilder<CommandSourceStack> buildDebug() {
        // Holds the logging flag, the admin master switch and three per-feature toggles built by
        // buildAdminToggle.
        return Commands.literal("debug")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    // The status lines read the main-class flags and the AdminDebugManager getters
                    // at execution time.
                    ctx.getSource().sendSuccess(
                            () -> Component.literal("§e=== 调试设置 ===\n" +
                                    "§6/df debug t/f (输出调试日志)\n" +
                                    "§6/df debug admin on/off (管理员调试总开关)\n" +
                                    "§6/df debug admin invincible t/f (无敌)\n" +
                                    "§6/df debug admin nostamina t/f (无限体力)\n" +
                                    "§6/df debug admin nocooldown t/f (技能无冷却)\n" +
                                    "当前状态: " + (ralrator.DeltaForce.java.DeltaForce.isDebugMode() ? "§a开启" : "§c关闭") +
                                    " | 总开关: " + (ralrator.DeltaForce.java.DeltaForce.isAllowAdminDebug() ? "§a开" : "§c关") +
                                    " | 无敌: " + (AdminDebugManager.isInvincible() ? "§a开" : "§c关") +
                                    " | 无限体力: " + (AdminDebugManager.isNoStaminaCost() ? "§a开" : "§c关") +
                                    " | 无冷却: " + (AdminDebugManager.isNoCooldown() ? "§a开" : "§c关")),
                            false);
                    return 1;
                })
                .then(Commands.literal("t")
                        .executes(ctx -> {
                            // Only the debug-log flag changes here. The reply names
                            // missing-translation warnings as one thing it adds to the log.
                            ralrator.DeltaForce.java.DeltaForce.setDebugMode(true);
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§a调试模式已开启（翻译缺失等警告将输出到日志）"), true);
                            return 1;
                        }))
                .then(Commands.literal("f")
                        .executes(ctx -> {
                            // Turns debug logging off.
                            ralrator.DeltaForce.java.DeltaForce.setDebugMode(false);
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§c调试模式已关闭"), true);
                            return 1;
                        }))
                .then(Commands.literal("admin")
                        .executes(ctx -> {
                            // Repeats the admin part of the debug status, with the usage for each
                            // admin toggle.
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§e=== 管理员调试 ===\n" +
                                            "§6/df debug admin on/off (总开关，默认关闭)\n" +
                                            "§6/df debug admin invincible t/f (无敌)\n" +
                                            "§6/df debug admin nostamina t/f (无限体力)\n" +
                                            "§6/df debug admin nocooldown t/f (技能无冷却)\n" +
                                            "总开关: " + (ralrator.DeltaForce.java.DeltaForce.isAllowAdminDebug() ? "§a开" : "§c关") +
                                            " | 无敌: " + (AdminDebugManager.isInvincible() ? "§a开" : "§c关") +
                                            " | 无限体力: " + (AdminDebugManager.isNoStaminaCost() ? "§a开" : "§c关") +
                                            " | 无冷却: " + (AdminDebugManager.isNoCooldown() ? "§a开" : "§c关")),
                                    false);
                            return 1;
                        })
                        .then(Commands.literal("on")
                                .requires(src -> src.hasPermission(4))
                                .executes(ctx -> {
                                    // Turning the master switch on is described as making the
                                    // three admin toggles take effect. The toggles themselves are
                                    // set independently below.
                                    ralrator.DeltaForce.java.DeltaForce.setAllowAdminDebug(true);
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("§a管理员调试总开关已开启（无敌/无限体力/无冷却生效）"), true);
                                    return 1;
                                }))
                        .then(Commands.literal("off")
                                .requires(src -> src.hasPermission(4))
                                .executes(ctx -> {
                                    ralrator.DeltaForce.java.DeltaForce.setAllowAdminDebug(false);
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("§c管理员调试总开关已关闭（所有调试功能停用）"), true);
                                    return 1;
                                }))
                        .then(buildAdminToggle("invincible",
                                AdminDebugManager::isInvincible,
                                AdminDebugManager::setInvincible,
                                "无敌"))
                        .then(buildAdminToggle("nostamina",
                                AdminDebugManager::isNoStaminaCost,
                                AdminDebugManager::setNoStaminaCost,
                                "无限体力"))
                        .then(buildAdminToggle("nocooldown",
                                AdminDebugManager::isNoCooldown,
                                AdminDebugManager::setNoCooldown,
                                "技能无冷却")));
    }

    /**
     * Builds a name, name t and name f subtree around any boolean getter and setter, so each admin
     * toggle shares the same reply format.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildAdminToggle(
            String name, java.util.function.BooleanSupplier getter,
            java.util.function.Consumer<Boolean> setter,
            String label) {
        return Commands.literal(name)
                .executes(ctx -> {
                    // The getter runs when the status message is built, so the shown state is
                    // current at that moment.
                    ctx.getSource().sendSuccess(
                            () -> Component.literal("§e" + label + ": "
                                    + (getter.getAsBoolean() ? "§a开启" : "§c关闭")
                                    + " §6/df debug admin " + name + " t/f"), false);
                    return 1;
                })
                .then(Commands.literal("t")
                        .executes(ctx -> {
                            // The setter receives a boxed Boolean through Consumer. The label is
                            // echoed with the new state and broadcast to operators.
                            setter.accept(true);
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§a" + label + " 已开启"), true);
                            return 1;
                        }))
                .then(Commands.literal("f")
                        .executes(ctx -> {
                            // Mirrors t with false.
                            setter.accept(false);
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§c" + label + " 已关闭"), true);
                            return 1;
                        }));
    }

    // ───────── Main 命令构建器 ─────────
    private static LiteralArgumentBuilder<CommandSourceStack> buildMain() {
        // Unlike the other subtrees, main has no requires at this level, so any source may view
        // the shortcut status. Only t and f below are gated.
        return Commands.literal("main")
                .executes(ctx -> {
                    ctx.getSource().sendSuccess(
                            () -> Component.literal("§e=== 三角洲主界面快捷键 ===\n" +
                                    "§6/df main t (开启) / /df main f (关闭)\n" +
                                    "当前状态: " + (ralrator.DeltaForce.java.DeltaForce.isDFMainEnabled() ? "§a已开启（按U键打开主界面）" : "§c已关闭")),
                            false);
                    // Viewing status changes nothing.
                    return 1;
                })
                .then(Commands.literal("t")
                        .requires(DFCommand::isDfPermitted)
                        .executes(ctx -> {
                            // The flag is set before broadcastDFMain runs, so a broadcast that
                            // reads the current flag carries the new value to clients.
                            ralrator.DeltaForce.java.DeltaForce.setDFMain(true);
                            // The server from the source is handed to the network layer to reach
                            // the connected clients.
                            ralrator.DeltaForce.java.network.DeltaForceNetwork.broadcastDFMain(ctx.getSource().getServer());
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§a三角洲主界面快捷键已开启，现在按U键可以打开三角洲主界面"), true);
                            return 1;
                        }))
                .then(Commands.literal("f")
                        .requires(DFCommand::isDfPermitted)
                        .executes(ctx -> {
                            // Same order as t: change the flag, then broadcast.
                            ralrator.DeltaForce.java.DeltaForce.setDFMain(false);
                            ralrator.DeltaForce.java.network.DeltaForceNetwork.broadcastDFMain(ctx.getSource().getServer());
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("§c三角洲主界面快捷键已关闭"), true);
                            return 1;
                        }));
    }

    // ───────── Config 命令构建器（调整顶栏按钮偏移）─────────
    private static LiteralArgumentBuilder<CommandSourceStack> buildConfig() {
        // The config subtree adjusts the tab bar X and Y offsets held by the client config
        // singleton.
        return Commands.literal("config")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    // The singleton is read for the status message, which shows both current
                    // offsets.
                    ralrator.DeltaForce.java.client.DFClientConfig cfg =
                            ralrator.DeltaForce.java.client.DFClientConfig.getInstance();
                    ctx.getSource().sendSuccess(
                            () -> Component.literal("§e=== 顶栏偏移配置 ===\n" +
                                    "§6/df config x <值> (设置X偏移)\n" +
                                    "§6/df config y <值> (设置Y偏移)\n" +
                                    "§7当前 X偏移: " + cfg.getTabXOffset() +
                                    "  Y偏移: " + cfg.getTabYOffset()),
                            false);
                    return 1;
                })
                .then(Commands.literal("x")
                        .then(Commands.argument("value", IntegerArgumentType.integer(-500, 500))
                                .executes(ctx -> {
                                    int value = IntegerArgumentType.getInteger(ctx, "value");
                                    ralrator.DeltaForce.java.client.DFClientConfig cfg =
                                            ralrator.DeltaForce.java.client.DFClientConfig.getInstance();
                                    // The offset is set and then saved at once, so a restart keeps
                                    // it. The reply says it applies when the screen is reopened.
                                    cfg.setTabXOffset(value);
                                    cfg.save();
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("§a顶栏X偏移已设置为: " + value + "（重新打开界面生效）"), true);
                                    return 1;
                                })))
                .then(Commands.literal("y")
                        .then(Commands.argument("value", IntegerArgumentType.integer(-500, 500))
                                .executes(ctx -> {
                                    // The Y branch repeats the X branch with the same bounds and
                                    // the same save.
                                    int value = IntegerArgumentType.getInteger(ctx, "value");
                                    ralrator.DeltaForce.java.client.DFClientConfig cfg =
                                            ralrator.DeltaForce.java.client.DFClientConfig.getInstance();
                                    // Set then save, in that order, so the saved file contains the
                                    // new Y offset.
                                    cfg.setTabYOffset(value);
                                    cfg.save();
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("§a顶栏Y偏移已设置为: " + value + "（重新打开界面生效）"), true);
                                    return 1;
                                })));
    }

    // ═══════════════════════ DFS：配置查看/更改指令 ═══════════════════════

    /** /df dfs —— HUD 技能按钮偏移/缩放 + config 目录下所有 dealt*.toml 的查看与更改 */
    private static LiteralArgumentBuilder<CommandSourceStack> buildDfs() {
        // The dfs subtree manages HUD button layout values and every dealt*.toml entry. list, get
        // and set work on the merged entry list from dfsAllEntries.
        return Commands.literal("dfs")
                .requires(DFCommand::isDfPermitted)
                .executes(ctx -> {
                    // The help lists each action along with its argument form.
                    ctx.getSource().sendSuccess(() -> Component.literal(
                            "§e=== DFS 配置管理（指令版） ===\n" +
                            "§6/df dfs list [文件] §7(列出全部配置项及当前值)\n" +
                            "§6/df dfs get <键路径> §7(查看单项详情)\n" +
                            "§6/df dfs set <键路径> <值> §7(修改配置，自动校验类型)\n" +
                            "§6/df dfs layout t|f §7(技能按钮移到血条右侧并缩放)\n" +
                            "§6/df dfs x <值> / y <值> §7(技能按钮偏移)\n" +
                            "§6/df dfs scale <值> §7(技能按钮缩放 0.25-3.0)\n" +
                            "§6/df dfs reload §7(重新加载全部配置)\n" +
                            "§7配置文件: config 目录下 dealt*.toml"), false);
                    return 1;
                })
                .then(Commands.literal("list")
                        .executes(ctx -> {
                            // An empty filter makes dfsList include every entry, subject to its
                            // 40-line display cap.
                            ctx.getSource().sendSuccess(() -> Component.literal(dfsList("")), false);
                            return 1;
                        })
                        .then(Commands.argument("file", StringArgumentType.word())
                                .suggests(dfsFileSuggester())
                                .executes(ctx -> {
                                    // The filter is a single word matched as a case-insensitive
                                    // substring of either the file name or the enum name.
                                    String filter = StringArgumentType.getString(ctx, "file");
                                    ctx.getSource().sendSuccess(() -> Component.literal(dfsList(filter)), false);
                                    return 1;
                                })))
                .then(Commands.literal("get")
                        .then(Commands.argument("path", StringArgumentType.word())
                                .suggests(dfsPathSuggester())
                                .executes(ctx -> {
                                    // The path must match an entry path exactly, including case.
                                    String path = StringArgumentType.getString(ctx, "path");
                                    ctx.getSource().sendSuccess(() -> Component.literal(dfsGet(path)), false);
                                    return 1;
                                })))
                .then(Commands.literal("set")
                        .then(Commands.argument("path", StringArgumentType.word())
                                .suggests(dfsPathSuggester())
                                .then(Commands.argument("value", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            String path = StringArgumentType.getString(ctx, "path");
                                            String value = StringArgumentType.getString(ctx, "value");
                                            // The codes from dfsSet are 0 for applied, -2 for a
                                            // value in the wrong format, -3 for a value written
                                            // but not reloaded, and anything else for an unknown
                                            // or unwritable path.
                                            int code = dfsSet(path, value);
                                            // Only code 0 reaches the final return 1. Every other
                                            // code returns 0 from its own branch.
                                            if (code == 0) {
                                                ctx.getSource().sendSuccess(() -> Component.literal(
                                                        "§a已设置 §b" + path + " §a= §b" + value + " §a并已生效"), true);
                                            } else if (code == -3) {
                                                ctx.getSource().sendFailure(Component.literal(
                                                        "§c" + path + " 已写入 \"" + value + "\"，但配置重载失败，尚未生效，详见日志"));
                                                return 0;
                                            } else if (code == -2) {
                                                ctx.getSource().sendFailure(Component.literal(
                                                        "§c" + path + " 的值 \"" + value + "\" 格式错误，请检查类型"));
                                                return 0;
                                            } else {
                                                ctx.getSource().sendFailure(Component.literal(
                                                        "§c未找到可修改的配置项: " + path));
                                                return 0;
                                            }
                                            return 1;
                                        }))))
                // /df dfs layout t|f（技能按钮布局快捷切换）
                .then(Commands.literal("layout")
                        .then(Commands.literal("t")
                                .executes(ctx -> {
                                    // Each HUD change runs setValue, then flush, then forceReload,
                                    // so the new value is stored, written out and then re-read
                                    // before the reply reads back the active position.
                                    ClientHudLayout.setValue("global.hud_layout", true);
                                    ClientHudLayout.flush();
                                    ClientHudLayout.forceReload();
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "§a技能按钮已移到血条右侧并缩放，当前生效位置 X="
                                            + ClientHudLayout.x(8) + " Y=" + ClientHudLayout.y(8)), true);
                                    return 1;
                                }))
                        .then(Commands.literal("f")
                                .executes(ctx -> {
                                    // The f branch uses the same three-step order with false.
                                    ClientHudLayout.setValue("global.hud_layout", false);
                                    ClientHudLayout.flush();
                                    ClientHudLayout.forceReload();
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "§c技能按钮已恢复默认位置，立即生效"), true);
                                    return 1;
                                })))
                // HUD 技能按钮：x 偏移
                .then(Commands.literal("x")
                        .then(Commands.argument("value", IntegerArgumentType.integer(-1000, 1000))
                                .executes(ctx -> {
                                    int value = IntegerArgumentType.getInteger(ctx, "value");
                                    // The offset is stored as an Integer under global.x_offset and
                                    // then reloaded, so the X in the reply already includes it.
                                    ClientHudLayout.setValue("global.x_offset", value);
                                    ClientHudLayout.flush();
                                    ClientHudLayout.forceReload();
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "§a技能按钮X偏移已设置为: " + value
                                            + "，当前生效位置 X=" + ClientHudLayout.x(8)), true);
                                    return 1;
                                })))
                // HUD 技能按钮：y 偏移
                .then(Commands.literal("y")
                        .then(Commands.argument("value", IntegerArgumentType.integer(-1000, 1000))
                                .executes(ctx -> {
                                    int value = IntegerArgumentType.getInteger(ctx, "value");
                                    // Same three steps as x. This reply echoes only the requested
                                    // value, not a recomputed position.
                                    ClientHudLayout.setValue("global.y_offset", value);
                                    ClientHudLayout.flush();
                                    ClientHudLayout.forceReload();
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "§a技能按钮Y偏移已设置为: " + value + "，立即生效"), true);
                                    return 1;
                                })))
                // HUD 技能按钮：缩放
                .then(Commands.literal("scale")
                        .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.25, 3.0))
                                .executes(ctx -> {
                                    // The value goes through float before being stored as a
                                    // double, so it keeps only float precision. For example, 0.3
                                    // is stored as the double nearest the float 0.3, not as
                                    // exactly 0.3.
                                    float value = (float) DoubleArgumentType.getDouble(ctx, "value");
                                    ClientHudLayout.setValue("global.button_scale", (double) value);
                                    ClientHudLayout.flush();
                                    ClientHudLayout.forceReload();
                                    // The reply shows both the requested value and buttonScale
                                    // read after the reload, with two decimals each.
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            String.format("§a技能按钮缩放已设置为: %.2f，当前生效缩放=%.2f", value,
                                                    ClientHudLayout.buttonScale())), true);
                                    return 1;
                                })))
                .then(Commands.literal("reload")
                        .executes(ctx -> {
                            boolean ok;
                            // A RuntimeException thrown by reloadAll is counted as a failure
                            // rather than aborting the command, so the HUD reload below still
                            // runs.
                            try {
                                ok = ConfigHotReload.reloadAll().success();
                            } catch (RuntimeException error) {
                                ok = false;
                            }
                            // The HUD layout is reloaded whether or not the server files reloaded
                            // successfully.
                            ClientHudLayout.forceReload();
                            // Copies ok into an effectively final local so the supplier lambda can
                            // capture it.
                            boolean finalOk = ok;
                            ctx.getSource().sendSuccess(() -> Component.literal(
                                    finalOk ? "§a已重新加载全部 DFS 配置" : "§c部分配置重载失败，详见日志"), true);
                            // Returns 1 even after a failed reload. The failure shows only in the
                            // message text.
                            return 1;
                        }));
    }

    /** 收集 HUD + 全部 dealt*.toml 配置项（HUD 在前） */
    private static java.util.List<ConfigEntryData> dfsAllEntries() {
        // HUD entries are added before the server files. Since get and set stop at the first
        // matching path, a path that exists in both is resolved to the HUD entry.
        java.util.List<ConfigEntryData> all = new java.util.ArrayList<>();
        all.addAll(ClientHudLayout.snapshotEntries());
        // A new snapshot is built on every call, so list, get, set and the suggester always see
        // the current values.
        all.addAll(ConfigAccess.snapshotAllServerFiles());
        return all;
    }

    /**
     * Groups entries by file name and prints them with their kind. It caps output at 40 entry
     * lines and then at 9000 characters.
     */
    private static String dfsList(String fileFilter) {
        StringBuilder sb = new StringBuilder();
        // A null filter is treated as empty. Lower-casing with Locale.ROOT keeps the match
        // independent of the system language.
        String filter = fileFilter == null ? "" : fileFilter.toLowerCase(java.util.Locale.ROOT);
        // LinkedHashMap keeps groups in the order their files first appear, which puts HUD first,
        // following dfsAllEntries.
        java.util.Map<String, java.util.List<ConfigEntryData>> byFile =
                new java.util.LinkedHashMap<>();
        for (ConfigEntryData e : dfsAllEntries()) {
            String fileName = e.file().fileName();
            // An entry is kept when the filter is empty or is contained in the file name or the
            // enum name. For example, hud would match an enum constant named HUD even if its file
            // name did not contain hud.
            if (!filter.isEmpty() && !fileName.toLowerCase(java.util.Locale.ROOT).contains(filter)
                    && !e.file().name().toLowerCase(java.util.Locale.ROOT).contains(filter)) {
                continue;
            }
            // computeIfAbsent creates each file's list on first sight and appends the later
            // entries to it.
            byFile.computeIfAbsent(fileName, k -> new java.util.ArrayList<>()).add(e);
        }
        // Checked before any output is built, so a filter matching nothing produces only this
        // message.
        if (byFile.isEmpty()) return "§c未找到匹配的配置项";
        int shown = 0;
        int total = 0;
        for (java.util.Map.Entry<String, java.util.List<ConfigEntryData>> group : byFile.entrySet()) {
            sb.append("§e=== ").append(group.getKey()).append(" ===\n");
            for (ConfigEntryData e : group.getValue()) {
                total++;
                // Once 40 lines are printed, the remaining entries only increase total. File
                // headers are still appended for later groups even if all their entries are
                // skipped.
                if (shown >= 40) continue; // 最多显示 40 项，其余只计数
                sb.append("§7").append(e.path()).append(" = ").append(e.valueText())
                        .append(" §8(").append(e.kind()).append(")\n");
                shown++;
            }
        }
        // For example, with 55 matching entries, 40 are shown and the footer reports 55 in total
        // and 40 shown, with a hint to filter by file.
        if (total > shown) {
            sb.append("§7... 共 ").append(total).append(" 项，仅显示前 ").append(shown)
                    .append(" 项，可用 /df dfs list <文件> 筛选");
        }
        // Anything past 9000 characters is cut and a notice is appended, so the result can exceed
        // 9000 by the length of that notice. The cut may fall in the middle of a line.
        if (sb.length() > 9000) {
            sb.setLength(9000);
            sb.append("\n§7... 消息过长已截断");
        }
        return sb.toString();
    }

    private static String dfsGet(String path) {
        // Linear search over the merged list, returning on the first exact path match.
        for (ConfigEntryData e : dfsAllEntries()) {
            if (!e.path().equals(path)) continue;
            StringBuilder sb = new StringBuilder();
            sb.append("§e=== ").append(path).append(" ===\n");
            try {
                // entryTooltip is tried first. Catching Throwable, not just exceptions, means even
                // an Error from it falls back to the plain lines below.
                sb.append(ConfigLabelHelper.entryTooltip(e).getString());
            } catch (Throwable t) {
                // 回退：输出文件、类型与当前值
                sb.append("§7文件: ").append(e.file().fileName()).append("\n");
                sb.append("§7类型: ").append(e.kind()).append("  当前值: ").append(e.valueText());
            }
            // Returns after the first match, so a later entry with the same path is never shown.
            return sb.toString();
        }
        // Reached only when no entry in either source has this exact path.
        return "§c未找到配置项: " + path;
    }

    /** 返回 0 成功；-1 未找到配置项；-2 值格式错误；-3 已写入但重载失败 */
    private static int dfsSet(String path, String value) {
        // The first entry whose path matches decides the outcome, and every branch returns, so
        // later duplicates are never tried.
        for (ConfigEntryData e : dfsAllEntries()) {
            if (!e.path().equals(path)) continue;
            // The value is parsed by the entry's kind before anything is written. A mismatch
            // returns -2 and leaves the stored config untouched.
            Object parsed;
            try {
                // parse signals a bad value by throwing. Only RuntimeException is caught, so other
                // throwables propagate to the command.
                parsed = ConfigEntryData.parse(e.kind(), value);
            } catch (RuntimeException err) {
                return -2; // 类型匹配失败
            }
            // The HUD file is routed through ClientHudLayout with the parsed object. The other
            // files go through ConfigAccess with the raw text.
            if (e.file() == ConfigFileId.HUD) {
                // A false from setValue means the HUD layer refused the path, reported as -1 like
                // an unknown path.
                if (ClientHudLayout.setValue(path, parsed)) {
                    ClientHudLayout.flush();
                    ClientHudLayout.forceReload();
                    return 0;
                }
                return -1;
            }
            // The value is written, then flushed to disk, then everything is reloaded, so the
            // reload reads the new value. A failed or unsuccessful reload returns -3.
            if (ConfigAccess.applyChange(e.file(), path, e.kind(), value)) {
                // Flushing before reloadAll matters because the reload reads from disk. Without
                // the flush, the reload could restore the old value.
                ConfigAccess.flush(e.file());
                try {
                    if (!ConfigHotReload.reloadAll().success()) return -3;
                } catch (RuntimeException ignored) {
                    return -3;
                }
                // Only a reload that both completed and reported success returns 0.
                return 0;
            }
            // applyChange returned false, so nothing was written and the path counts as not
            // modifiable.
            return -1;
        }
        // No entry matched the path at all.
        return -1;
    }

    private static com.mojang.brigadier.suggestion.SuggestionProvider<CommandSourceStack> dfsPathSuggester() {
        // Every known path from both HUD and server files is offered, rebuilt from a new snapshot
        // on each request.
        return (ctx, builder) -> {
            for (ConfigEntryData e : dfsAllEntries()) {
                builder.suggest(e.path());
            }
            return builder.buildFuture();
        };
    }

    private static com.mojang.brigadier.suggestion.SuggestionProvider<CommandSourceStack> dfsFileSuggester() {
        return (ctx, builder) -> {
            // Each ConfigFileId contributes two suggestions: its lower-cased enum name and its
            // file name. dfsList matches either one as a substring.
            for (ConfigFileId f : ConfigFileId.values()) {
                builder.suggest(f.name().toLowerCase(java.util.Locale.ROOT));
                builder.suggest(f.fileName());
            }
            // All suggestions are computed synchronously, so the future is already complete.
            return builder.buildFuture();
        };
    }
}
