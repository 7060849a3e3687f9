/*
 * Tests the /dealtvalue command, which writes three price stores from the item in the operator's
 * hand: sethavoc sets the item or variant price in dealtitemshavoc.toml, sethaff sets the shop
 * catalog price, and setmallhavoc and remove manage trading hall listings. Each test puts a stack
 * in DvOp's hand with holding(), runs the commands through asOp(), often followed by /dealtvalue
 * reload, then reads the stores back through DealtItemsHavocConfig, DfsShopCatalog and
 * GtiTradingHallManager. Tests that change shared prices or files put them back in finally blocks.
 */
package com.brirono.dealt_force_skills.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.config.DealtItemsHavocConfig;
import com.brirono.dealt_force_skills.shop.DfsShopCatalog;
import com.brirono.dealt_force_skills.shop.GtiTradingHallManager;

import host.Hosted;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

class DealtValueCommandTest {
    private static final String KEY = "commands.dealt_force_skills.dealtvalue.";

    /** A level-2 player of this test, holding the given stack in the main hand. */
    private static ServerPlayer holding(ItemStack stack) {
        // Logs DvOp in only once, with ":2" for permission level 2; later calls reuse the same
        // player.
        if (Hosted.host().player("DvOp") == null) Hosted.host().login("DvOp:2");
        ServerPlayer player = Hosted.host().player("DvOp");
        // Puts the stack in the selected hotbar slot, which makes it the main-hand item the
        // commands read.
        player.getInventory().setItem(player.getInventory().selected, stack);
        return player;
    }

    private static String asOp(String... commands) {
        // Two extra slots: "as DvOp" first and "as Dev" last, so later Hosted.run calls act as Dev
        // again.
        String[] lines = new String[commands.length + 2];
        lines[0] = "as DvOp";
        System.arraycopy(commands, 0, lines, 1, commands.length);
        lines[lines.length - 1] = "as Dev";
        return Hosted.run(lines);
    }

    private static Path config(String file) {
        // These config files live under the world folder, not the global config directory.
        return Hosted.world().resolve("config").resolve(file);
    }

    @Test
    void setHavocSetsThePriceTheShopAndTheClientReadAndItSurvivesReload() throws Exception {
        ServerPlayer player = holding(new ItemStack(Items.DIAMOND_BOOTS));
        long before = DealtItemsHavocConfig.price(Items.DIAMOND_BOOTS);
        try {
            String out = asOp("/dealtvalue sethavoc 250", "/dealtvalue reload");
            assertTrue(out.contains("[chat DvOp] " + KEY + "sethavoc.success"), out);
            assertTrue(out.contains("[chat DvOp] " + KEY + "reload.success"), out);
            assertTrue(Files.readString(config("dealtitemshavoc.toml"))
                    .matches("(?s).*\\[items\\.minecraft\\.diamond_boots\\][^\\[]*price = 250\\b.*"));
            assertEquals(250L, DealtItemsHavocConfig.price(player, player.getMainHandItem()));
            assertEquals(250L, DealtItemsHavocConfig.tooltipPrice(new ItemStack(Items.DIAMOND_BOOTS)));
            assertTrue(asOp("/dealtvalue sethavoc -1").contains(KEY + "sethavoc.success"));
            // A price of -1 is accepted but turns selling off for the item.
            assertFalse(DealtItemsHavocConfig.isSellable(player, player.getMainHandItem()), "-1 disables sale");
        } finally {
            // Restores the price read before the test.
            asOp("/dealtvalue sethavoc " + before);
        }
    }

    @Test
    void setHavocOnAStackWithDataSetsAVariantPriceOnly() {
        ItemStack variant = new ItemStack(Items.DIAMOND_LEGGINGS);
        CompoundTag data = new CompoundTag();
        data.putString("dv_test", "variant");
        variant.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        ServerPlayer player = holding(variant);
        long itemPrice = DealtItemsHavocConfig.price(Items.DIAMOND_LEGGINGS);
        String out = asOp("/dealtvalue sethavoc 777", "/dealtvalue reload");
        assertTrue(out.contains(KEY + "sethavoc.success"), out);
        // A stack with custom data gets its own variant price, 777, while the plain item keeps its
        // earlier price.
        assertEquals(777L, DealtItemsHavocConfig.price(player, variant));
        assertEquals(itemPrice, DealtItemsHavocConfig.price(player, new ItemStack(Items.DIAMOND_LEGGINGS)));
        assertEquals(777L, DealtItemsHavocConfig.tooltipPrice(variant));
    }

