/*
 * Checks that the first start writes every config file and that `/dealtvalue reload` copies edited
 * file values into the static fields the mod reads. The first test changes one key of the force
 * config three ways: a valid number, a value of the wrong type, and a deleted key. The second test
 * edits a key in four other files, then breaks one file's syntax to get a partial reload. Both
 * tests share the host world's config directory and the static config state. Each test saves the
 * text it changes and, in a finally block, writes it back and reloads, so later tests start from
 * the same values.
 */
package com.brirono.dealt_force_skills.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.character.undead.UndeadTargeting;
import com.brirono.dealt_force_skills.compat.TamarindLootConfig;

import host.Hosted;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class DealtConfigReloadTest {
    /**
     * Prefix of the translation keys the reload command prints; tests match it plus the outcome
     * suffix "success" or "partial".
     */
    private static final String RELOAD = "commands.dealt_force_skills.dealtvalue.reload.";
    /**
     * Group 1 runs from the undead_targeting table header up to "lock_hold_ticks = "; [^\[]*?
     * cannot cross a '[', so the match stays inside that one table and never reaches a same-named
     * key in another table.
     */
    private static final String LOCK = "(\\[characters\\.undead\\.undead_targeting\\][^\\[]*?lock_hold_ticks = )";

    /**
     * Every config file lives in the "config" folder of the hosted world.
     */
    private static Path config(String file) {
        return Hosted.world().resolve("config").resolve(file);
    }

    @Test
    void firstStartWritesTheFilesAndBoundFieldsFollowTheFileOnReload() throws Exception {
        // All five files must already exist as regular files before any reload, because the first
        // start writes them.
        for (String file : new String[] {DealtForceConfig.FILE_NAME, DealtBaseConfig.FILE_NAME,
                DealtBossesConfig.FILE_NAME, DealtItemsHavocConfig.FILE_NAME, TamarindLootConfig.FILE_NAME}) {
            assertTrue(Files.isRegularFile(config(file)), file);
        }
        Path file = config(DealtForceConfig.FILE_NAME);
        assertTrue(Files.readString(file).contains("revive_self_ticks = 20"));
        assertEquals(5, UndeadTargeting.LOCK_HOLD_TICKS);
        String original = Files.readString(file);
        // (?s) lets '.' cross line breaks so the pattern can span the whole file; \b after 5 stops
        // a value such as 50 from matching.
        assertTrue(original.matches("(?s).*" + LOCK + "5\\b.*"), "default written when absent");
        try {
            // Java reads "$19" as group 1 followed by a literal 9, since group 19 does not exist,
            // so the key becomes "lock_hold_ticks = 9".
            Files.writeString(file, original.replaceFirst(LOCK + "5", "$19"));
            assertTrue(Hosted.run("/dealtvalue reload").contains(RELOAD + "success"));
            assertEquals(9, UndeadTargeting.LOCK_HOLD_TICKS);

            // A quoted string where an integer belongs makes the field fall back to the default of
            // 5, not keep the earlier 9.
            Files.writeString(file, original.replaceFirst(LOCK + "5", "$1\"nine\""));
            Hosted.run("/dealtvalue reload");
            assertEquals(5, UndeadTargeting.LOCK_HOLD_TICKS, "a value of the wrong type gives the default");

            // Removes the whole key with its leading whitespace; the reload must supply the
            // default and also write it back into the file, as checked below.
            Files.writeString(file, original.replaceFirst("\\s*lock_hold_ticks = 5", ""));
            Hosted.run("/dealtvalue reload");
            assertEquals(5, UndeadTargeting.LOCK_HOLD_TICKS);
            assertTrue(Files.readString(file).matches("(?s).*" + LOCK + "5\\b.*"), "default written back");
        } finally {
            // Restores the exact original text and reloads, so the static field returns to its
            // start value even if an assertion failed.
            Files.writeString(file, original);
            Hosted.run("/dealtvalue reload");
        }
    }

    @Test
    void reloadPicksUpEditsToEveryFileAndABrokenFileKeepsItsValues() throws Exception {
        Hosted.host();
        DealtBossesConfig.intValue("accelerated_troops.squad_size", 6);
        // LinkedHashMap keeps the files in the order they were read, and the finally block writes
        // them back in that order.
        Map<Path, String> originals = new LinkedHashMap<>();
        for (String name : new String[] {DealtItemsHavocConfig.FILE_NAME, DealtBaseConfig.FILE_NAME,
                DealtBossesConfig.FILE_NAME, TamarindLootConfig.FILE_NAME}) {
            originals.put(config(name), Files.readString(config(name)));
        }
        try {
            edit(DealtItemsHavocConfig.FILE_NAME, "buyback_multiplier = 2.3", "buyback_multiplier = 3.0");
            // "$1444" is group 1 followed by the literal 444, so only the iron boots price inside
            // its own item table changes.
            edit(DealtItemsHavocConfig.FILE_NAME, "(\\[items\\.minecraft\\.iron_boots\\][^\\[]*?price = )\\d+", "$1444");
            // "$14" is group 1 followed by 4: the training_center max level goes from 7 to 4.
            edit(DealtBaseConfig.FILE_NAME, "(training_center\\]\\s*max_level = )7", "$14");
            edit(DealtBossesConfig.FILE_NAME, "squad_size = 6", "squad_size = 9");
            edit(TamarindLootConfig.FILE_NAME, "reset_ticks = 12000", "reset_ticks = 600");
            assertTrue(Hosted.run("/dealtvalue reload").contains(RELOAD + "success"));
            assertEquals(3.0, DealtItemsHavocConfig.buybackMultiplier());
            // The price is read back from an item stack's tooltip value, which only changes if the
            // reload pushed the new table on.
            assertEquals(444L, DealtItemsHavocConfig.tooltipPrice(new ItemStack(Items.IRON_BOOTS)), "clients resynced");
            assertEquals(4, DealtBaseConfig.maxLevel("training_center", 7));
            assertEquals(9, DealtBossesConfig.intValue("accelerated_troops.squad_size", 6));
            assertEquals(600L, TamarindLootConfig.resetTicks());

            // "= = [" is not valid syntax, so this file fails to parse; the reload reports
            // partial, and the multiplier keeps its last good value 3.0, not the default 2.3.
            edit(DealtItemsHavocConfig.FILE_NAME, "buyback_multiplier = 3.0", "buyback_multiplier = = [");
            String partial = Hosted.run("/dealtvalue reload");
            assertTrue(partial.contains(RELOAD + "partial") && !partial.contains(RELOAD + "success"), partial);
            assertEquals(3.0, DealtItemsHavocConfig.buybackMultiplier());
        } finally {
            for (Map.Entry<Path, String> e : originals.entrySet()) Files.writeString(e.getKey(), e.getValue());
            Hosted.run("/dealtvalue reload");
        }
    }

    /**
     * Asserts that the regex changed something, so a renamed or missing key fails the test instead
     * of leaving the file untouched.
     */
    private static void edit(String name, String regex, String replacement) throws Exception {
        String text = Files.readString(config(name));
        String changed = text.replaceFirst(regex, replacement);
        assertTrue(!changed.equals(text), name + " has no " + regex);
        Files.writeString(config(name), changed);
    }
}
