/*
 * Checks the mod's payload registration and both directions of delivery. The first test scans the
 * compiled network package and checks that each payload class is registered in the direction its
 * name prefix gives. A client-to-server action must survive encoding and decoding and reach its
 * handler. A server-to-client payload must open its screen through the bridge.
 */
package com.brirono.dealt_force_skills.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.client.screen.CommanderScreen;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

class NetworkHandlerTest {
    @Test
    void everyPayloadOfTheModIsRegisteredForItsDirection() throws Exception {
        Hosted.host();
        // Finds the network package among the compiled class files through NetworkHandler's code
        // source; this only works when the classes sit in a directory, not in a jar.
        Path dir = Path.of(NetworkHandler.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .resolve("com/brirono/dealt_force_skills/network");
        List<String> wrong = new ArrayList<>();
        int payloads = 0;
        try (Stream<Path> files = Files.list(dir)) {
            // The cast lets a for-each loop run over the stream's iterator.
            for (Path f : (Iterable<Path>) files::iterator) {
                String name = f.getFileName().toString().replace(".class", "");
                Class<?> c = Class.forName(NetworkHandler.class.getPackageName() + "." + name);
                // Classes that are not payloads, and the payload interface itself, are skipped.
                if (!CustomPacketPayload.class.isAssignableFrom(c) || c.isInterface()) continue;
                payloads++;
                // Each payload class must expose a public static TYPE field; getField throws
                // otherwise and fails the test.
                ResourceLocation id = ((CustomPacketPayload.Type<?>) c.getField("TYPE").get(null)).id();
                boolean toServer = PayloadRegistrar.serverbound(id) != null;
                boolean toClient = PayloadRegistrar.clientbound(id) != null;
                // A C2S_ name must be registered only serverbound and an S2C_ name only
                // clientbound; a name with neither prefix must be registered in neither direction.
                if (toServer != name.startsWith("C2S_") || toClient != name.startsWith("S2C_")) wrong.add(name);
            }
        }
        assertEquals(List.of(), wrong);
        // A floor of 41 keeps an empty or wrong directory from passing with no payloads checked.
        assertTrue(payloads >= 41, "payloads found: " + payloads);
    }

    @Test
    void aC2SPayloadFromTheClientReachesItsServerHandlerAfterEncodeDecode() {
        Hosted.run("tick 1");
        // INVITE of a player who is not online: the decoded action and id reach the handler, which
        // tells the sender and sends everyone a fresh start page.
        NetworkHandler.sendToServer(new C2S_StartPageAction(C2S_StartPageAction.Action.INVITE, UUID.randomUUID(), ""));
        // The chat line Dev must receive when the invited player is offline.
        String offline = "[chat Dev] \u8be5\u73a9\u5bb6\u5f53\u524d\u4e0d\u5728\u7ebf\u3002";
        String out = Hosted.run("tick 1");
        assertTrue(out.contains(offline), out);
        assertTrue(out.contains("[packet Guest] S2C_StartPageSnapshot"), out);
        // A team name over the 64-character cap cannot be written, so nothing reaches the server.
        NetworkHandler.sendToServer(new C2S_StartPageAction(C2S_StartPageAction.Action.INVITE, UUID.randomUUID(), "x".repeat(65)));
        out = Hosted.run("tick 1");
        assertFalse(out.contains(offline) || out.contains("S2C_StartPageSnapshot"), out);
    }

    @Test
    void anS2CPayloadReachesItsClientTargetThroughTheBridge() {
        Minecraft mc = Minecraft.getInstance();
        try {
            NetworkHandler.sendToPlayer(new S2C_OpenCommanderScreen(true), Hosted.host().player("Dev"));
            // The true argument opens the commander screen with the support title key.
            assertInstanceOf(CommanderScreen.class, mc.screen);
            assertEquals("screen.dealt_force_skills.commander.support_title", mc.screen.getTitle().getString());
        } finally {
            // Clears the screen so later tests start with none open.
            mc.setScreen(null);
        }
    }
}
