/*
 * Drives the deltaforce client through the host's integrated client as Dev. Every case starts the
 * shared host first. Afterwards it closes any screen and switches the host back to Dev, so a case
 * that runs commands as another player does not leak into the next one. The marker and reload
 * cases read client state such as ClientMarkerStorage and DfsItemQuality directly. The key and
 * screen cases read the lines the host prints, such as "[packet Dev] ..." and "[screen] opened
 * ...".
 */
package ralrator.DeltaForce.java.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.brirono.dealt_force_skills.item.DfsItemQuality;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.InterModComms;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.InterModEnqueueEvent;
import net.neoforged.fml.event.lifecycle.InterModProcessEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.client.screen.DFGUI_MAIN;
import ralrator.DeltaForce.java.client.screen.PinyinHelper;
import ralrator.DeltaForce.java.entity.DeltaForceEntities;
import ralrator.DeltaForce.java.entity.GroundItemEntity;
import ralrator.DeltaForce.java.item.DeltaForceItems;
import ralrator.DeltaForce.java.network.ClientMarkerStorage;
import ralrator.DeltaForce.java.network.Marker;
import ralrator.DeltaForce.java.network.MarkerType;

/** The deltaforce client on the host's integrated client (Dev): keys, markers, renderers, IMC, reload, logout. */
class DeltaForceClientTest {
    private final Minecraft mc = Minecraft.getInstance();

    @BeforeEach
    void startHost() {
        // Makes sure the shared host is running before a case touches mc.player or mc.level.
        Hosted.host();
    }

    @AfterEach
    void closeScreen() {
        mc.setScreen(null);
        Hosted.run("as Dev");
    }

