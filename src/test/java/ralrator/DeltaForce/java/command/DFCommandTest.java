/*
 * Drives the /df command tree through the hosted server's console. It switches the acting player
 * with "as" so each subcommand is tried at permission levels 4, 3 and 0. Each test then checks
 * both the printed output and the static flag, config object or file the subcommand should change.
 * The login, as and refused helpers are shared by every test, and all runs end back as Dev.
 * Several tests change process-wide flags or config files, so they capture the prior value and put
 * it back in a finally block.
 */
package ralrator.DeltaForce.java.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.character.CharacterSelectionManager;
import com.brirono.dealt_force_skills.character.ModCharacters;
import com.brirono.dealt_force_skills.character.undead.UndeadTargeting;
import com.brirono.dealt_force_skills.client.ClientHudLayout;
import com.brirono.dealt_force_skills.config.DealtBossesConfig;
import com.brirono.dealt_force_skills.config.DealtForceConfig;

import host.Hosted;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;
import ralrator.DeltaForce.java.AdminDebugManager;
import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.client.DFClientConfig;
import ralrator.DeltaForce.java.client.DFGameAuthConfig;
import ralrator.DeltaForce.java.client.screen.StartGameScreen;
import ralrator.DeltaForce.java.dfgame.DFGameManager;

/** /df through the dispatcher the mod registers, typed by players of level 4 (CmdAdmin), 3 (CmdMod) and 0 (CmdGuest). */
class DFCommandTest {

    /**
     * Logs in each player only when the host has no player of that name, so repeated calls from
     * every test reuse the same three players. Each spec is name:level, and only the name part is
     * used for the lookup.
     */
    private static void login() {
        for (String spec : new String[] {"CmdAdmin:4", "CmdMod:3", "CmdGuest:0"}) {
            if (Hosted.host().player(spec.split(":")[0]) == null) Hosted.host().login(spec);
        }
    }

    /** Runs the lines as the named player, then switches back to Dev. */
    private static String as(String who, String... lines) {
        login();
        // The finally block restores Dev even when a line throws, so a failing test never leaves
        // later tests typing as another player.
        try {
            Hosted.run("as " + who);
            // The returned text holds the combined output of all the lines, which callers search
            // with contains.
            return Hosted.run(lines);
        } finally {
            Hosted.run("as Dev");
        }
    }

    /** A refused or malformed command: the parser marks the place (">>") and the success text is absent. */
    private static void refused(String out, String successText) {
        assertTrue(out.contains(">>"), out);
        assertFalse(out.contains(successText), out);
    }

    @Test
    void economyAddTakeIsReadBackByTest() {
        // CmdMod at level 3 may add. The bracketed values are player, amount, currency key and the
        // balance after the change.
        String out = as("CmdMod", "/df economy havoc_coin add CmdEco 500", "/df test havoc_coin CmdEco");
        assertTrue(out.contains("economy.add[CmdEco, 500, currency.deltaforce.havoc_coin, 500]"), out);
        assertTrue(out.contains("test.output[havoc_coin, 500]"), out);
        // Taking 999 from a balance of 500 leaves 0 rather than a negative balance, as both the
        // take line and the read-back show.
        out = as("CmdAdmin", "/df economy havoc_coin take CmdEco 999", "/df test havoc_coin CmdEco");
        assertTrue(out.contains("economy.take[CmdEco, 999, currency.deltaforce.havoc_coin, 0]"), out);
        assertTrue(out.contains("test.output[havoc_coin, 0]"), out);

        // An amount of 0 fails parsing even at level 3, and level 0 is refused for the whole
        // subcommand, so neither writes a balance.
        refused(as("CmdMod", "/df economy delta_coin add CmdEco 0"), "economy.add");
        refused(as("CmdGuest", "/df economy havoc_coin add CmdEco 5"), "economy.add");
        out = as("CmdAdmin", "/df test delta_coin CmdEco", "/df test havoc_coin CmdNobody");
        assertTrue(out.contains("test.output[delta_coin, 0]"), out); // a file of either currency makes a known player
        // A name with no stored currency file reads back as the invalid-player key instead of a
        // number.
        assertTrue(out.contains("test.output[havoc_coin, deltaforce.economy.invalid_player]"), out);
    }

