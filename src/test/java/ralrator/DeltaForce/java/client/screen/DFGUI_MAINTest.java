/*
 * Clicks through the main screen and the screens it opens. Each case starts with the main screen
 * opened through openToOperator and ends by closing the screen and switching the host back to Dev.
 * Buttons with known labels are found with clickText from the positions the host prints; other
 * targets use fixed canvas coordinates. Results are then checked on the server player, the
 * managers, or files under the world and config folders.
 */
package ralrator.DeltaForce.java.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.character.CharacterSelectionManager;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.item.DeltaForceItems;

/** DFGUI_MAIN and the screens it leads to, clicked through the host on Dev's integrated client. */
class DFGUI_MAINTest {
    private final Minecraft mc = Minecraft.getInstance();

    @BeforeEach
    void openMain() {
        Hosted.host();
        mc.setScreen(null);
        DFGUI_MAIN.openToOperator();
    }

    @AfterEach
    void closeScreen() {
        mc.setScreen(null);
        Hosted.run("as Dev");
    }

    /** Clicks the middle of a text the open screen draws (as the host's screen line prints it). */
    private String clickText(String text) {
        for (String line : Hosted.run("screen").split("\n")) {
            String[] p = line.trim().split("[ ,]", 3);
            if (p.length == 3 && p[2].equals(text)) {
                // x aims at half the text's width as measured by the client font, and y is 4 px
                // below the text's top. The first matching line wins, and a text that is not drawn
                // fails the case.
                int x = Integer.parseInt(p[0]) + mc.font.width(text) / 2;
                return Hosted.run("click " + x + " " + (Integer.parseInt(p[1]) + 4));
            }
        }
        throw new AssertionError("not drawn: " + text);
    }

    @Test
    void tabsSwitchAndTheGearOpensSettings() {
        clickText("tab.deltaforce.warehouse");
        assertTrue(((DFGUI_MAIN) mc.screen).isWarehouseTab());
        // A click at x 5, y 200 hits nothing, and the host reports it as not handled.
        assertTrue(Hosted.run("click 5 200").contains("(not handled)"));
        // The gear at the top right opens SettingsScreen with the main screen as its parent, so
        // back returns to main.
        assertTrue(Hosted.run("click 935 15").contains("[screen] opened SettingsScreen"));
        SettingsScreen settings = (SettingsScreen) mc.screen;
        assertInstanceOf(DFGUI_MAIN.class, settings.parentScreen());
        String drawn = Hosted.run("screen");
        assertTrue(drawn.contains("deltaforce") && drawn.contains("dealt_force_skills"), drawn);
        assertTrue(clickText("返回").contains("[screen] opened DFGUI_MAIN"));
    }

    @Test
    void settingsSaveTakesAValueTypedAlone() throws Exception {
        Path toml = net.neoforged.fml.loading.FMLPaths.CONFIGDIR.get().resolve("deltaforce/customdrop.toml");
        Hosted.run("click 935 15");
        // Clicking the deltaforce label switches to that tab, where the x_offset row is listed.
        clickText("deltaforce");
        try {
            // The x_offset row's text box starts at the middle of the screen; typing alone makes Save live.
            String row = Hosted.run("screen").lines().filter(l -> l.endsWith(" x_offset")).findFirst().orElseThrow();
            // x is 10 px past the screen's centre to land in the text box, and y is the row's y
            // plus 4. "key 5" then types the digit.
            Hosted.run("click " + (mc.screen.width / 2 + 10) + " " + (Integer.parseInt(row.trim().split("[ ,]")[1]) + 4), "key 5");
            String out = clickText("保存");
            assertFalse(out.contains("(not handled)"), out);
            assertTrue(Files.readString(toml).contains("x_offset = 5"), Files.readString(toml));
        } finally {
            // A new provider writes x_offset back to 0 and saves, whatever the outcome.
            ralrator.DeltaForce.java.client.CustomDropConfigProvider reset = new ralrator.DeltaForce.java.client.CustomDropConfigProvider();
            reset.setValue("customdrop.hud.x_offset", "0");
            reset.save();
        }
    }