    @Test
    void setHavocErrorPaths() {
        long before = DealtItemsHavocConfig.price(Items.DIAMOND_BOOTS);
        holding(new ItemStack(Items.DIAMOND_BOOTS));
        String zero = asOp("/dealtvalue sethavoc 0");
        // 0 is refused with the unregistered message and leaves the stored price unchanged.
        assertTrue(zero.contains(KEY + "unregistered"), zero);
        assertEquals(before, DealtItemsHavocConfig.price(Items.DIAMOND_BOOTS));
        String below = asOp("/dealtvalue sethavoc -2");
        // -2 fails in the argument parser itself, whose bound is -1, so no dealtvalue message is
        // sent.
        assertTrue(!below.contains(KEY) && below.contains("must not be less than -1"), below);

        holding(ItemStack.EMPTY);
        String empty = asOp("/dealtvalue sethavoc 250", "/dealtvalue sethaff 5");
        // Counts the matches: splitting with limit -1 gives one more piece than there are
        // occurrences, so two empty_hand replies give 3 pieces.
        assertEquals(2, empty.split(KEY + "empty_hand", -1).length - 1, empty);
    }

    @Test
    void setHaffChangesTheCatalogPriceWhichSurvivesReload() throws Exception {
        Path file = config(DfsShopCatalog.FILE_NAME);
        String original = Files.readString(file);
        try {
            // Appends a catalog entry for diamond helmets at price 10, so sethaff has an entry to
            // change.
            Files.writeString(file, original
                    + "\n[entries.dv_test_helmet]\nitem = \"minecraft:diamond_helmet\"\ncategory = \"helmet\"\nprice = 10\n");
            holding(new ItemStack(Items.DIAMOND_HELMET));
            // The first reload loads the appended entry; the last reload shows that 42 was written
            // to the file.
            String out = asOp("/dealtvalue reload", "/dealtvalue sethaff 42", "/dealtvalue reload");
            assertTrue(out.contains(KEY + "sethaff.success") && out.contains("dv_test_helmet, 42"), out);
            assertEquals(42, catalogPrice("dv_test_helmet"));

            holding(new ItemStack(Items.IRON_AXE));
            String missing = asOp("/dealtvalue sethaff 42");
            // An item with no catalog entry is refused with not_in_shop.
            assertTrue(missing.contains(KEY + "not_in_shop"), missing);
        } finally {
            Files.writeString(file, original);
            asOp("/dealtvalue reload");
        }
    }

    /**
     * Returns -1 when no catalog entry has that id.
     */
    private static int catalogPrice(String entryId) {
        return DfsShopCatalog.entries().stream().filter(e -> e.id().equals(entryId))
                .mapToInt(DfsShopCatalog.Entry::price).findFirst().orElse(-1);
    }

    @Test
    void setMallHavocListsTheItemInTheTradingHallUntilRemoved() {
        holding(new ItemStack(Items.NETHERITE_HELMET));
        // Each listing is read as "price CATEGORY"; the category is given in lower case and listed
        // in upper case.
        String out = asOp("/dealtvalue setmallhavoc 5000 ammo", "/dealtvalue reload");
        assertTrue(out.contains(KEY + "setmallhavoc.success_category"), out);
        assertEquals(List.of("5000 AMMO"), listing(Items.NETHERITE_HELMET));

        out = asOp("/dealtvalue setmallhavoc 700");
        assertTrue(out.contains(KEY + "setmallhavoc.success_category"), out);
        // Without a category the listing falls back to MISC and replaces the old one, so there is
        // still only one entry.
        assertEquals(List.of("700 MISC"), listing(Items.NETHERITE_HELMET));

        String bad = asOp("/dealtvalue setmallhavoc 5000 bogus", "/dealtvalue setmallhavoc 0 ammo");
        // Neither a bad category nor a price of 0 changes the listing.
        assertTrue(bad.contains(KEY + "invalid_category[bogus]"), bad);
        assertEquals(List.of("700 MISC"), listing(Items.NETHERITE_HELMET));

        String removed = asOp("/dealtvalue remove");
        assertTrue(removed.contains(KEY + "remove.success"), removed);
        assertEquals(List.of(), listing(Items.NETHERITE_HELMET));
        String again = asOp("/dealtvalue remove");
        // Removing an item that is no longer listed answers with unregistered.
        assertTrue(again.contains(KEY + "unregistered"), again);
    }

    private static List<String> listing(Item item) {
        return GtiTradingHallManager.entries().stream().filter(e -> e.stack().getItem() == item)
                .map(e -> e.price() + " " + e.category()).toList();
    }

    @Test
    void everySubcommandIsRefusedBelowLevelTwo() {
        // The level check sits on /dealtvalue itself, so one subcommand stands for all.
        String out = Hosted.run("as Guest", "/dealtvalue reload", "as Dev");
        // Guest's command fails as unknown, and no dealtvalue key ever reaches its chat.
        assertTrue(out.contains("[chat Guest] Unknown command") && !out.contains(KEY), out);
    }
}
