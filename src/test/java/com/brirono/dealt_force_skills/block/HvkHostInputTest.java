package com.brirono.dealt_force_skills.block;

import static com.brirono.dealt_force_skills.shop.ShopTest.click;
import static com.brirono.dealt_force_skills.shop.ShopTest.onClient;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** Issue 10 from the host's own input: place and use the work blocks, with the game's own enchantments and structures. */
class HvkHostInputTest {
    @Test
    void infusionListsTheGamesEnchantmentsForTheItemPutIn() {
        onClient("HostInfuser", p -> {
            String out = Hosted.run("as HostInfuser", "hold minecraft:diamond_helmet",
                    "place dealt_force_skills:hvk_enchant_infusion 0 0 -3", "use 0 0 -3");
            assertTrue(out.contains("[screen] opened HvkEnchantInfusionScreen"), out);
            // The hotbar's first slot (960x540: the panel is at 315,153); clicked here so the reply stays in p.sent.
            net.minecraft.client.Minecraft.getInstance().screen.mouseClicked(405, 333, 0);
            List<String> ids = HvkWorkBlocksTest.last(p).entries().stream().map(e -> e.id()).toList();
            assertTrue(ids.containsAll(List.of("minecraft:aqua_affinity", "minecraft:respiration", "minecraft:thorns"))
                    && !ids.contains("minecraft:feather_falling"), ids.toString());
            assertEquals(15, HvkWorkBlocksTest.last(p).entries().stream().filter(e -> e.id().equals("minecraft:respiration")).findFirst().orElseThrow().maxLevel());
            Hosted.host().server().overworld().setBlock(new BlockPos(0, 0, -3), Blocks.AIR.defaultBlockState(), 3);
            return out + Hosted.run("as Dev");
        });
    }

    @Test
    void arenaStartsOnAStructureOfTheGame() {
        onClient("HostArena", p -> {
            String out = Hosted.run("as HostArena", "place dealt_force_skills:hvk_asara_arena 0 0 -3", "use 0 0 -3");
            assertTrue(out.contains("[screen] opened HvkAsaraArenaScreen"), out);
            out = click("Stronghold") + click("hvk_asara_arena.start") + Hosted.run("tick 150");
            assertTrue(out.contains("hvk_asara_arena.started") && out.contains("S2C_HvkAsaraArenaStatus"), out);
            assertEquals("dealt_force_skills:hvk_asara_arena_overworld", p.level().dimension().location().toString());
            p.teleportTo(Hosted.host().server().getLevel(Level.NETHER), 0, 65, 0, 0, 0);
            out = Hosted.run("tick 1");
            Hosted.host().server().overworld().setBlock(new BlockPos(0, 0, -3), Blocks.AIR.defaultBlockState(), 3);
            return out + Hosted.run("as Dev");
        });
    }
}
