/*
 * Drives the GTI market and the special-operations base through the entry points the game uses. On
 * the client side, screens are clicked through the host's "screen" and "click" commands. On the
 * server side, packet handlers are called with a supplier of the sending player. onClient puts a
 * client player with the server player's profile on the integrated client, so clicks send packets
 * as that player; click finds a drawn label by its text and clicks its centre; type feeds
 * characters to the open screen. The tests then check coins, material counts, saved files and sent
 * packets. The backpack test loads compat classes through a separate class loader so their
 * detection runs again after mods are registered.
 */
package com.brirono.dealt_force_skills.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirono.dealt_force_skills.client.screen.GtiSpecialOperationsScreen;
import com.brirono.dealt_force_skills.config.DealtItemsHavocConfig;
import com.brirono.dealt_force_skills.network.C2S_GtiSpecialOperationsAction;
import com.brirono.dealt_force_skills.network.C2S_SpecialOperationsBaseAction;
import com.brirono.dealt_force_skills.network.C2S_SpecialOperationsBaseAction.Action;
import com.brirono.dealt_force_skills.network.S2C_OpenGtiTradingHall;
import com.brirono.dealt_force_skills.network.S2C_SpecialOperationsBaseSnapshot;
import com.brirono.dealt_force_skills.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import ralrator.DeltaForce.java.Eeconomy.CurrencyType;
import ralrator.DeltaForce.java.Eeconomy.EeconomyManager;

/** The GTI market and the special-operations base, driven as their screens and packets drive them. */
public class ShopTest {
    /** Logs in a player of this test and puts it on the integrated client while the body runs. */
    public static String onClient(String name, java.util.function.Function<ServerPlayer, String> body) {
        Hosted.host().login(name + ":0");
        ServerPlayer player = Hosted.host().player(name);
        Minecraft mc = Minecraft.getInstance();
        // The developer's client player is kept so it can be put back afterwards.
        LocalPlayer dev = mc.player;
        // A client player built from the server player's profile makes the packets that screens
        // send show up under this player's name, as in "[packet ShopBuyer]".
        mc.player = new LocalPlayer(mc.level, player.getGameProfile());
        try {
            return body.apply(player);
        } finally {
            mc.setScreen(null);
            mc.player = dev;
            Hosted.run("tick 1");
        }
    }

    /** Clicks the drawn text that contains the key, as a user clicks a labelled button. */
    public static String click(String key) {
        return click(key, 0);
    }

    /**
     * Scans the "screen" dump, where each drawn text is a line indented by two spaces of the form
     * "x,y text". The match numbered nth, counting from 0, is clicked. Because of
     * short-circuiting, nth is only decremented on matching lines; with nth 1, the first match is
     * skipped and the second is clicked. If no line matches, the AssertionError carries the whole
     * dump.
     */
    public static String click(String key, int nth) {
        for (String line : Hosted.run("screen").split("\n")) {
            if (line.startsWith("  ") && line.contains(key) && nth-- == 0) {
                // The split is capped at two parts so a label that contains spaces stays whole for
                // the width measurement.
                String[] parts = line.strip().split(" ", 2);
                String[] xy = parts[0].split(",");
                // Adds half the label's rendered font width to its left x, and 2 to its top y, so
                // the click lands inside the text.
                int x = Integer.parseInt(xy[0]) + Minecraft.getInstance().font.width(parts[1]) / 2;
                return Hosted.run("click " + x + " " + (Integer.parseInt(xy[1]) + 2));
            }
        }
        throw new AssertionError("no " + key + " on screen:\n" + Hosted.run("screen"));
    }

    /**
     * Each character goes to the currently open screen with modifiers 0, so a screen must be open.
     * One tick afterwards lets the screen update before it is dumped.
     */
    public static void type(String text) {
        for (char c : text.toCharArray()) Minecraft.getInstance().screen.charTyped(c, 0);
        Hosted.run("tick 1");
    }

    static long coins(ServerPlayer p) {
        return SpecialOperationsBaseManager.havocCoins(p);
    }

    static int count(ServerPlayer p, net.minecraft.world.item.Item item) {
        return SpecialOperationsBaseManager.availableMaterialCount(p, item);
    }

