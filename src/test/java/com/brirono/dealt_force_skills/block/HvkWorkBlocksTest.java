package com.brirono.dealt_force_skills.block;

import static com.brirono.dealt_force_skills.shop.ShopTest.click;
import static com.brirono.dealt_force_skills.shop.ShopTest.onClient;
import static com.brirono.dealt_force_skills.shop.ShopTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirono.dealt_force_skills.network.C2S_HvkEnchantInfusionAction;
import com.brirono.dealt_force_skills.network.C2S_HvkEnchantInfusionAction.Action;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_OpenHvkAdvancedSpawner;
import com.brirono.dealt_force_skills.network.S2C_OpenHvkEnchantInfusion;
import com.brirono.dealt_force_skills.registry.ModBlocks;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

/** The HVK enchant infusion and advanced spawner blocks, used on the hosted server level. */
class HvkWorkBlocksTest {
    /** Places the block two blocks east of the player and uses it with an empty hand, as the game does. */
    static BlockPos placeAndUse(ServerPlayer p, Block block) {
        BlockPos pos = p.blockPosition().offset(2, 0, 0);
        p.level().setBlock(pos, block.defaultBlockState(), 3);
        use(p, pos);
        return pos;
    }

    static void use(ServerPlayer p, BlockPos pos) {
        var state = p.level().getBlockState(pos);
        state.getBlock().use(state, p.level(), pos, p, null);
    }

    static S2C_OpenHvkEnchantInfusion last(ServerPlayer p) {
        for (int i = p.sent.size() - 1; i >= 0; i--) if (p.sent.get(i) instanceof S2C_OpenHvkEnchantInfusion o) return o;
        throw new AssertionError("no infusion screen data sent");
    }

    /** Sends the infusion screen's action from the client, as its buttons do. */
    private static void act(BlockPos pos, Action action, int slot, String enchantment, int level) {
        NetworkHandler.sendToServer(new C2S_HvkEnchantInfusionAction(pos, action, slot, enchantment, level));
    }

    static int respiration(ServerPlayer p) {
        return last(p).entries().stream().filter(e -> e.id().equals("minecraft:respiration")).findFirst().orElseThrow().currentLevel();
    }

    @Test
    void enchantInfusionTakesAnItemAndInfusesLevelsForExperience() {
        onClient("HvkInfuser", p -> {
            BlockPos pos = new BlockPos(0, 0, -3);
            String out = Hosted.run("as HvkInfuser", "hold minecraft:diamond_helmet",
                    "place dealt_force_skills:hvk_enchant_infusion 0 0 -3", "use 0 0 -3", "as Dev");
            assertTrue(out.contains("[packet HvkInfuser] S2C_OpenHvkEnchantInfusion") && out.contains("[screen] opened HvkEnchantInfusionScreen"), out);
            assertTrue(Hosted.run("screen").contains("hvk_enchant_infusion.experience[0]"), "the background lies under the panel");

            // The hotbar's first slot (960x540: the panel is at 315,153); clicked here so the reply stays in p.sent.
            Minecraft().screen.mouseClicked(405, 333, 0);
            assertTrue(p.getInventory().getItem(0).isEmpty() && last(p).stack().is(Items.DIAMOND_HELMET));
            // Listed: the game's enchantments a helmet can take.
            List<String> ids = last(p).entries().stream().map(e -> e.id()).toList();
            assertTrue(ids.containsAll(List.of("minecraft:aqua_affinity", "minecraft:respiration", "minecraft:thorns"))
                    && !ids.contains("minecraft:feather_falling"), ids.toString());

            p.experienceLevel = 10;
            act(pos, Action.APPLY, 0, "minecraft:respiration", 10);
            assertEquals(10, respiration(p));
            assertEquals(0, p.experienceLevel);
            // Refused: too few levels, an enchantment the item cannot take, a second item, a player out of reach.
            act(pos, Action.APPLY, 0, "minecraft:respiration", 11);
            act(pos, Action.APPLY, 0, "minecraft:feather_falling", 1);
            p.getInventory().setItem(1, new ItemStack(Items.DIAMOND));
            act(pos, Action.INSERT_SLOT, 1, "", 0);
            assertTrue(p.getInventory().getItem(1).is(Items.DIAMOND));
            assertTrue(p.sent.toString().contains("hvk_enchant_infusion.no_experience"));
            p.teleportTo(p.getX() + 20, p.getY(), p.getZ());
            act(pos, Action.APPLY, 0, "minecraft:respiration", 0);
            p.teleportTo(p.getX() - 20, p.getY(), p.getZ());
            assertEquals(10, respiration(p));
            // Lowering to 0 refunds the levels; a request past the cap (five times the game's 3) is clamped to it.
            act(pos, Action.APPLY, 0, "minecraft:respiration", 0);
            assertEquals(10, p.experienceLevel);
            p.experienceLevel = 40;
            act(pos, Action.APPLY, 0, "minecraft:respiration", 99);
            assertEquals(15, respiration(p));
            assertEquals(25, p.experienceLevel);

            act(pos, Action.RETRIEVE, 0, "", 0);
            assertTrue(p.getInventory().getItem(0).is(Items.DIAMOND_HELMET) && last(p).stack().isEmpty());
            p.level().setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
            return out;
        });
    }

    @Test
    void advancedSpawnerScreenSendsItsSettingsToTheServer() {
        onClient("HvkSpawnerUser", p -> {
            BlockPos pos = placeAndUse(p, ModBlocks.HVK_ADVANCED_SPAWNER.get());
            // Only an operator opens and sets it: it spawns any entity, as /summon does.
            assertFalse(Hosted.run("tick 1").contains("[screen] opened"));
            p.getServer().getPlayerList().op(p.getGameProfile(), 2);
            use(p, pos);
            String out = Hosted.run("tick 1");
            assertTrue(out.contains("[screen] opened HvkAdvancedSpawnerScreen"), out);
            // 960x540 window: the panel is at 300,135; the interval box at 550,191, the entity box at 450,165.
            Hosted.run("click 560 196");
            type("x");
            out = click("gui.done");
            assertTrue(Hosted.run("screen").contains("hvk_advanced_spawner.invalid"), out);
            Hosted.run("click 560 196");
            Minecraft().screen.keyPressed(259, 0, 0);
            type("5");
            Hosted.run("click 460 170");
            for (int i = 0; i < 20; i++) Minecraft().screen.keyPressed(259, 0, 0);
            type("minecraft:zombie");
            out = click("gui.done");
            assertTrue(out.contains("[screen] closed"), out);

            p.sent.clear();
            use(p, pos);
            S2C_OpenHvkAdvancedSpawner data = (S2C_OpenHvkAdvancedSpawner) p.sent.get(0);
            assertEquals("minecraft:zombie", data.entityId());
            assertEquals(2005, data.spawnInterval());
            assertEquals(4, data.spawnCount());
            p.level().setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
            return out;
        });
    }

    static net.minecraft.client.Minecraft Minecraft() {
        return net.minecraft.client.Minecraft.getInstance();
    }
}
