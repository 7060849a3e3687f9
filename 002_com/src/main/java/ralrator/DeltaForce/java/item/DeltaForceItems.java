/*
 * Declares the mod's simple items through a deferred register and tests whether a stack is one of
 * the drink ingredients. Each constant is a holder that plainItem registers during class
 * initialization. The Item objects themselves are built only after register has attached ITEMS to
 * the mod event bus and the registry event fires, so get() on a holder is valid only after that.
 * isRawMaterial checks a stack against the eleven ingredient holders.
 */
package ralrator.DeltaForce.java.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DeltaForceItems {
    /**
     * Every holder below is registered into this one register, so each name becomes an id in this
     * namespace; "gold_bar", for example, becomes deltaforce:gold_bar.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "deltaforce");

    /**
     * Fields are initialized in order, so registration follows declaration order; these fifteen
     * entries are plain items with no behavior defined here.
     */
    public static final DeferredHolder<Item, Item> TEMP_DF = plainItem("temp_df");
    public static final DeferredHolder<Item, Item> LOGO_DF = plainItem("logo_df");
    public static final DeferredHolder<Item, Item> AFRICAN_STAR = plainItem("african_star");
    public static final DeferredHolder<Item, Item> OCEAN_TEAR = plainItem("ocean_tear");
    public static final DeferredHolder<Item, Item> EXPERIMENTAL_DATA = plainItem("experimental_data");
    public static final DeferredHolder<Item, Item> CARBON_FIBER_PLATE = plainItem("carbon_fiber_plate");
    public static final DeferredHolder<Item, Item> GOLD_BAR = plainItem("gold_bar");
    public static final DeferredHolder<Item, Item> HIGH_SPEED_DISK_ARRAY = plainItem("high_speed_disk_array");
    public static final DeferredHolder<Item, Item> GOLD_COIN = plainItem("gold_coin");
    public static final DeferredHolder<Item, Item> IMPRESSIONIST_PAINTING = plainItem("impressionist_painting");
    public static final DeferredHolder<Item, Item> ASARA_CLASSIFIED_DOCS = plainItem("asara_classified_docs");
    public static final DeferredHolder<Item, Item> SUGAR_TRIANGLE = plainItem("sugar_triangle");
    public static final DeferredHolder<Item, Item> SILVER_COIN = plainItem("silver_coin");
    public static final DeferredHolder<Item, Item> COPPER_COIN = plainItem("copper_coin");
    public static final DeferredHolder<Item, Item> LITTLE_JOKER = plainItem("little_joker");

    /**
     * The eleven items from here to the end of the group are exactly the ones isRawMaterial
     * accepts, so a new ingredient has to be added in both places.
     */
    public static final DeferredHolder<Item, Item> JUNIPER_ESSENCE = plainItem("juniper_essence");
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

    /**
     * The supplier delays building the Item until the registry event, using default properties.
     */
    private static DeferredHolder<Item, Item> plainItem(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    /**
     * Compares only the item type, not count or components; an empty stack matches none of these
     * items and gives false. It calls get() on each holder, so it must not run before registration
     * completes.
     */
    public static boolean isRawMaterial(ItemStack stack) {
        return stack.is(JUNIPER_ESSENCE.get()) ||
                stack.is(REFRESHING_DRINK.get()) ||
                stack.is(AMBER_DEW.get()) ||
                stack.is(HONEY_JUICE.get()) ||
                stack.is(CRANBERRY_JUICE.get()) ||
                stack.is(LEMON_JUICE.get()) ||
                stack.is(ORANGE_JUICE.get()) ||
                stack.is(COLA.get()) ||
                stack.is(SYRUP.get()) ||
                stack.is(SODA_WATER.get()) ||
                stack.is(TONIC_WATER.get());
    }

    /**
     * Must be given the mod's event bus during mod construction; if it is not, no holder in this
     * class ever resolves.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
