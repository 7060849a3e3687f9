// Stand-in for Minecraft: net.minecraft.world.item.Items, written from the calls of this project; not the real class.
package net.minecraft.world.item;

/** The game's own items, with the rarity the game gives them. */
public class Items {
    /** The item of an empty stack. */
    public static final Item AIR = new Item(new Item.Properties());
    /**
     * Unlike the game, which registers both dyes as dye items, these two are never put into the
     * item registry here.
     */
    public static final Item GRAY_DYE = new Item(new Item.Properties());
    public static final Item LIME_DYE = new Item(new Item.Properties());
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new EnchantedBookItem(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item(new Item.Properties().rarity(Rarity.EPIC)));
    public static final Item POTION = register("potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item SPLASH_POTION = register("splash_potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item LINGERING_POTION = register("lingering_potion", new Item(new Item.Properties().stacksTo(1)));
    /**
     * Here the axes are plain items with max damage 0, so isDamageableItem is false; in the game,
     * axes are axe items that take damage.
     */
    public static final Item IRON_AXE = register("iron_axe", new Item(new Item.Properties().stacksTo(1)));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item DIAMOND_AXE = register("diamond_axe", new Item(new Item.Properties().stacksTo(1)));
    public static final Item NETHERITE_AXE = register("netherite_axe", new Item(new Item.Properties().stacksTo(1)));
    /**
     * These armor pieces get no durability (max damage 0), unlike the game's armor, which wears
     * down.
     */
    public static final Item IRON_HELMET = register("iron_helmet", new ArmorItem(net.minecraft.world.entity.EquipmentSlot.HEAD, new Item.Properties()));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(net.minecraft.world.entity.EquipmentSlot.CHEST, new Item.Properties()));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new ArmorItem(net.minecraft.world.entity.EquipmentSlot.LEGS, new Item.Properties()));
    public static final Item IRON_BOOTS = register("iron_boots", new ArmorItem(net.minecraft.world.entity.EquipmentSlot.FEET, new Item.Properties()));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new ArmorItem(net.minecraft.world.entity.EquipmentSlot.HEAD, new Item.Properties()));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new ArmorItem(net.minecraft.world.entity.EquipmentSlot.CHEST, new Item.Properties()));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", new ArmorItem(net.minecraft.world.entity.EquipmentSlot.LEGS, new Item.Properties()));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", new ArmorItem(net.minecraft.world.entity.EquipmentSlot.FEET, new Item.Properties()));
    public static final Item NETHERITE_HELMET = register("netherite_helmet", new ArmorItem(net.minecraft.world.entity.EquipmentSlot.HEAD, new Item.Properties()));
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", new ArmorItem(net.minecraft.world.entity.EquipmentSlot.CHEST, new Item.Properties()));
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", new ArmorItem(net.minecraft.world.entity.EquipmentSlot.LEGS, new Item.Properties()));
    public static final Item NETHERITE_BOOTS = register("netherite_boots", new ArmorItem(net.minecraft.world.entity.EquipmentSlot.FEET, new Item.Properties()));

    /** Puts a vanilla item into the item registry under minecraft:name. */
    private static Item register(String name, Item item) {
        return net.minecraft.core.registries.BuiltInRegistries.ITEM.register(net.minecraft.resources.ResourceLocation.withDefaultNamespace(name), item);
    }
}
