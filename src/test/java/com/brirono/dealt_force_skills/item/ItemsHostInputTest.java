package com.brirono.dealt_force_skills.item;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.Hosted;

/** Issue 12 from the host's own input: a player uses the item in hand. */
class ItemsHostInputTest {
    @Test
    void respawnBeaconUsedFromTheHandIsSpent() {
        Hosted.host().login("HostBeacon");
        String out = Hosted.run("as HostBeacon", "hold dealt_force_skills:respawn_beacon", "use", "tick 1", "as Dev");
        assertTrue(out.contains("used dealt_force_skills:respawn_beacon: CONSUME")
                && out.contains("[chat HostBeacon] message.dealt_force_skills.respawn_beacon.bound"), out);
        assertTrue(Hosted.host().player("HostBeacon").getMainHandItem().isEmpty());
    }
}
