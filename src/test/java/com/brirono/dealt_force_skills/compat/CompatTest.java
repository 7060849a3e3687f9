/*
 * Checks that each compat bridge falls back to a neutral result when its mod is absent, and that
 * the Tamarind loot settings are read from their config file and reloaded. The first test confirms
 * that six mod ids are not loaded, then calls each compat entry point and asserts defaults: the
 * passed-in level, false, empty or null, and an unchanged zombie and item stack. The second edits
 * the loot file, reloads it and restores it.
 */
package com.brirono.dealt_force_skills.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.registry.ModItems;

import host.Hosted;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

class CompatTest {
    @Test
    void withTheOtherModsAbsentEachCompatPathStandsAside() {
        ServerLevel level = Hosted.host().server().overworld();
        ItemStack stack = new ItemStack(ModItems.RESPAWN_BEACON.get());
        for (String mod : List.of("apotheosis", "apothic_enchanting", "superbwarfare", "tamarind", "raritycore", "searchcarefully")) {
            assertFalse(ModList.get().isLoaded(mod), mod);
        }
        // With the mod absent, the fallback level passed in, 7, comes back unchanged.
        assertEquals(7, ApotheosisCompat.enchantmentMaxLevel(new Object(), 7));
        assertFalse(ApotheosisCompat.isAffixEditingAvailable());
        assertTrue(ApotheosisCompat.listAffixes(stack).isEmpty());
        assertFalse(ApotheosisCompat.applyAffix(stack, "apotheosis:any", 1));
        Monster zombie = new Monster(EntityType.ZOMBIE, level);
        zombie.setPos(50000, 64, 0);
        level.addFreshEntity(zombie);
        assertFalse(SuperbWarfareCompat.isVehicle(zombie));
        SuperbWarfareCompat.damageVehicles(level, zombie.position(), 5.0, level.damageSources().generic(), null, 10F, false);
        // The zombie keeps its full 20 health, so damageVehicles harmed nothing that is not a
        // vehicle.
        assertEquals(20F, zombie.getHealth());
        assertNull(SuperbWarfareCompat.registeredVehicleType(level, "superbwarfare:any"));
        assertFalse(TrainingTargetCompat.recordsDamageWithoutDying(zombie));
        String before = stack.toString();
        SearchCarefullyCompat.applySearchTime(stack);
        RarityCoreCompat.registerRarities();
        // Comparing toString before and after shows neither call changed the stack.
        assertEquals(before, stack.toString());
        zombie.discard();
    }

    @Test
    void tamarindLootFileIsReadAndItsEditsApplyOnReload() throws Exception {
        Hosted.host();
        Path file = FMLPaths.CONFIGDIR.get().resolve(TamarindLootConfig.FILE_NAME);
        String text = Files.readString(file);
        ResourceLocation safe = ResourceLocation.fromNamespaceAndPath("tamarind", "dabaoxian");
        TamarindLootConfig.ContainerTable table = TamarindLootConfig.table(safe);
        // The table for tamarind:dabaoxian rolls between 8 and 12 times; a table not named in the
        // file gives null.
        assertEquals(8, table.minRolls());
        assertEquals(12, table.maxRolls());
        assertNull(TamarindLootConfig.table(ResourceLocation.fromNamespaceAndPath("minecraft", "chest")));
        try {
            // A maximum below the minimum is raised to it.
            Files.writeString(file, text.replaceFirst("(?s)(\\[containers\\.dabaoxian\\].*?rolls_max\\s*=\\s*)12", "$13"));
            assertTrue(TamarindLootConfig.reload());
            // The maximum of 3 is below the minimum of 8, so it is raised to 8.
            assertEquals(8, TamarindLootConfig.table(safe).maxRolls());
        } finally {
            Files.writeString(file, text);
            TamarindLootConfig.reload();
        }
    }
}
