/*
 * Tests ClientPacketBridge.invoke, which calls a static method by class name, method name and
 * arguments. The tests cover how it picks among overloads and what happens when no method fits: an
 * IllegalStateException with NoSuchMethodException as its cause. They also check that it calls
 * nothing on a dedicated server. Packet forwarders are checked to reach an existing client state
 * class, and to fail with ClassNotFoundException for a class that is absent.
 */
package com.brirono.dealt_force_skills.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.client.ClientHvkAsaraArenaState;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

class ClientPacketBridgeTest {
    /**
     * The target class is given by name, because the bridge takes names, not classes.
     */
    private static final String HANDLERS = "com.brirono.dealt_force_skills.client.ClientPacketHandlers";

    /** A client class with overloads, as a target for the bridge. */
    static final class Overloads {
        /**
         * Records which overload ran; each assertion reads it right after the call, since it is
         * shared static state.
         */
        static String last;
        static void hit() { last = "none"; }
        static void hit(int n) { last = "int " + n; }
        static void hit(Number n) { last = "number " + n; }
        static void hit(Object o) { last = "object " + o; }
    }

    @Test
    void overloadsAndNoArgumentCallsAreToldApart() {
        String target = Overloads.class.getName();
        // No arguments selects hit(); the assertions then show the most specific fitting type
        // wins: int for 5, Number over Object for 5L and for null, Object only for a String.
        ClientPacketBridge.invoke(target, "hit");
        assertEquals("none", Overloads.last);
        ClientPacketBridge.invoke(target, "hit", 5);
        assertEquals("int 5", Overloads.last);
        ClientPacketBridge.invoke(target, "hit", 5L);
        assertEquals("number 5", Overloads.last);
        ClientPacketBridge.invoke(target, "hit", "s");
        assertEquals("object s", Overloads.last);
        ClientPacketBridge.invoke(target, "hit", (Object) null);
        assertEquals("number null", Overloads.last);
    }

    @Test
    void aTargetMethodThatDoesNotFitFailsAndAServerCallsNothing() {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        for (Object[] args : new Object[][] {{"true"}, {null}, {}}) {
            IllegalStateException e = assertThrows(IllegalStateException.class,
                    () -> ClientPacketBridge.invoke(HANDLERS, "openCommanderScreen", args));
            assertInstanceOf(NoSuchMethodException.class, e.getCause());
        }
        assertNull(mc.screen);
        Dist dist = FMLEnvironment.dist;
        // Switching dist to a dedicated server makes even a valid call do nothing; dist and the
        // screen are restored in finally.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        try {
            ClientPacketBridge.invoke(HANDLERS, "openCommanderScreen", true);
            assertNull(mc.screen);
        } finally {
            FMLEnvironment.dist = dist;
            mc.setScreen(null);
        }
    }

    @Test
    void aForwarderReachesAnExistingTargetAndFailsOnAnAbsentOne() {
        try {
            // S2C_HvkAsaraArenaStatus goes through the ClientHvkAsaraArenaState forwarder; remaining is
            // kept at 0 or more and at most 7 positions travel.
            NetworkHandler.sendToPlayer(new S2C_HvkAsaraArenaStatus(-5, Collections.nCopies(10, new BlockPos(1, 2, 3))),
                    Hosted.host().player("Dev"));
            assertTrue(ClientHvkAsaraArenaState.isActive());
            assertEquals(0, ClientHvkAsaraArenaState.remaining());
            assertEquals(7, ClientHvkAsaraArenaState.positions().size());
        } finally {
            // Sends the inactive status in finally so the arena state does not leak into other
            // tests.
            NetworkHandler.sendToPlayer(S2C_HvkAsaraArenaStatus.inactive(), Hosted.host().player("Dev"));
        }
        assertFalse(ClientHvkAsaraArenaState.isActive());
        // The tree holds no client.screen.AdvancedWorkBlockScreen, which S2C_UpdateAdvancedWorkBlock forwards to.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> AdvancedWorkBlockScreen.update(new Object()));
        assertInstanceOf(ClassNotFoundException.class, e.getCause());
        // The error message names the missing client class.
        assertTrue(e.getMessage().contains("client.screen.AdvancedWorkBlockScreen"), e.getMessage());
    }
}
