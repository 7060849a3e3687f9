/*
 * Checks that two advanced spawners, one set to zombies and one to pigs, keep to their limits over
 * 100 server ticks. Each spawner is set up straight through the server-side handler of its
 * settings message. Its mobs are then counted in a box around it, and the blocks and mobs are
 * removed so the shared hosted level is left as it was.
 */
package com.brirono.dealt_force_skills.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brirono.dealt_force_skills.network.C2S_ConfigureHvkAdvancedSpawner;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** The advanced spawner spawns on the server's ticks as its screen set it up, its default pig too. */
class HvkAdvancedSpawnerSpawnTest {
    @Test
    void spawnerKeepsToItsLivingAndTotalLimits() {
        Hosted.host().login("SpawnerNear:2");
        ServerPlayer p = Hosted.host().player("SpawnerNear");
        BlockPos living = new BlockPos(0, 0, 4), total = new BlockPos(4, 0, 0);
        Hosted.run("as SpawnerNear", "place dealt_force_skills:hvk_advanced_spawner 0 0 4", "place dealt_force_skills:hvk_advanced_spawner 4 0 0", "as Dev");
        // Calling handle with a supplier of p runs the server's handling of the message as if p
        // had sent it, and no packet is sent.
        C2S_ConfigureHvkAdvancedSpawner.handle(new C2S_ConfigureHvkAdvancedSpawner(living, "minecraft:zombie", 20, 2, 3, 0, 1, 16), () -> p);
        C2S_ConfigureHvkAdvancedSpawner.handle(new C2S_ConfigureHvkAdvancedSpawner(total, "minecraft:pig", 20, 2, 6, 4, 1, 16), () -> p);
        Hosted.run("tick 100");
        List<Entity> nearLiving = spawned(p, living, EntityType.ZOMBIE), nearTotal = spawned(p, total, EntityType.PIG);
        assertEquals(3, nearLiving.size());
        assertEquals(4, nearTotal.size());
        for (BlockPos pos : List.of(living, total)) p.level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        nearLiving.forEach(Entity::discard);
        nearTotal.forEach(Entity::discard);
    }

    private static List<Entity> spawned(ServerPlayer p, BlockPos pos, EntityType<?> type) {
        // The box is the spawner's block grown by one in every direction, 3x3x3. Only mobs of that
        // type within a block of the spawner are counted.
        return p.level().getEntitiesOfClass(Entity.class, new AABB(pos).inflate(1), e -> e.getType() == type);
    }
}
