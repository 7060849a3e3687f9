/*
 * Runs the DFGame mode on the host's integrated client and server. It covers the HUD health bar
 * and its layout, the screens the mode refuses or replaces, and how damage and healing go to DF
 * health. DFGame is switched on before each case and off after it, together with the lock and
 * custom-inventory flags, so no case inherits the mode from another. HUD and screen checks read
 * the host's screen output, where each drawn text shows its x position. Health checks read
 * DFGameManager by player name.
 */
package ralrator.DeltaForce.java.client.dfgame;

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

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.client.screen.DFGUI_MAIN;
import ralrator.DeltaForce.java.client.screen.DFInventoryScreen;
import ralrator.DeltaForce.java.client.screen.LayoutDataManager;
import ralrator.DeltaForce.java.client.screen.LayoutEntry;
import ralrator.DeltaForce.java.dfgame.DFGameManager;

/** DFGame on the client: the health bar, screen interception, damage and heal. */
class DFGameClientTest {
    private final Minecraft mc = Minecraft.getInstance();

    @BeforeEach
    void dfGameOn() {
        Hosted.host();
        mc.setScreen(null);
        DeltaForce.setDFGame(true);
    }

    @AfterEach
    void dfGameOff() {
        mc.setScreen(null);
        // The flags are reset by commands run as Dev; the interception case shows that Guest
        // cannot lift the lock.
        Hosted.run("as Dev", "/df game lockui f", "/df game custominv f");
        DeltaForce.setDFGame(false);
    }

    @Test
    void healthBarShowsTheDfHealthWhereTheLayoutPutsIt() throws Exception {
        // With the default layout, Dev's DF health of 75 is drawn as 75.00/100 at x 19.
        DFGameManager.setHealth("Dev", 75);
        String hud = Hosted.run("screen");
        assertTrue(hud.contains("  19,") && hud.contains("75.00/100"), hud);
        // Any open screen hides the bar; chat is used because DFGame lets it through.
        mc.setScreen(new ChatScreen(""));
        assertFalse(Hosted.run("screen").contains("/100"), "no bar while a screen is open");
        mc.setScreen(null);
        Path file = LayoutDataManager.getLayoutPath("dfgame", "hud");
        try {
            LayoutDataManager.LayoutContainer layout = new LayoutDataManager.LayoutContainer();
            // With 0.5 as the entry's first value, the bar is expected at x 480, half of the
            // 960-wide screen.
            layout.elements.put("health_health_bar", new LayoutEntry("health_health_bar", "bar", 0.5f, 0.5f, 0f, 0f, 0.2f, 0.05f));
            LayoutDataManager.save("dfgame", "hud", layout);
            assertTrue(Hosted.run("screen").contains("  480,"), "the saved layout moves the bar");
        } finally {
            // The layout file is deleted so later runs draw the bar in its default place, and
            // Dev's health goes back to 100.
            Files.deleteIfExists(file);
            DFGameManager.setHealth("Dev", 100);
        }
        // With DFGame off, no bar is drawn at all.
        DeltaForce.setDFGame(false);
        assertFalse(Hosted.run("screen").contains("/100"));
    }

    @Test
    void screensAreInterceptedByLockAndCustomInventory() {
        // With neither flag on, the vanilla inventory opens unchanged.
        mc.setScreen(new InventoryScreen(mc.player));
        assertInstanceOf(InventoryScreen.class, mc.screen, "no lock, no custom inventory: vanilla inventory");
        mc.setScreen(null);
        Hosted.run("/df game custominv t");
        // With custom inventory on, setScreen swaps the vanilla inventory for DFInventoryScreen.
        mc.setScreen(new InventoryScreen(mc.player));
        assertInstanceOf(DFInventoryScreen.class, mc.screen);
        assertTrue(Hosted.run("screen").contains("screen.deltaforce.inventory"), "the background lies under the backpack");
        mc.setScreen(null);
        Hosted.run("/df game lockui t", "/df game custominv f");
        // With the lock on and custom inventory off, both the inventory and a plain container are
        // refused and leave no screen, while chat and the mod's main screen pass.
        mc.setScreen(new InventoryScreen(mc.player));
        assertNull(mc.screen, "locked without custom inventory: the inventory is refused");
        mc.setScreen(new ContainerScreen(Component.literal("chest")));
        assertNull(mc.screen, "a container not opened from a dfgame block is refused");
        mc.setScreen(new ChatScreen(""));
        assertInstanceOf(ChatScreen.class, mc.screen);
        mc.setScreen(new DFGUI_MAIN());
        assertInstanceOf(DFGUI_MAIN.class, mc.screen, "own screens pass the lock");
        mc.setScreen(null);
        // Guest is level 0, so its attempt to lift the lock only earns a chat reply and the lock
        // stays on.
        Hosted.run("as Guest");
        assertTrue(Hosted.run("/df game lockui f").contains("[chat Guest]"));
        assertTrue(DeltaForce.isDFLockAllScreensEnabled(), "Guest may not lift the lock");
    }

    @Test
    void damageAndHealGoToDfHealth() {
        Hosted.host().login("DfgPlayer:0");
        ServerPlayer p = Hosted.host().player("DfgPlayer");
        // Vanilla health is recorded so the case can show that a non-lethal hit leaves it
        // untouched.
        float vanilla = p.getHealth();
        // A hit of 30 takes DF health from 100 to 70, and the heal of 10 below brings it to 80.
        p.hurt(p.damageSources().generic(), 30);
        assertEquals(70.0, DFGameManager.getHealth("DfgPlayer"), 0.001);
        assertEquals(vanilla, p.getHealth(), 0.001, "a non-lethal hit is taken off DF health only");
        p.heal(10);
        assertEquals(80.0, DFGameManager.getHealth("DfgPlayer"), 0.001);
        Hosted.run("tick 11");
        // A hit of 500 is more than the 80 left, so DF health stops at 0 and the hit goes through
        // to vanilla health.
        p.hurt(p.damageSources().generic(), 500);
        assertEquals(0.0, DFGameManager.getHealth("DfgPlayer"), 0.001);
        assertTrue(p.getHealth() < vanilla, "a lethal hit reaches vanilla health");
        assertTrue(Hosted.run("tick 11").contains("DfgPlayer died and respawned"));
        DeltaForce.setDFGame(false);
        // With DFGame off, a player set to DF health 50 is healed by 10 and stays at 50.
        DFGameManager.setHealth("DfgPlayer", 50);
        // The player is looked up again after the respawn rather than reusing the earlier
        // reference.
        p = Hosted.host().player("DfgPlayer");
        p.heal(10);
        assertEquals(50.0, DFGameManager.getHealth("DfgPlayer"), 0.001, "DFGame off: DF health is left alone");
    }
}
