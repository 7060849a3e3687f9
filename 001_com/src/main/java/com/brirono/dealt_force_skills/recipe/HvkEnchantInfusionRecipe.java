/*
 * A shapeless crafting recipe that accepts exactly nine mutually different enchanted books and
 * outputs one infusion item, with a static crafted-item listener that may then destroy that
 * output. matches validates the grid, assemble builds the output without reading the inputs, and
 * the serializer comes from the mod registry. The success roll runs later on the server, when the
 * player takes the result, and is based on the player's luck.
 */
package com.brirono.dealt_force_skills.recipe;

import com.brirono.dealt_force_skills.registry.ModItems;
import com.brirono.dealt_force_skills.registry.ModRecipeSerializers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * 神话精华自定义配方。
 * <ul>
 *   <li>{@link #matches(CraftingInput, Level)}：只有 9 张**互不相同**的附魔书才能通过校验，
 *       重复附魔书、其它物品都会被拒绝。</li>
 *   <li>{@link #assemble(CraftingInput, HolderLookup.Provider)}：合成时只产出 1 个神话精华，不读取输入栈中任何附魔信息。</li>
 *   <li>{@link net.neoforged.neoforge.event.entity.player.PlayerEvent.ItemCraftedEvent} 事件钩子承载
 *       失败判定（清空产物），因为 CraftingInput 在 assemble 里不带玩家信息。</li>
 * </ul>
 */
@EventBusSubscriber(modid = "dealt_force_skills")
public final class HvkEnchantInfusionRecipe extends CustomRecipe {

    public HvkEnchantInfusionRecipe(CraftingBookCategory category) {
        super(category);
    }

    /**
     * 判定玩家是否放满了 9 张"彼此不同"的附魔书。
     *
     * <p>不关心摆放位置，只要求非空栈全部为附魔书、两两之间 item + components 不相同，且数量恰为 9。
     */
    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> seen = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;
            if (!stack.is(Items.ENCHANTED_BOOK)) return false; // 必须是附魔书
            // Books are compared by item and full component data, so the same enchantment at a
            // different level still counts as a different book.
            if (seen.stream().anyMatch(prev -> ItemStack.isSameItemSameComponents(prev, stack))) {
                return false; // 不能有重复的附魔书
            }
            seen.add(stack);
        }
        // Empty slots are skipped, so a 3x3 grid with one empty slot holds only eight books and
        // fails.
        return seen.size() == 9;
    }

    /**
     * 合成时只产出 1 个神话精华。成功率判定在 {@code ItemCrafted} 事件中完成，{@code assemble} 本身不读取任何输入栈。
     */
    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return new ItemStack(ModItems.HVK_ENCHANT_INFUSION.get());
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Any grid of at least nine slots passes; the 2x2 inventory grid (4) is rejected.
        return width * height >= 9;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // matches never consults this list; it only reports nine enchanted-book ingredients.
        NonNullList<Ingredient> list = NonNullList.withSize(9, Ingredient.of(Items.ENCHANTED_BOOK));
        return list;
    }

    @Override
    public boolean isSpecial() {
        return false;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipeSerializers.HVK_ENCHANT_INFUSION.get();
    }

    // ===== 失败判定钩子 =====

    /**
     * 玩家取走产物时触发；按幸运值计算失败概率，失败则清空产物并提示。
     */
    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!event.getCrafting().is(ModItems.HVK_ENCHANT_INFUSION.get())) return;
        // Returning on the client keeps the roll on the server only.
        if (event.getEntity().level().isClientSide()) return;

        // 失败概率：随幸运线性下降，幸运为 0 时 99%，每点幸运 -5%，最低 4%。
        float luck = Math.max(0, event.getEntity().getLuck());
        // For luck 3, chance = 0.99 - 0.15 = 0.84; from luck 19 on it stays at the 0.04 floor.
        // Negative luck is clamped to 0, so chance never exceeds 0.99.
        float chance = Math.max(0.04f, 0.99f - luck * 0.05f);
        if (event.getEntity().getRandom().nextFloat() < chance) {
            // Zeroing the count empties the taken stack, and the books already consumed are not
            // given back here.
            event.getCrafting().setCount(0);
            event.getEntity().displayClientMessage(
                    Component.translatable("message.dealt_force_skills.hvk_enchant_infusion.craft_failed"),
                    true);
        }
    }
}
