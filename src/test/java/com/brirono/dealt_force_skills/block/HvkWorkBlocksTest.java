package com.brirono.dealt_force_skills.block;

import static com.brirono.dealt_force_skills.shop.ShopTest.click;
import static com.brirono.dealt_force_skills.shop.ShopTest.onClient;
import static com.brirono.dealt_force_skills.shop.ShopTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirono.dealt_force_skills.network.C2S_HvkEnchantInfusionAction;
import com.brirono.dealt_force_skills.network.C2S_HvkEnchantInfusionAction.Action;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_OpenHvkAdvancedSpawner;
import com.brirono.dealt_force_skills.network.S2C_OpenHvkEnchantInfusion;
import com.brirono.dealt_force_skills.registry.ModBlocks;

import java.util.Set;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

/** Issue 10: the HVK enchant infusion and advanced spawner blocks, used on the hosted server level. */
class HvkWorkBlocksTest {
    /** Enchantments are data-driven: the host has those the code names (protection, ...); the test adds sharpness, for an axe. */
    static void enchantment(String id, int max, net.minecraft.world.item.Item... items) {
        var registry = net.minecraft.core.RegistryAccess.GAME.registryOrThrow(Registries.ENCHANTMENT);
        if (!registry.containsKey(ResourceLocation.parse(id))) registry.register(ResourceLocation.parse(id), new Enchantment(max, Set.of(items)));
    }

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

    static int sharpness(ServerPlayer p) {
        return last(p).entries().stream().filter(e -> e.id().equals("minecraft:sharpness")).findFirst().orElseThrow().currentLevel();
    }

    @Test
    void enchantInfusionTakesAnItemAndInfusesLevelsForExperience() {
        Hosted.host();
        enchantment("minecraft:sharpness", 5, Items.DIAMOND_AXE);
        onClient("HvkInfuser", p -> {
            p.getInventory().setItem(0, new ItemStack(Items.DIAMOND_AXE));
            BlockPos pos = placeAndUse(p, ModBlocks.HVK_ENCHANT_INFUSION.get());
            String out = Hosted.run("tick 1");
            assertTrue(out.contains("[packet HvkInfuser] S2C_OpenHvkEnchantInfusion") && out.contains("[screen] opened HvkEnchantInfusionScreen"), out);

            act(pos, Action.INSERT_SLOT, 0, "", 0);
            assertTrue(p.getInventory().getItem(0).isEmpty() && last(p).stack().is(Items.DIAMOND_AXE));

            p.experienceLevel = 10;
            act(pos, Action.APPLY, 0, "minecraft:sharpness", 10);
            assertEquals(10, sharpness(p));
            assertEquals(0, p.experienceLevel);
            // Refused: too few levels, an enchantment the item cannot take, a second item, a player out of reach.
            act(pos, Action.APPLY, 0, "minecraft:sharpness", 11);
            act(pos, Action.APPLY, 0, "minecraft:protection", 1);
            p.getInventory().setItem(1, new ItemStack(Items.DIAMOND));
            act(pos, Action.INSERT_SLOT, 1, "", 0);
            assertTrue(p.getInventory().getItem(1).is(Items.DIAMOND));
            assertTrue(p.sent.toString().contains("hvk_enchant_infusion.no_experience"));
            p.teleportTo(p.getX() + 20, p.getY(), p.getZ());
            act(pos, Action.APPLY, 0, "minecraft:sharpness", 0);
            p.teleportTo(p.getX() - 20, p.getY(), p.getZ());
            assertEquals(10, sharpness(p));
            // Lowering to 0 refunds the levels; a request past the cap is clamped to it.
            act(pos, Action.APPLY, 0, "minecraft:sharpness", 0);
            assertEquals(10, p.experienceLevel);
            p.experienceLevel = 40;
            act(pos, Action.APPLY, 0, "minecraft:sharpness", 99);
            assertEquals(25, sharpness(p));
            assertEquals(15, p.experienceLevel);

            act(pos, Action.RETRIEVE, 0, "", 0);
            assertTrue(p.getInventory().getItem(0).is(Items.DIAMOND_AXE) && last(p).stack().isEmpty());
            p.level().setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
            return out;
        });
    }

    @Test
    void advancedSpawnerScreenSendsItsSettingsToTheServer() {
        onClient("HvkSpawnerUser", p -> {
            BlockPos pos = placeAndUse(p, ModBlocks.HVK_ADVANCED_SPAWNER.get());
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