    @Test
    void gtiMarketOpensFiltersAndBuysWithEnoughCoinsOnly() {
        onClient("ShopBuyer", p -> {
            // orElseThrow fails the test at once if the market has no eternal love blessing
            // listing.
            long price = GtiTradingHallManager.entries().stream().filter(e -> e.stack().is(ModItems.ETERNAL_LOVE_BLESSING.get())).findFirst().orElseThrow().price();
            // Starting with price + 5 leaves exactly 5 coins after one purchase, so a second
            // purchase fails as long as the price is above 5.
            SpecialOperationsBaseManager.setHavocCoins(p, price + 5);
            GtiSpecialOperationsScreen.open();
            // The click output includes the host's packet and screen log lines, which the next two
            // asserts look for.
            String out = click("screen.dealt_force_skills.gti.market");
            assertTrue(out.contains("[packet ShopBuyer] S2C_OpenGtiTradingHall"), out);
            assertTrue(out.contains("[screen] opened GtiTradingHallScreen"), out);
            String shown = Hosted.run("screen");
            assertTrue(shown.contains("item.dealt_force_skills.eternal_love_blessing") && shown.contains(Long.toString(price)), shown);
            // A category with no listing shows no row; "all" shows them again.
            click("screen.dealt_force_skills.gti.category.guns");
            assertFalse(Hosted.run("screen").contains("eternal_love_blessing"));
            click("screen.dealt_force_skills.gti.category.all");
            // The search box (960x540 window: panel at 230,90) keeps only the matching listing.
            Hosted.run("click 250 190");
            type("eternal_love");
            String rows = Hosted.run("screen");
            assertTrue(rows.contains("eternal_love_blessing") && !rows.contains("hook_author"), rows);

            // The screen dump is put in front of the click output so a failing assert shows which
            // rows were listed.
            out = Hosted.run("screen") + click("screen.dealt_force_skills.gti.buy");
            assertEquals(5, coins(p), out);
            assertEquals(1, count(p, ModItems.ETERNAL_LOVE_BLESSING.get()));
            // A successful purchase is answered with a fresh market packet; the refused purchase
            // below gets none.
            assertTrue(out.contains("S2C_OpenGtiTradingHall"), out);
            // Too few coins: nothing is taken or given, and no refresh comes.
            out = click("screen.dealt_force_skills.gti.buy");
            assertEquals(5, coins(p));
            assertEquals(1, count(p, ModItems.ETERNAL_LOVE_BLESSING.get()));
            assertFalse(out.contains("S2C_OpenGtiTradingHall"), out);
            // Refocuses the search box, and presses GLFW key 259, backspace, twelve times, once
            // for each of the 12 characters of "eternal_love", to clear the search.
            Hosted.run("click 250 190");
            for (int i = 0; i < 12; i++) Minecraft.getInstance().screen.keyPressed(259, 0, 0);
            return out;
        });
    }