    @Test
    void testVariablesReadTheStoresTheyName() {
        login();
        // Selecting a character for CmdAdmin gives the operatortype and operatorname variables
        // something to read. The selection is cleared at the end of the test.
        assertTrue(CharacterSelectionManager.selectCharacter(Hosted.host().player("CmdAdmin"), ModCharacters.COMMANDER.id()));
        String out = as("CmdMod", "/df test operatortype CmdAdmin", "/df test operatorname CmdAdmin",
                "/df test operatortype CmdGuest", "/df test online_friends", "/df test no_such_variable");
        assertTrue(out.contains("test.output[operatortype, " + ModCharacters.COMMANDER.role().translationKey() + "]"), out);
        assertTrue(out.contains("test.output[operatorname, " + ModCharacters.COMMANDER.displayName().getString() + "]"), out);
        // CmdGuest has no selection, so the variable reports the no-operator key with the player
        // name in brackets.
        assertTrue(out.contains("test.output[operatortype, deltaforce.operator.no_operator[CmdGuest]]"), out);
        // online_friends takes no player argument and is compared against the same static count
        // the start screen uses.
        assertTrue(out.contains("test.output[online_friends, " + StartGameScreen.getOnlineFriendsCount() + "]"), out);
        // An unknown variable name is reported through test.invalid_variable, carrying the name it
        // was given.
        assertTrue(out.contains("test.invalid_variable[no_such_variable]"), out);
        // Without a player the value is the integrated client's player's (Dev's), whoever types it.
        assertEquals(as("CmdMod", "/df test havoc_coin Dev"), as("CmdMod", "/df test havoc_coin"));
        // Reading variables needs level 3, so the guest gets no test.output line.
        refused(as("CmdGuest", "/df test havoc_coin CmdEco"), "test.output");
        CharacterSelectionManager.clearSelectedCharacter(Hosted.host().player("CmdAdmin"), false);
    }

    @Test
    void gameFlagsAndTheOneWrongPasswordLock() throws Exception {
        // The bare lockui in the middle prints the current state without changing it; t and f are
        // the forms for on and off.
        String out = as("CmdMod", "/df game lockui t", "/df game lockui", "/df game custominv t");
        assertTrue(DeltaForce.isDFLockAllScreensEnabled() && DeltaForce.isDFCustomInventoryEnabled());
        assertTrue(out.contains("禁用全部界面: §a开启"), out);
        // /df game f turns the whole game flag off. The final bare /df game prints one status line
        // that combines the sub-flags.
        out = as("CmdAdmin", "/df game lockui f", "/df game custominv f", "/df game f", "/df game");
        assertFalse(DeltaForce.isDFLockAllScreensEnabled() || DeltaForce.isDFCustomInventoryEnabled() || DeltaForce.isDFGameEnabled());
        assertTrue(out.contains("DFGAME 已禁用") && out.contains("禁用界面: §c关 | 自定义背包: §c关"), out);
        // The refusal is checked both in the output and in the flag, which stays off from the
        // previous step.
        refused(as("CmdGuest", "/df game lockui t"), "已启用");
        assertFalse(DeltaForce.isDFLockAllScreensEnabled());

        // Last: the password lock, which persists in the shared game folder for the rest of the run.
        DFGameAuthConfig auth = DFGameAuthConfig.getInstance();
        // The lock may already be set by an earlier run in the same game folder, so each
        // expectation below branches on the state seen here.
        boolean lockedBefore = auth.isLocked();
        // The guest is refused before any password check, so the attempt neither counts nor
        // changes the lock.
        refused(as("CmdGuest", "/df game verify t3-guess"), "密码");
        assertEquals(lockedBefore, auth.isLocked());
        // When not yet locked, enabling asks for a password and the wrong one both fails and
        // locks. When already locked, verification is refused outright; lockedBefore picks the
        // expected messages.
        out = as("CmdMod", "/df game t", "/df game verify t3-wrong-password");
        assertTrue(out.contains(lockedBefore ? "已永久锁定" : "请先输入密码"), out);
        assertTrue(out.contains(lockedBefore ? "无法再次验证" : "密码错误！验证失败，DFGAME 已永久锁定"), out);
        assertTrue(auth.isLocked() && !auth.isVerified());
        Path file = FMLPaths.CONFIGDIR.get().resolve("deltaforce").resolve(DFGameAuthConfig.FILE_NAME);
        // The lock is written into the deltaforce config subfolder as a locked = true entry, which
        // is what makes it outlast the test.
        assertTrue(Files.readString(file).contains("locked = true"));
        // Once locked, even level 4 cannot enable the game or verify again, and the status line
        // reports the locked state.
        out = as("CmdAdmin", "/df game t", "/df game verify another", "/df game");
        assertTrue(out.contains("验证失败次数已达上限") && out.contains("无法再次验证") && out.contains("验证状态: §c已锁定"), out);
        assertFalse(DeltaForce.isDFGameEnabled());
    }

