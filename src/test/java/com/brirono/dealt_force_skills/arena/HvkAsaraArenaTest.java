package com.brirono.dealt_force_skills.arena;

import static com.brirono.dealt_force_skills.shop.ShopTest.click;
import static com.brirono.dealt_force_skills.shop.ShopTest.onClient;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirono.dealt_force_skills.client.ClientHvkAsaraArenaState;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/** The Asara arena, configured at its block, started, reported to the client, ended and cleaned up. */
class HvkAsaraArenaTest {
    /**
     * Structures and biomes are data-driven and the hosted nether generates nothing: the test gives the
     * nether a one-biome generator that places a small camp, as a data pack would.
     */
    static void campInTheNether() {
        var structures = RegistryAccess.GAME.registryOrThrow(Registries.STRUCTURE);
        ResourceLocation id = ResourceLocation.parse("hvk_test:camp");
        if (structures.containsKey(id)) return;
        Holder<Biome> biome = new Holder.Reference<>(ResourceKey.create(Registries.BIOME, ResourceLocation.parse("hvk_test:camp_waste")),
                new Biome(new MobSpawnSettings(Map.of())));
        Structure camp = new Structure(HolderSet.direct(biome), Map.of(), List.of(new BoundingBox(0, 64, 0, 12, 70, 12)),
                Blocks.NETHERRACK.defaultBlockState());
        structures.register(id, camp);
        ServerLevel nether = Hosted.host().server().getLevel(Level.NETHER);
        nether.setChunkSource(new ServerChunkCache(new ChunkGenerator(new BiomeSource(Set.of(biome)), List.of(Blocks.NETHERRACK.defaultBlockState())),
                new RandomState(), new ChunkGeneratorStructureState(7L, Map.of(camp, List.of(new RandomSpreadStructurePlacement(4, 1, 99))), Map.of())));
    }

    /** Places and uses the arena block next to the player in the nether and presses Start on the camp; returns what came back. */
    static String startAtTheBlock(net.minecraft.server.level.ServerPlayer p) {
        p.teleportTo(Hosted.host().server().getLevel(Level.NETHER), 0.5, 65, 0.5, 0, 0);
        String out = Hosted.run("as " + p.getGameProfile().getName(), "place dealt_force_skills:hvk_asara_arena 2 65 0", "use 2 65 0", "as Dev");
        assertTrue(out.contains("[screen] opened HvkAsaraArenaScreen"), out);
        return click("Camp (hvk_test)") + click("hvk_asara_arena.start") + Hosted.run("tick 150");
    }

    @Test
    void anExplorationRunStartsReportsStatusCompletesAndReturnsThePlayer() {
        Hosted.host();
        campInTheNether();
        onClient("HvkArenaRun", p -> {
            String out = startAtTheBlock(p);
            assertTrue(out.contains("hvk_asara_arena.preparing") && out.contains("build_progress[100]")
                    && out.contains("hvk_asara_arena.started") && out.contains("S2C_HvkAsaraArenaStatus"), out);
            assertEquals("dealt_force_skills:hvk_asara_arena_nether", p.level().dimension().location().toString());
            assertTrue(ClientHvkAsaraArenaState.isActive());
            assertEquals(0, ClientHvkAsaraArenaState.remaining());
            // No hostile in the camp: after the 600-tick spawn window it is exploration only, done at
            // once, and the player goes back 60 s later.
            out = Hosted.run("tick 600");
            assertTrue(out.contains("hvk_asara_arena.not_challenge[0, 20]") && out.contains("exploration_complete"), out);
            assertTrue(ClientHvkAsaraArenaState.isActive());
            Hosted.run("tick 1200");
            assertFalse(ClientHvkAsaraArenaState.isActive());
            assertEquals(Level.NETHER, p.level().dimension());
            assertEquals(0.5, p.getX());
            return out;
        });
    }

    @Test
    void aSecondStartIsRefusedAndLeavingTheArenaFailsTheRun() {
        Hosted.host();
        campInTheNether();
        onClient("HvkArenaQuit", p -> {
            String out = startAtTheBlock(p);
            assertTrue(out.contains("hvk_asara_arena.started"), out);
            // A second run while one is active is refused.
            p.sent.clear();
            assertFalse(HvkAsaraArenaManager.start(p, ResourceLocation.parse("hvk_test:camp"), 0));
            assertTrue(p.sent.toString().contains("hvk_asara_arena.already_active"), p.sent.toString());
            // Leaving the arena level fails the run, tells the client it ended and returns the player.
            p.teleportTo(Hosted.host().server().overworld(), 100, 65, 100, 0, 0);
            out = Hosted.run("tick 1");
            assertTrue(out.contains("hvk_asara_arena.failed"), out);
            assertFalse(ClientHvkAsaraArenaState.isActive());
            assertEquals(Level.NETHER, p.level().dimension());
            // The block kept the setup the screen sent.
            p.sent.clear();
            BlockPos pos = p.blockPosition().offset(2, 0, 0);
            p.level().getBlockState(pos).getBlock().use(p.level().getBlockState(pos), p.level(), pos, p, null);
            assertEquals("hvk_test:camp", ((com.brirono.dealt_force_skills.network.S2C_OpenHvkAsaraArena) p.sent.get(0)).selectedStructure());
            Minecraft.getInstance().setScreen(null);
            // Ended: an unknown structure is refused silently, a known one starts again.
            p.sent.clear();
            assertFalse(HvkAsaraArenaManager.start(p, ResourceLocation.parse("hvk_test:nowhere"), 0));
            assertTrue(p.sent.isEmpty(), p.sent.toString());
            assertTrue(HvkAsaraArenaManager.start(p, ResourceLocation.parse("hvk_test:camp"), 0));
            Hosted.run("tick 150");
            p.teleportTo(Hosted.host().server().overworld(), 100, 65, 100, 0, 0);
            return out + Hosted.run("tick 1");
        });
    }
}