    @Test
    void baseScreenUpgradesSellsRedeemsAndExchanges() throws Exception {
        onClient("ShopBase", p -> {
            // Slot 0 holds the stack sold later; slots 1 and 2 hold the materials the warehouse
            // upgrade consumes.
            p.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 10));
            p.getInventory().setItem(1, new ItemStack(ModItems.RAW_WOOD_PLANK.get(), 8));
            p.getInventory().setItem(2, new ItemStack(ModItems.DANCING_LADY.get(), 1));
            // Zero coins make every later balance a plain sum of the sales, buybacks and exchanges
            // below.
            SpecialOperationsBaseManager.setHavocCoins(p, 0);
            GtiSpecialOperationsScreen.open();
            String out = click("screen.dealt_force_skills.gti.base");
            assertTrue(out.contains("[screen] opened SpecialOperationsBaseScreen"), out);
            String shown = Hosted.run("screen");
            assertTrue(shown.contains("facility.warehouse") && shown.contains("facility.command_center"), shown);

            // Warehouse 0 -> 1 costs 8 planks and 1 dancing lady and no coins.
            out = click("screen.dealt_force_skills.base.upgrade");
            assertTrue(out.contains("S2C_SpecialOperationsBaseSnapshot"), out);
            assertEquals(1, SpecialOperationsBaseManager.level(p, SpecialOperationsBaseManager.Facility.WAREHOUSE));
            assertEquals(0, count(p, ModItems.RAW_WOOD_PLANK.get()));
            // read wraps the checked IOException, because the lambda given to onClient is a
            // Function and cannot throw one. The level is checked in the per-player JSON file
            // under the world's mod data folder.
            assertTrue(read(() -> Files.readString(Hosted.world().resolve(".RALRATOR_ALL_MODDATA/特勤处/设施等级/ShopBase.json"))).contains("\"warehouse\": 1"));
            assertTrue(Hosted.run("screen").contains("27格"));

            // Sell: a left click on inventory slot 0 (grid at 134,143) sells the whole stack.
            long unit = DealtItemsHavocConfig.price(p, new ItemStack(Items.DIAMOND));
            click("screen.dealt_force_skills.base.tab.sell");
            out = Hosted.run("click 140 150");
            // The whole stack of 10 sells, so the balance goes from 0 to 10 times the unit price.
            assertEquals(10 * unit, coins(p), out);
            assertEquals(0, count(p, Items.DIAMOND));

            // Buyback of one diamond at the multiplier's price.
            long cost = Math.max(1L, (long) Math.ceil(unit * DealtItemsHavocConfig.buybackMultiplier()));
            click("screen.dealt_force_skills.base.tab.buyback");
            // One click on this buyback position takes back a single diamond, as the count of 1
            // below shows.
            out = Hosted.run("click 760 148");
            assertEquals(10 * unit - cost, coins(p), out);
            assertEquals(1, count(p, Items.DIAMOND));

            // Exchange 1 coin into the active special currency (delta coins); the Haff exchange has no currency here.
            long before = coins(p);
            long delta = EeconomyManager.getInstance().getBalance("ShopBase", CurrencyType.DELTA_COIN);
            click("screen.dealt_force_skills.base.tab.exchange");
            // The second exchange button, nth 1, is the delta coin exchange that the comment above
            // describes. It takes 1 havoc coin and credits 1 delta coin in the economy manager.
            click("screen.dealt_force_skills.base.exchange.action", 1);
            assertEquals(before - 1, coins(p));
            assertEquals(delta + 1, EeconomyManager.getInstance().getBalance("ShopBase", CurrencyType.DELTA_COIN));
            // The coin label is drawn as the translation key followed by its argument in brackets.
            assertTrue(Hosted.run("screen").contains("base.havoc_coins[" + (before - 1) + "]"));
            // The first exchange button is the Haff one; with no currency behind it, the balance
            // stays where it was.
            out = click("screen.dealt_force_skills.base.exchange.action", 0);
            assertEquals(before - 1, coins(p), out);
            return out;
        });
    }

    @Test
    void decontaminationRescalesAnEffectOnceThoughItIsReapplied() throws Exception {
        Hosted.host().login("BaseDecon:0");
        ServerPlayer p = Hosted.host().player("BaseDecon");
        // The facility level is set by writing the same per-player JSON file that the base screen
        // test reads back, here with decontamination room level 3.
        Path levels = Hosted.world().resolve(".RALRATOR_ALL_MODDATA/特勤处/设施等级/BaseDecon.json");
        Files.createDirectories(levels.getParent());
        Files.writeString(levels, "{\"decontamination_room\": 3}");
        // Level 3: a buff lasts 1.9 times as long and rises one amplifier.
        p.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 260));
        Hosted.run("tick 1");
        assertEquals(1, p.getEffect(MobEffects.FIRE_RESISTANCE).getAmplifier());
        // The same potion again, weaker than what the player now has, leaves the rescaled effect as it is.
        p.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 260));
        Hosted.run("tick 1");
        MobEffectInstance effect = p.getEffect(MobEffects.FIRE_RESISTANCE);
        assertEquals(1, effect.getAmplifier());
        // The duration must not exceed the 494 ticks of the single rescale, since it only counts
        // down after that.
        assertTrue(effect.getDuration() <= 494, effect.toString());
    }

    @Test
    void anItemWithNoPriceOfItsOwnSellsAtTheTierOfItsRarity() {
        // Starting the host first makes the registries and price config available before the
        // static price lookups.
        Hosted.host();
        // No price file or shop names these vanilla items: the epic enchanted golden apple takes the epic tier,
        // the uncommon (yellow) enchanted book the uncommon one, a stick the lowest.
        assertEquals(3_000L, DealtItemsHavocConfig.price(Items.ENCHANTED_GOLDEN_APPLE));
        assertEquals(300L, DealtItemsHavocConfig.price(Items.ENCHANTED_BOOK));
        assertEquals(100L, DealtItemsHavocConfig.price(Items.STICK));
    }

    /**
     * Turns any exception from the callable into an AssertionError, so code that throws checked
     * exceptions can run inside lambdas that may not throw them.
     */
    static String read(java.util.concurrent.Callable<String> c) {
        try {
            return c.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void selectionKeyHoldOpensTheBaseInDfMainAndTheExchangeTabShowsTheMarket() {
        onClient("ShopKey", p -> {
            KeyMapping key = com.brirono.dealt_force_skills.client.KeybindRegister.CHARACTER_SELECT;
            // The key is held for 15 ticks before release; the test expects that hold to open
            // DFGUI_MAIN with a base snapshot.
            key.setDown(true);
            String out = Hosted.run("tick 15");
            key.setDown(false);
            out += Hosted.run("tick 1");
            assertTrue(out.contains("[screen] opened DFGUI_MAIN") && out.contains("[packet ShopKey] S2C_SpecialOperationsBaseSnapshot"), out);
            String shown = Hosted.run("screen");
            assertTrue(shown.contains("screen.dealt_force_skills.base.facility.warehouse"), shown);
            out = click("tab.deltaforce.exchange");
            assertTrue(out.contains("[packet ShopKey] S2C_OpenGtiTradingHall"), out);
            shown = Hosted.run("screen");
            assertTrue(shown.contains("item.dealt_force_skills.eternal_love_blessing"), shown);
            // Leaves the exchange tab before onClient closes the screen.
            click("tab.deltaforce.start_game");
            return out;
        });
    }

    @Test
    void dealtvalueListingAppearsInTheMarketAndIsRemoved() {
        Hosted.host().login("ShopAdmin:2");
        ServerPlayer admin = Hosted.host().player("ShopAdmin");
        // The diamond axe is put in the selected hotbar slot; the market check below shows that
        // setmallhavoc listed that item.
        admin.getInventory().setItem(admin.getInventory().selected, new ItemStack(Items.DIAMOND_AXE));
        String out = Hosted.run("as ShopAdmin", "/dealtvalue setmallhavoc 7 tools");
        assertTrue(out.contains("dealtvalue.setmallhavoc.success_category"), out);
        // A GTI grant is given before calling the market handler directly with OPEN_MARKET.
        GtiTradingHallManager.grantBaseAccess(admin);
        C2S_GtiSpecialOperationsAction.handle(new C2S_GtiSpecialOperationsAction(C2S_GtiSpecialOperationsAction.Action.OPEN_MARKET, 0, 0), () -> admin);
        S2C_OpenGtiTradingHall market = (S2C_OpenGtiTradingHall) admin.sent.get(admin.sent.size() - 1);
        // The new listing is expected to be the first entry of the market packet's list.
        GtiTradingHallManager.Entry first = market.entries().get(0);
        assertTrue(first.stack().is(Items.DIAMOND_AXE) && first.price() == 7 && first.category() == GtiTradingHallManager.Category.TOOLS);
        out = Hosted.run("/dealtvalue remove", "as Dev");
        assertTrue(out.contains("dealtvalue.remove.success"), out);
        assertFalse(GtiTradingHallManager.entries().stream().anyMatch(e -> e.stack().is(Items.DIAMOND_AXE)));
    }

    @Test
    void gtiBuyAndBaseActionsAreRefusedAsWritten() {
        Hosted.host().login("ShopNoAccess:0");
        ServerPlayer p = Hosted.host().player("ShopNoAccess");
        // The balance is high enough that no refusal below can come from a lack of coins.
        SpecialOperationsBaseManager.setHavocCoins(p, Long.MAX_VALUE / 2);
        long start = coins(p);
        // The supplier reads the size at the moment it is called, so each check sees every packet
        // sent up to that point.
        Supplier<Integer> sent = () -> p.sent.size();
        // BUY needs a GTI grant; with one, a bad index (or count) or creative mode buys nothing.
        buy(p, 0, 1);
        GtiTradingHallManager.grantBaseAccess(p);
        buy(p, 99, 1);
        p.getAbilities().instabuild = true;
        buy(p, 0, 1);
        p.getAbilities().instabuild = false;
        assertEquals(start, coins(p));
        // None of the three refused purchases sends any packet, not even a refresh.
        assertEquals(0, sent.get());

        // The base serves a living player without a grant; a dead one gets no reply.
        base(p, new C2S_SpecialOperationsBaseAction(Action.OPEN, "", 0, 0, 0, 0));
        // Removing the snapshot empties the sent list again, so the later check of 0 covers only
        // what the dead player's request might add.
        assertTrue(p.sent.remove(0) instanceof S2C_SpecialOperationsBaseSnapshot);
        Hosted.host().login("ShopDead:0");
        ServerPlayer dead = Hosted.host().player("ShopDead");
        dead.setHealth(0);
        base(dead, new C2S_SpecialOperationsBaseAction(Action.OPEN, "", 0, 0, 0, 0));
        assertTrue(dead.sent.stream().noneMatch(o -> o instanceof S2C_SpecialOperationsBaseSnapshot));
        assertEquals(0, sent.get());

        // Locked (command center needs warehouse 1), unaffordable, unknown source, unknown currency and a
        // buy-back with nothing sold: nothing changes, and each still ends with a snapshot.
        base(p, new C2S_SpecialOperationsBaseAction(Action.UPGRADE, "command_center", 0, 0, 0, 0));
        base(p, new C2S_SpecialOperationsBaseAction(Action.UPGRADE, "warehouse", 0, 0, 0, 0));
        base(p, new C2S_SpecialOperationsBaseAction(Action.SELL, "NOWHERE", 0, 64, 0, 0));
        base(p, new C2S_SpecialOperationsBaseAction(Action.EXCHANGE, "haff_coins", 0, 0, 5, 0));
        base(p, new C2S_SpecialOperationsBaseAction(Action.REDEEM, "", 0, 1, 0, 0));
        assertEquals(start, coins(p));
        assertEquals(0, SpecialOperationsBaseManager.level(p, SpecialOperationsBaseManager.Facility.WAREHOUSE));
        String msgs = p.sent.toString();
        assertTrue(msgs.contains("base.upgrade_locked") && msgs.contains("base.upgrade_cost"), msgs);
        // Each of the five refused actions still sends exactly one snapshot.
        assertEquals(5, p.sent.stream().filter(o -> o instanceof S2C_SpecialOperationsBaseSnapshot).count());
    }

    static void buy(ServerPlayer p, int index, int count) {
        C2S_GtiSpecialOperationsAction.handle(new C2S_GtiSpecialOperationsAction(C2S_GtiSpecialOperationsAction.Action.BUY, index, count), () -> p);
    }

    static void base(ServerPlayer p, C2S_SpecialOperationsBaseAction action) {
        C2S_SpecialOperationsBaseAction.handle(action, () -> p);
    }

    /**
     * The shared host started without the backpack mods, so its compat class already answered "absent".
     * The present path runs on a fresh copy of the compat classes, after the two mods are loaded the way
     * the host loads --mod entries (a ModContainer of that id and version).
     */
    @Test
    void autoSellUpgradeSellsWhatItsFilterAllowsThroughBasePrices() throws Exception {
        // The registered item is not an UpgradeItemBase, since the shared host's compat class
        // decided at startup that the backpack mods were absent.
        assertFalse(net.minecraft.core.registries.BuiltInRegistries.ITEM.get(net.minecraft.resources.ResourceLocation.parse("dealt_force_skills:auto_sell_upgrade"))
                instanceof net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase);
        // With core at 1.0.1 registered beside backpacks, a fresh compat copy still does not build
        // the upgrade. Registering core 1.0.2 makes it return an UpgradeItemBase.
        loadMod("sophisticatedcore@1.0.1");
        loadMod("sophisticatedbackpacks@3.20.27");
        assertFalse(freshUpgrade() instanceof net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase);
        loadMod("sophisticatedcore@1.0.2");
        var item = (net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase<?>) freshUpgrade();

        Hosted.host().login("ShopBackpack:0");
        ServerPlayer owner = Hosted.host().player("ShopBackpack");
        SpecialOperationsBaseManager.setHavocCoins(owner, 0);
        var inventory = new net.p3pp3rf1y.sophisticatedcore.inventory.ITrackedContentsItemHandler.Slots(3);
        // A one-element array lets the anonymous storage wrapper report whatever type the test
        // sets later, when it switches from chest to backpack.
        String[] type = {"chest"};
        ItemStack upgrade = new ItemStack(item);
        var wrapper = item.getType().create(new net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper() {
            public String getStorageType() { return type[0]; }
            public net.p3pp3rf1y.sophisticatedcore.inventory.ITrackedContentsItemHandler getInventoryForUpgradeProcessing() { return inventory; }
            public net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler getUpgradeHandler() { return new net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler(); }
        }, upgrade, stack -> { });
        // The filter is fetched by reflection by its method name. It is set up as an allow list
        // holding diamond, so the deny-list check below shows a change.
        var filter = (net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic) wrapper.getClass().getMethod("filter").invoke(wrapper);
        filter.setFilterStack(0, new ItemStack(Items.DIAMOND));
        filter.setAllowList(true);
        // Diamonds are listed in the filter and axes are unlisted. The hook author blessing is
        // expected to stay at a count of 1.
        inventory.setStackInSlot(0, new ItemStack(Items.DIAMOND, 3));
        inventory.setStackInSlot(1, new ItemStack(Items.DIAMOND_AXE, 2));
        inventory.setStackInSlot(2, new ItemStack(ModItems.HOOK_AUTHOR_BLESSING.get()));
        var tickable = (net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade) wrapper;
        var level = owner.level();
        net.minecraft.core.BlockPos pos = owner.blockPosition();

        // Disabled (a fresh upgrade) and then a storage that is no backpack: nothing is sold.
        tickable.tick((net.minecraft.world.entity.Entity) owner, level, pos);
        wrapper.getClass().getMethod("setEnabled", boolean.class).invoke(wrapper, true);
        tickable.tick((net.minecraft.world.entity.Entity) owner, level, pos);
        assertEquals(2, inventory.getStackInSlot(1).getCount());

        // In a backpack, the filter is a deny list: the unlisted, sellable axes go at the base price.
        type[0] = "backpack";
        // Twenty server ticks pass before the upgrade is ticked again as a backpack.
        Hosted.run("tick 20");
        tickable.tick((net.minecraft.world.entity.Entity) owner, level, pos);
        assertFalse(filter.isAllowList());
        // The balance starts at 0, so it equals the two axes at the player's per-item base price.
        assertEquals(2 * DealtItemsHavocConfig.price(owner, new ItemStack(Items.DIAMOND_AXE)), coins(owner));
        assertTrue(inventory.getStackInSlot(1).isEmpty());
        assertEquals(3, inventory.getStackInSlot(0).getCount());
        assertEquals(1, inventory.getStackInSlot(2).getCount());
        // Stacks sold by the upgrade are recorded the same way base sales are, so the axes can be
        // bought back.
        assertTrue(SpecialOperationsBaseManager.soldStacks(owner).stream().anyMatch(s -> s.is(Items.DIAMOND_AXE)));
    }

    static void loadMod(String spec) {
        // The spec is split at the first @ into an id and a version. Only constructing the
        // container is needed; no reference to it is kept.
        String[] idVersion = spec.split("@", 2);
        new net.neoforged.fml.ModContainer(idVersion[0], net.neoforged.bus.api.BusBuilder.builder().build(), idVersion[1]);
    }

    /** SophisticatedBackpackCompat.createUpgrade() of a fresh copy of the compat classes (their detection runs once per copy). */
    static Object freshUpgrade() throws Exception {
        // Each call makes a new loader, so the compat classes get new static state and their
        // detection runs again.
        ClassLoader parent = ShopTest.class.getClassLoader();
        ClassLoader fresh = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only the compat classes are defined in this loader, from the parent's class
                // bytes; every other name is delegated to the parent. The sophisticatedcore types
                // therefore stay shared, and the instanceof checks in the test still hold.
                if (!name.startsWith("com.brirono.dealt_force_skills.compat.SophisticatedBackpackCompat")
                        && !name.startsWith("com.brirono.dealt_force_skills.compat.sophisticated.")) return super.loadClass(name, resolve);
                // The per-name lock and findLoadedClass make sure each class is defined only once
                // in this loader, since defineClass rejects a second definition of the same name.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c != null) return c;
                    try (var in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        return fresh.loadClass("com.brirono.dealt_force_skills.compat.SophisticatedBackpackCompat").getMethod("createUpgrade").invoke(null);
    }
}