    @Test
    void hpSetsTheHealthDFGameManagerReports() {
        // With no player argument the sender is the target, and the health is printed with two
        // decimals.
        String out = as("CmdMod", "/df hp 40");
        assertTrue(out.contains("已将 CmdMod 的血量设置为 40.00"), out);
        assertEquals(40.0, DFGameManager.getHealth("CmdMod"));
        // A decimal value is kept as given, as the 55.5 read-back shows.
        as("CmdAdmin", "/df hp 55.5 CmdGuest");
        assertEquals(55.5, DFGameManager.getHealth("CmdGuest"));
        // 101 is outside the accepted range and fails parsing, and the guest's /df hp 0 is refused
        // too, so CmdGuest keeps 55.5.
        refused(as("CmdAdmin", "/df hp 101 CmdGuest"), "血量设置为");
        refused(as("CmdGuest", "/df hp 0"), "血量设置为");
        assertEquals(55.5, DFGameManager.getHealth("CmdGuest"));
        // CmdAdmin was never set, and its health reads 100.
        assertEquals(100.0, DFGameManager.getHealth("CmdAdmin"));
    }

    @Test
    void debugFlagsAndTheLevel4MasterSwitch() {
        // Debug mode is global, so its prior value is captured and put back in the finally block.
        boolean debugBefore = DeltaForce.isDebugMode();
        try {
            // Level 3 may toggle debug and store the invincible flag, but not turn on the admin
            // master switch. That is why refused finds the success text missing.
            String out = as("CmdMod", "/df debug t", "/df debug admin on", "/df debug admin invincible t", "/df debug admin");
            assertTrue(DeltaForce.isDebugMode());
            refused(out, "总开关已开启");
            // The flag is stored but takes no effect while the master switch is off.
            assertFalse(DeltaForce.isAllowAdminDebug() || AdminDebugManager.isInvincible());
            assertTrue(out.contains("总开关: §c关 | 无敌: §c关"), out);

            // Level 4 can turn the master switch on, and the stored invincible flag then takes
            // effect.
            out = as("CmdAdmin", "/df debug admin on");
            assertTrue(out.contains("总开关已开启") && AdminDebugManager.isInvincible(), out);
            ServerPlayer op = Hosted.host().player("CmdAdmin");
            ServerPlayer guest = Hosted.host().player("CmdGuest");
            float opHealth = op.getHealth();
            float guestHealth = guest.getHealth();
            // Equal generic damage shows invincibility applies to CmdAdmin but not to CmdGuest:
            // CmdAdmin's health is unchanged while the guest loses the full 2.0.
            op.hurt(op.damageSources().generic(), 2.0F);
            guest.hurt(guest.damageSources().generic(), 2.0F);
            assertEquals(opHealth, op.getHealth());
            assertEquals(guestHealth - 2.0F, guest.getHealth());
            // The named-admin path needs a network verification no one can pass, so level 0 stays refused.
            if (Hosted.host().player("Example_Admin") == null) Hosted.host().login("Example_Admin:0");
            refused(as("Example_Admin", "/df game"), "DFGAME 状态");
            refused(as("CmdGuest", "/df debug"), "调试设置");
        } finally {
            // The invincible flag, the master switch and debug mode are all reset, so the checks
            // after the block see both admin flags off and debug as captured.
            as("CmdAdmin", "/df debug admin invincible f", "/df debug admin off", debugBefore ? "/df debug t" : "/df debug f");
        }
        assertFalse(DeltaForce.isAllowAdminDebug() || AdminDebugManager.isInvincible());
        assertEquals(debugBefore, DeltaForce.isDebugMode());
    }