    @Test
    void warehouseDoubleClickDepositsAndWithdrawsAndTheSnapshotReachesTheTab() throws Exception {
        ItemStack gold = new ItemStack(DeltaForceItems.GOLD_BAR.get(), 3);
        // Dev's facility level file lives in the world's mod data; it is written partway through
        // and deleted in finally.
        Path levels = Hosted.world().resolve(".RALRATOR_ALL_MODDATA/特勤处/设施等级/Dev.json");
        // Gold goes into slot 0 of both the client and the server copy of Dev's inventory, so the
        // screen and the server agree.
        mc.player.getInventory().items.set(0, gold.copy());
        Hosted.host().player("Dev").getInventory().items.set(0, gold.copy());
        try {
            clickText("tab.deltaforce.warehouse");
            // Warehouse level 0 holds nothing: the deposit is refused.
            String out = Hosted.run("screen", "click 35 235", "click 35 235");
            assertTrue(out.contains("[chat Dev] warehouse.deltaforce.full"), out);
            Files.createDirectories(levels.getParent());
            // Setting the warehouse to level 1 makes the same double click succeed: the gold
            // leaves Dev's server inventory and a snapshot comes back.
            Files.writeString(levels, "{\"warehouse\": 1}");
            out = Hosted.run("click 35 235", "click 35 235");
            assertTrue(out.contains("S2C_DfWarehouseSnapshot"), out);
            assertTrue(Hosted.host().player("Dev").getInventory().items.get(0).isEmpty());
            String drawn = Hosted.run("screen");
            // The tab's drawing must show the first page and the stack of 3, which proves the
            // snapshot was applied.
            assertTrue(drawn.contains("page[0] (27)") && drawn.contains("523,91 3"), "the snapshot reached the tab: " + drawn);
            // A double click at 490,65 brings the 3 gold back into slot 0.
            out = Hosted.run("click 490 65", "click 490 65");
            assertTrue(out.contains("S2C_DfWarehouseSnapshot"), out);
            assertEquals(3, Hosted.host().player("Dev").getInventory().items.get(0).getCount());
            // With the main screen closed, a snapshot is dropped quietly.
            mc.setScreen(null);
            // An OPEN action sent with no screen open still yields a snapshot, and handling it
            // must neither raise a host error nor open a screen.
            net.neoforged.neoforge.network.PacketDistributor.sendToServer(new ralrator.DeltaForce.java.network.C2S_DfWarehouseAction(
                    ralrator.DeltaForce.java.network.C2S_DfWarehouseAction.Action.OPEN, 0, 0, 0));
            assertFalse(Hosted.run("tick 1").contains("[host] error"));
            assertNull(mc.screen);
        } finally {
            // Both inventories and the level file are cleared whatever the outcome.
            mc.player.getInventory().items.set(0, ItemStack.EMPTY);
            Hosted.host().player("Dev").getInventory().items.set(0, ItemStack.EMPTY);
            Files.deleteIfExists(levels);
        }
    }

    @Test
    void operatorSelectionSendsAndTheSwitchNeedsAConfirm() {
        var dev = Hosted.host().player("Dev");
        try {
            // The first click is only registered; the second click on the same spot sends the
            // selection to the server.
            assertTrue(Hosted.run("click 60 480").contains("clicked"));
            String out = Hosted.run("click 60 480");
            assertTrue(out.contains("[packet Dev] S2C_SyncCharacterSelection"), out);
            assertTrue(CharacterSelectionManager.hasSelectedCharacter(dev));
            String first = CharacterSelectionManager.getSelectedCharacterId(dev).orElseThrow();
            // A switch with no driftwood: the missing prompt, whose one button only closes it.
            Hosted.run("click 135 480", "click 135 480");
            assertTrue(Hosted.run("screen").contains("screen.dealt_force_skills.operator_confirm.confirm"));
            assertFalse(Hosted.run("screen").contains("screen.dealt_force_skills.operator_confirm.cancel"));
            assertFalse(clickText("screen.dealt_force_skills.operator_confirm.confirm").contains("S2C_SyncCharacterSelection"));
            // With driftwood in hand (the client sees the server's inventory): confirm and cancel; cancel keeps the operator.
            Hosted.run("hold dealt_force_skills:driftwood", "click 135 480", "click 135 480");
            assertFalse(clickText("screen.dealt_force_skills.operator_confirm.cancel").contains("S2C_SyncCharacterSelection"));
            assertEquals(first, CharacterSelectionManager.getSelectedCharacterId(dev).orElseThrow());
            // Asked again, the prompt shows both buttons. Confirming switches to a different
            // operator, the client state follows, and the driftwood is used up.
            Hosted.run("click 135 480", "click 135 480");
            assertTrue(Hosted.run("screen").contains("screen.dealt_force_skills.operator_confirm.cancel"));
            clickText("screen.dealt_force_skills.operator_confirm.confirm");
            assertFalse(Hosted.run("screen").contains("operator_confirm"));
            String second = CharacterSelectionManager.getSelectedCharacterId(dev).orElseThrow();
            assertFalse(first.equals(second));
            assertTrue(com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState.isSelectedCharacter(second));
            assertTrue(dev.getMainHandItem().isEmpty(), "the switch took the driftwood");
        } finally {
            Hosted.run("hold none");
            // The selection is cleared and a tick runs, so the next case starts with no operator
            // chosen.
            CharacterSelectionManager.clearSelectedCharacter(dev, false);
            Hosted.run("tick 1");
        }
    }

