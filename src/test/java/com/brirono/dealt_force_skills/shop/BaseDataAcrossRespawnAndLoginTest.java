/*
 * Exercises the special-operations base state on a hosted server through its packet handler and
 * the login event. The first test sells a diamond through the SELL action, kills the player and
 * reads the last packet sent to the respawned entity to check that the buyback list carried over.
 * The second writes a saved player file holding a legacy Dolls value before the player's first
 * login. It then checks the imported havoc coin balance, and that a repeated login event leaves
 * that balance alone.
 */
package com.brirono.dealt_force_skills.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirono.dealt_force_skills.network.C2S_SpecialOperationsBaseAction;
import com.brirono.dealt_force_skills.network.C2S_SpecialOperationsBaseAction.Action;
import com.brirono.dealt_force_skills.network.S2C_SpecialOperationsBaseSnapshot;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The special-operations base data: kept by the respawned player, and a legacy Dolls balance imported at login. */
class BaseDataAcrossRespawnAndLoginTest {
    @Test
    void soldItemIsStillOfferedForBuybackAfterDeathAndRespawn() {
        Hosted.host().login("BaseRespawn:0");
        ServerPlayer p = Hosted.host().player("BaseRespawn");
        p.getInventory().setItem(0, new ItemStack(Items.DIAMOND));
        C2S_SpecialOperationsBaseAction.handle(new C2S_SpecialOperationsBaseAction(Action.SELL, "INVENTORY", 0, 1, 0, 0), () -> p);
        // Zero health kills the player, and the host's next tick reports the death and respawn.
        // The server then holds a new entity, so the player is looked up again instead of reusing
        // p.
        p.setHealth(0);
        assertTrue(Hosted.run("tick 1").contains("BaseRespawn died and respawned"));
        ServerPlayer fresh = Hosted.host().player("BaseRespawn");
        C2S_SpecialOperationsBaseAction.handle(C2S_SpecialOperationsBaseAction.open(), () -> fresh);
        // The last packet sent is taken to be the reply to OPEN, so the cast throws if anything
        // else was sent after it.
        S2C_SpecialOperationsBaseSnapshot snapshot = (S2C_SpecialOperationsBaseSnapshot) fresh.sent.get(fresh.sent.size() - 1);
        assertTrue(snapshot.buyback().stream().anyMatch(view -> view.stack().is(Items.DIAMOND)), snapshot.buyback().toString());
    }

    @Test
    void legacyDollsBecomeHavocCoinsAtTheFirstLoginOnly() throws Exception {
        // The file is named after the UUID that UUID.nameUUIDFromBytes gives for "OfflinePlayer:"
        // plus the name, which is how offline-mode players get their UUID. It is written before
        // the login so the login loads it.
        Path saved = Hosted.world().resolve("playerdata").resolve(
                UUID.nameUUIDFromBytes("OfflinePlayer:BaseLegacy".getBytes(StandardCharsets.UTF_8)) + ".snbt");
        Files.createDirectories(saved.getParent());
        // The Dolls value sits in the same persistent-data compound that getPersistentData exposes
        // in the second half of this test.
        Files.writeString(saved, "{NeoForgeData:{\"dealt_force_skills.special_operations_base\":{Dolls:750L}}}");
        Hosted.host().login("BaseLegacy:0");
        assertTrue(Hosted.run("/df test havoc_coin BaseLegacy").contains("[havoc_coin, 750]"));
        // A later login finds the import done and leaves the balance alone.
        ServerPlayer p = Hosted.host().player("BaseLegacy");
        // Dolls is set to a new value after the import, so a second import would move the balance
        // away from 750.
        p.getPersistentData().getCompound("dealt_force_skills.special_operations_base").putLong("Dolls", 999L);
        // Posting the event directly reruns the login handlers for the same entity without a new
        // login.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        assertEquals(750L, SpecialOperationsBaseManager.havocCoins(p));
    }
}