    @Test
    void mainIsOpenToAllButOnlyLevel3SetsIt() {
        boolean before = DeltaForce.isDFMainEnabled();
        // Bare /df main is open to level 0 and prints the hotkey info. Setting it with t at level
        // 0 is refused, so the flag does not move.
        String out = as("CmdGuest", "/df main", "/df main t");
        assertTrue(out.contains("三角洲主界面快捷键"), out);
        refused(out, "快捷键已开启，现在按U键");
        assertEquals(before, DeltaForce.isDFMainEnabled());
        out = as("CmdMod", "/df main t");
        // Enabling at level 3 sends S2C_SyncDFMain to the online players, Dev and CmdGuest among
        // them, and the integrated client's config follows the server flag.
        assertTrue(out.contains("[packet Dev] S2C_SyncDFMain") && out.contains("[packet CmdGuest] S2C_SyncDFMain"), out);
        assertTrue(DeltaForce.isDFMainEnabled() && DFClientConfig.getInstance().isDfMainEnabled());
        as("CmdAdmin", "/df main f");
        assertFalse(DeltaForce.isDFMainEnabled() || DFClientConfig.getInstance().isDfMainEnabled());
        // The flag is turned back on only if it was on before, since the line above already left
        // it off.
        if (before) as("CmdAdmin", "/df main t");
    }

    @Test
    void configSetsTheTabOffsetsTheMainScreenReads() {
        DFClientConfig cfg = DFClientConfig.getInstance();
        int x = cfg.getTabXOffset();
        int y = cfg.getTabYOffset();
        try {
            // -500 is accepted while 501 fails parsing with the found value echoed, so the range
            // includes -500 and stops below 501. The bare /df config prints both current offsets.
            String out = as("CmdMod", "/df config x 20", "/df config y -500", "/df config x 501", "/df config");
            assertEquals(20, cfg.getTabXOffset());
            assertEquals(-500, cfg.getTabYOffset());
            assertTrue(out.contains("found 501") && out.contains("当前 X偏移: 20  Y偏移: -500"), out);
            refused(as("CmdGuest", "/df config x 5"), "已设置");
            assertEquals(20, cfg.getTabXOffset());
        } finally {
            // Restores the offsets read at the start, whatever the assertions did.
            as("CmdAdmin", "/df config x " + x, "/df config y " + y);
        }
    }