    @Test
    void gameModeScreenTogglesDfGameAndItsTabsReturnToMain() {
        mc.setScreen(new GameModeSelectionScreen());
        String drawn = Hosted.run("screen");
        assertTrue(drawn.contains("[screen] GameModeSelectionScreen"), drawn);
        // Key code 89 is GLFW's Y, and on the game-mode screen it goes to the main screen.
        assertTrue(mc.screen.keyPressed(89, 0, 0));
        assertInstanceOf(DFGUI_MAIN.class, mc.screen);
        mc.setScreen(new GameModeSelectionScreen());
        boolean before = DeltaForce.isDFGameEnabled();
        // The click at 300,120 misses every button, so the screen stays.
        Hosted.run("screen", "click 300 120");
        assertInstanceOf(GameModeSelectionScreen.class, mc.screen, "a click on nothing keeps the screen");
        try {
            // The alpha button sits in the middle of the 960x540 canvas.
            Hosted.run("screen", "click 480 270");
            // The alpha button flips DFGame and closes the screen; finally restores the earlier
            // value.
            assertEquals(!before, DeltaForce.isDFGameEnabled());
            assertNull(mc.screen);
        } finally {
            DeltaForce.setDFGame(before);
        }
    }

    @Test
    void layoutEditorRefusesDevAndItsFilesRoundTrip() throws Exception {
        mc.setScreen(null);
        // open refuses Dev by name and leaves no screen.
        LayoutConfigScreen.open();
        assertNull(mc.screen, "the layout editor's name gate refuses Dev");
        Path file = LayoutDataManager.getLayoutPath("layouttest", "probe");
        try {
            LayoutDataManager.LayoutContainer c = new LayoutDataManager.LayoutContainer();
            c.elements.put("bar", new LayoutEntry());
            c.elements.get("bar").offsetX = 0.25f;
            LayoutDataManager.save("layouttest", "probe", c);
            assertTrue(Files.readString(file).contains("\"offset_x\": 0.25"), Files.readString(file));
            assertEquals(0.25f, LayoutDataManager.load("layouttest", "probe").elements.get("bar").offsetX);
            // With the saved entry enabled, loadElement does not return the default 0.1 for relX;
            // once the entry is disabled, it does.
            assertEquals(0.75f, LayoutDataManager.loadElement("layouttest", "probe", "bar", 0.1f, 0.2f, 0.3f, 0.4f).relX(), 0.001f);
            c.elements.get("bar").enabled = false;
            LayoutDataManager.save("layouttest", "probe", c);
            assertEquals(0.1f, LayoutDataManager.loadElement("layouttest", "probe", "bar", 0.1f, 0.2f, 0.3f, 0.4f).relX(), 0.001f,
                    "a disabled element falls back to the defaults");
        } finally {
            Files.deleteIfExists(file);
            // The folder is removed after its file, because deleteIfExists on a directory only
            // succeeds when it is empty.
            Files.deleteIfExists(file.getParent());
        }
    }
}
