/*
 * Registers the mod's collectible and raw-material items under the "deltaforce" namespace, each
 * built as a QualityTooltipItem carrying one quality tier. The holders are created as static
 * fields against ITEMS, so ITEMS must be initialised first and register must attach it to the mod
 * event bus before any holder is read. The raw-material holders are produced through plainItem,
 * and isRawMaterial checks an item stack against exactly those eleven holders.
 */
package ralrator.DeltaForce.java.item;

import com.brirono.dealt_force_skills.item.DfsItemQuality;
import com.brirono.dealt_force_skills.item.QualityTooltipItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * DeltaForce 道具物品注册。
 * <p>
 * 持有 {@link #ITEMS} DeferredRegister，通过 {@link #register(IEventBus)} 注册入模组总线。
 */
public class DeltaForceItems {

    /**
     * Declared above every holder because the static initialisers below call ITEMS.register in
     * source order; moving it lower would leave it null when they run.
     */
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(Registries.ITEM, "deltaforce");

    // ---------------------------------------------------------------
    //  特殊道具（带品质）
    // ---------------------------------------------------------------

    public static final DeferredHolder<Item, Item> TEMP_DF =
        ITEMS.register("temp_df", () -> qualityItem(DfsItemQuality.WHITE));
    /**
     * Each supplier runs only when the registry is filled, so a new Item is built at registration
     * time, not when the class loads.
     */
    public static final DeferredHolder<Item, Item> LOGO_DF =
        ITEMS.register("logo_df", () -> qualityItem(DfsItemQuality.WHITE));

    // ---------------------------------------------------------------
    //  红色品质道具
    // ---------------------------------------------------------------

    public static final DeferredHolder<Item, Item> AFRICAN_STAR =
        ITEMS.register("african_star", () -> qualityItem(DfsItemQuality.RED));
    public static final DeferredHolder<Item, Item> OCEAN_TEAR =
        ITEMS.register("ocean_tear", () -> qualityItem(DfsItemQuality.RED));
    public static final DeferredHolder<Item, Item> EXPERIMENTAL_DATA =
        ITEMS.register("experimental_data", () -> qualityItem(DfsItemQuality.RED));
    public static final DeferredHolder<Item, Item> CARBON_FIBER_PLATE =
        ITEMS.register("carbon_fiber_plate", () -> qualityItem(DfsItemQuality.RED));
    public static final DeferredHolder<Item, Item> GOLD_BAR =
        ITEMS.register("gold_bar", () -> qualityItem(DfsItemQuality.RED));
    public static final DeferredHolder<Item, Item> HIGH_SPEED_DISK_ARRAY =
        ITEMS.register("high_speed_disk_array", () -> qualityItem(DfsItemQuality.RED));

    // ---------------------------------------------------------------
    //  金色 / 红色 / 紫色品质道具
    // ---------------------------------------------------------------

    public static final DeferredHolder<Item, Item> GOLD_COIN =
        ITEMS.register("gold_coin", () -> qualityItem(DfsItemQuality.GOLD));
    /**
     * Grouped under the gold/red/purple heading but registered with RED quality.
     */
    public static final DeferredHolder<Item, Item> IMPRESSIONIST_PAINTING =
        ITEMS.register("impressionist_painting", () -> qualityItem(DfsItemQuality.RED));
    public static final DeferredHolder<Item, Item> ASARA_CLASSIFIED_DOCS =
        ITEMS.register("asara_classified_docs", () -> qualityItem(DfsItemQuality.PURPLE));

    // ---------------------------------------------------------------
    //  蓝色 / 绿色品质道具
    // ---------------------------------------------------------------

    public static final DeferredHolder<Item, Item> SUGAR_TRIANGLE =
        ITEMS.register("sugar_triangle", () -> qualityItem(DfsItemQuality.BLUE));
    public static final DeferredHolder<Item, Item> SILVER_COIN =
        ITEMS.register("silver_coin", () -> qualityItem(DfsItemQuality.BLUE));
    public static final DeferredHolder<Item, Item> COPPER_COIN =
        ITEMS.register("copper_coin", () -> qualityItem(DfsItemQuality.GREEN));

    // ---------------------------------------------------------------
    //  白色品质道具
    // ---------------------------------------------------------------

    public static final DeferredHolder<Item, Item> LITTLE_JOKER =
        ITEMS.register("little_joker", () -> qualityItem(DfsItemQuality.WHITE));

    // ---------------------------------------------------------------
    //  原料道具（白色品质）
    // ---------------------------------------------------------------

    public static final DeferredHolder<Item, Item> JUNIPER_ESSENCE = plainItem("juniper_essence");
    /**
     * Raw materials go through plainItem and get the same WHITE quality as LITTLE_JOKER; they
     * differ only in being listed in isRawMaterial.
     */
    public static final DeferredHolder<Item, Item> REFRESHING_DRINK = plainItem("refreshing_drink");
    public static final DeferredHolder<Item, Item> AMBER_DEW = plainItem("amber_dew");
    public static final DeferredHolder<Item, Item> HONEY_JUICE = plainItem("honey_juice");
    public static final DeferredHolder<Item, Item> CRANBERRY_JUICE = plainItem("cranberry_juice");
    public static final DeferredHolder<Item, Item> LEMON_JUICE = plainItem("lemon_juice");
    public static final DeferredHolder<Item, Item> ORANGE_JUICE = plainItem("orange_juice");
    public static final DeferredHolder<Item, Item> COLA = plainItem("cola");
    public static final DeferredHolder<Item, Item> SYRUP = plainItem("syrup");
    public static final DeferredHolder<Item, Item> SODA_WATER = plainItem("soda_water");
    public static final DeferredHolder<Item, Item> TONIC_WATER = plainItem("tonic_water");

    // ---------------------------------------------------------------
    //  工具方法
    // ---------------------------------------------------------------

    private static DeferredHolder<Item, Item> plainItem(String name) {
        // The lambda defers item construction to the registry, like the explicit registrations
        // above.
        return ITEMS.register(name, () -> qualityItem(DfsItemQuality.WHITE));
    }

    private static Item qualityItem(DfsItemQuality quality) {
        // Every item here uses default properties, and the third argument is left null for all of
        // them.
        return new QualityTooltipItem(new Item.Properties(), quality, null);
    }

    /**
     * 判断物品堆是否为原料。
     */
    public static boolean isRawMaterial(ItemStack stack) {
        // Calls get() on each holder, so it only works once the item registry has bound them; a
        // new raw material must be added both as a field and to this chain.
        return stack.is(JUNIPER_ESSENCE.get())
            || stack.is(REFRESHING_DRINK.get())
            || stack.is(AMBER_DEW.get())
            || stack.is(HONEY_JUICE.get())
            || stack.is(CRANBERRY_JUICE.get())
            || stack.is(LEMON_JUICE.get())
            || stack.is(ORANGE_JUICE.get())
            || stack.is(COLA.get())
            || stack.is(SYRUP.get())
            || stack.is(SODA_WATER.get())
            || stack.is(TONIC_WATER.get());
    }

    public static void register(IEventBus modEventBus) {
        // Must run during mod construction so the deferred entries are registered with the game.
        ITEMS.register(modEventBus);
    }
}