    @Test
    void dfsSetsHudAndServerConfigValuesWhereTheirReadersLook() throws Exception {
        int lockTicks = UndeadTargeting.LOCK_HOLD_TICKS; // binds the value: its key is in dealtforce.toml
        try {
            // scale 5 fails parsing (the output echoes found 5.0), so the scale stays 1.5 from the
            // line before. Layout t turns on the layout that the get and list lines then report as
            // true.
            String out = as("CmdMod", "/df dfs x 10", "/df dfs y 5", "/df dfs scale 1.5", "/df dfs scale 5",
                    "/df dfs layout t", "/df dfs get global.hud_layout", "/df dfs list hud");
            // With the layout on, the offsets go on top of the place beside the health bar, which sets the scale.
            assertEquals(234, ClientHudLayout.x(8));
            assertEquals(491, ClientHudLayout.y(8));
            assertEquals(0.525F, ClientHudLayout.buttonScale());
            assertTrue(out.contains("当前生效位置 X=18") && out.contains("当前生效缩放=1.50") && out.contains("当前生效位置 X=234 Y=491")
                    && out.contains("found 5.0"), out);
            assertTrue(out.contains("当前值: true") && out.contains("global.hud_layout = true §8(BOOLEAN)"), out);

            // lock_hold_ticks sits in a different config file from the HUD values yet is found by
            // its dotted path. abc is a format error, and an unknown path gets its own message
            // from set, get and list each.
            out = as("CmdAdmin", "/df dfs set characters.undead.undead_targeting.lock_hold_ticks 9",
                    "/df dfs set global.y_offset abc", "/df dfs set no.such.path 1", "/df dfs get no.such.path",
                    "/df dfs list no_such_file");
            // The set reaches the static field the targeting code reads without a separate reload
            // command.
            assertEquals(9, UndeadTargeting.LOCK_HOLD_TICKS);
            assertTrue(out.contains("格式错误") && out.contains("未找到可修改的配置项: no.such.path")
                    && out.contains("未找到配置项: no.such.path") && out.contains("未找到匹配的配置项"), out);
            // The failed y_offset set leaves the HUD position as it was.
            assertEquals(491, ClientHudLayout.y(8));
            // Listing needs level 3, so a guest gets no header line.
            refused(as("CmdGuest", "/df dfs list"), "===");

            // A file that no longer parses keeps its values and the reload says it failed.
            Path file = FMLPaths.CONFIGDIR.get().resolve(DealtForceConfig.FILE_NAME);
            // The bytes are saved first so the finally block can restore the file exactly.
            byte[] good = Files.readAllBytes(file);
            Files.writeString(file, "[[ not toml");
            try {
                assertTrue(as("CmdMod", "/df dfs reload").contains("部分配置重载失败"));
            } finally {
                Files.write(file, good);
            }
            // After the file is restored, a reload succeeds. The value set earlier is still 9, so
            // the failed reload did not drop it.
            assertTrue(as("CmdMod", "/df dfs reload").contains("已重新加载全部 DFS 配置"));
            assertEquals(9, UndeadTargeting.LOCK_HOLD_TICKS);
            // A value set while another file fails to reload is written but reported as not in effect.
            Path bosses = FMLPaths.CONFIGDIR.get().resolve(DealtBossesConfig.FILE_NAME);
            byte[] bossesText = Files.readAllBytes(bosses);
            Files.writeString(bosses, "[[ not toml");
            try {
                // With the bosses file broken, the reload that follows this set fails. The set
                // then reports itself not yet in effect, even though its key lives in another
                // file.
                String set = as("CmdAdmin", "/df dfs set characters.undead.undead_targeting.lock_hold_ticks 7");
                assertTrue(set.contains("配置重载失败，尚未生效"), set);
            } finally {
                Files.write(bosses, bossesText);
            }
        } finally {
            // Restores the lock ticks captured at the start and sets the HUD offsets, scale and
            // layout back to 0, 0, 1 and off.
            as("CmdAdmin", "/df dfs set characters.undead.undead_targeting.lock_hold_ticks " + lockTicks,
                    "/df dfs x 0", "/df dfs y 0", "/df dfs scale 1", "/df dfs layout f");
        }
    }
}