    @Test
    void markerKeySendsCreateMarkerAndTheMarkerLivesItsLifetime() throws InterruptedException {
        // Standing at the origin with pitch and yaw 0 gives a known look ray, and with nothing in
        // view the first press sends no marker.
        mc.player.setPos(0, 0, 0);
        mc.player.setXRot(0);
        mc.player.setYRot(0);
        assertFalse(Hosted.run("key marker").contains("S2C_SyncMarkers"), "nothing in view: no marker");
        // The block 3 blocks along the look direction from the eye is where the marker ray should
        // hit. Flag 3 on setBlock updates neighbours and notifies clients.
        BlockPos pos = BlockPos.containing(mc.player.getEyePosition().add(mc.player.getLookAngle().scale(3)));
        mc.level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        try {
            String out = Hosted.run("key marker");
            assertTrue(out.contains("[packet Dev] S2C_SyncMarkers"), out);
            // The marker is picked by owner, so markers from other players cannot match.
            Marker marker = ClientMarkerStorage.getAllMarkers().stream()
                    .filter(m -> m.owner().equals(mc.player.getUUID())).findFirst().orElseThrow();
            assertEquals(MarkerType.POSITION, marker.type());
            assertEquals(pos, marker.position());
            // Drawn each frame while young; gone at the first client tick after 30 s.
            assertTrue(Hosted.run("screen", "tick 1").contains("[screen] none"));
            // After a frame and one tick the young marker is still stored.
            assertTrue(ClientMarkerStorage.getAllMarkers().contains(marker));
            // A timestamp 31 s in the past is beyond the 30 s lifetime, so the next client tick
            // removes it.
            Marker old = new Marker(marker.owner(), pos, MarkerType.POSITION, System.currentTimeMillis() - 31_000L,
                    Optional.empty(), Optional.empty(), Optional.empty());
            ClientMarkerStorage.addMarker(old);
            Hosted.run("tick 1");
            assertFalse(ClientMarkerStorage.getAllMarkers().contains(old));
            // Stamped by a server clock a little ahead of this one: shown, not taken for expired.
            Marker early = new Marker(marker.owner(), pos, MarkerType.POSITION, System.currentTimeMillis() + 2_000L,
                    Optional.empty(), Optional.empty(), Optional.empty());
            ClientMarkerStorage.addMarker(early);
            Hosted.run("tick 1");
            assertTrue(ClientMarkerStorage.getAllMarkers().contains(early));
            // A block holding a container is marked as a container, once the 250 ms cooldown is over.
            mc.level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
            // The previous press came just before this one, so this press falls within the 250 ms
            // cooldown and nothing is sent.
            assertFalse(Hosted.run("key marker").contains("S2C_SyncMarkers"), "within the cooldown: refused");
            // 300 ms is more than the 250 ms cooldown, so the next press is accepted.
            Thread.sleep(300);
            assertTrue(Hosted.run("key marker").contains("S2C_SyncMarkers"));
            assertTrue(ClientMarkerStorage.getAllMarkers().stream()
                    .anyMatch(m -> m.owner().equals(mc.player.getUUID()) && m.type() == MarkerType.CONTAINER));
        } finally {
            // The block goes back to air whatever the outcome, so the stone or chest does not stay
            // in front of the origin for other cases.
            mc.level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    @Test
    void uOpensMainWhileItIsOnAndYClosesIt() {
        // No mapping of dealt_force_skills sits on U, so U opens the main screen while DF main is on.
        String out = Hosted.run("as Dev", "/df main t", "key U");
        assertTrue(out.contains("[screen] opened DFGUI_MAIN"), out);
        // The open screen is the main screen, as the output above shows.
        DFGUI_MAIN main = (DFGUI_MAIN) mc.screen;
        DFGUI_MAIN.requestOpen();
        assertEquals(main, mc.screen, "requestOpen never replaces an open screen");
        // The main screen does not handle X and stays open; Y returns true and closes it.
        assertFalse(main.keyPressed(GLFW.GLFW_KEY_X, 0, 0));
        assertEquals(main, mc.screen);
        assertTrue(main.keyPressed(GLFW.GLFW_KEY_Y, 0, 0));
        assertNull(mc.screen);
        // With no screen open, requestOpen opens a new main screen without any key press.
        DFGUI_MAIN.requestOpen();
        assertInstanceOf(DFGUI_MAIN.class, mc.screen);
        mc.setScreen(null);
        // Turning main off is read back through DFClientConfig, and after that U opens no screen
        // at all.
        Hosted.run("/df main f");
        assertFalse(DFClientConfig.getInstance().isDfMainEnabled());
        assertFalse(Hosted.run("key U").contains("[screen] opened"), "main turned off: U opens nothing");
        assertNull(mc.screen);
    }

    @Test
    void groundItemRendererIsRegisteredForTheGroundItem() {
        // The entity is only constructed and never added to the level; the dispatcher chooses a
        // renderer by the entity's type.
        GroundItemEntity drop = new GroundItemEntity(DeltaForceEntities.GROUND_ITEM.get(), mc.level);
        assertInstanceOf(ralrator.DeltaForce.java.client.renderer.GroundItemRenderer.class,
                mc.getEntityRenderDispatcher().getRenderer(drop));
    }

    @Test
    void registerConfigurableMessagesAddTheirModIds() {
        // Other mods send in the enqueue phase; the messages are read in the process phase after it.
        var bus = ModList.get().getModContainerById(DeltaForce.MODID).orElseThrow().getEventBus();
        bus.post(new InterModEnqueueEvent());
        // Only the register_configurable method adds the supplied mod id to the whitelist;
        // other_method adds nothing, as the next assertions check.
        InterModComms.sendTo("imcmod", DeltaForce.MODID, "register_configurable", () -> "imcmod");
        InterModComms.sendTo("imcother", DeltaForce.MODID, "other_method", () -> "imcother");
        bus.post(new InterModProcessEvent());
        assertTrue(DeltaForce.getConfigWhitelist().contains("imcmod"));
        assertFalse(DeltaForce.getConfigWhitelist().contains("imcother"));
        // The added id is removed again so the whitelist is left as it was.
        DeltaForce.getConfigWhitelist().remove("imcmod");
    }

    @Test
    void settingsSearchTakesThePinyinInitialsOfEachCharacter() {
        // The letter ranges split within a lead byte: 李 (GBK C0EE) lies past the start of L at C0AC.
        assertEquals("lzz", PinyinHelper.getFullPinyinInitials("李张周"));
    }

    @Test
    void resourceReloadClearsTheQualityOverrides() {
        ItemStack gold = new ItemStack(DeltaForceItems.GOLD_BAR.get());
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(DeltaForce.MODID, "gold_bar");
        // An override with value 8 for the gold bar's id moves it off GRAY, and a resource reload
        // drops the override so the item falls back to GRAY.
        DfsItemQuality.applyTagQualityOverride(id, 8);
        assertFalse(DfsItemQuality.of(gold) == DfsItemQuality.GRAY);
        mc.reloadResourcePacks();
        assertEquals(DfsItemQuality.GRAY, DfsItemQuality.of(gold));
    }

    @Test
    void logoutClearsTheClientMarkers() {
        // One marker is stored first, so the empty storage after logout cannot be empty by chance.
        ClientMarkerStorage.addMarker(new Marker(mc.player.getUUID(), BlockPos.ZERO, MarkerType.POSITION,
                System.currentTimeMillis(), Optional.empty(), Optional.empty(), Optional.empty()));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.player));
        assertTrue(ClientMarkerStorage.getAllMarkers().isEmpty());
        // Posting LoggingIn afterwards returns the client to a logged-in state for the cases that
        // follow.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.player));
    }
}
