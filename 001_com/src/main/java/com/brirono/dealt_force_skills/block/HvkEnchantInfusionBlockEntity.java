/*
 * Holds one item server-side and lets a nearby player raise or lower its enchantment levels and
 * its ApotheosisCompat affix values in exchange for experience. The player puts an item in with
 * insertFromSlot, takes it back with retrieve, and edits it with apply or applyAffix. Each of
 * these ends by calling open, which rebuilds the editable lists from the stored item and sends
 * them to that player in an S2C_OpenHvkEnchantInfusion packet. Every public action first passes
 * accessible. The stack is saved under the "Stored" tag and put into the world by dropStoredItem.
 */
package com.brirono.dealt_force_skills.block;

import com.brirono.dealt_force_skills.compat.ApotheosisCompat;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_OpenHvkEnchantInfusion;
import com.brirono.dealt_force_skills.registry.ModBlockEntities;
import com.brirono.dealt_force_skills.registry.ModSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HvkEnchantInfusionBlockEntity extends BlockEntity {
    /**
     * The single held stack, where ItemStack.EMPTY means the block is empty; insertFromSlot
     * accepts an item only while it is empty.
     */
    private ItemStack stored = ItemStack.EMPTY;

    public HvkEnchantInfusionBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HVK_ENCHANT_INFUSION.get(), pos, state);
    }

    public void open(ServerPlayer player) {
        if (!accessible(player)) return;
        // An empty stored stack yields no levels, and the loop below is skipped, so only affixes
        // can be listed.
        ItemEnchantments current = EnchantmentHelper.getEnchantmentsForCrafting(stored);
        List<S2C_OpenHvkEnchantInfusion.Entry> entries = new ArrayList<>();
        if (!stored.isEmpty()) {
            Registry<Enchantment> registry = player.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
            for (Holder.Reference<Enchantment> enchantment : registry.holders().toList()) {
                int existing = current.getLevel(enchantment);
                // Enchantments already on the item are always listed; others are listed only for
                // enchanted books or items that support them.
                if (existing <= 0 && !stored.is(Items.ENCHANTED_BOOK) && !stored.supportsEnchantment(enchantment)) continue;
                // The level cap sent to the client is five times the max level, so a max of 5
                // allows levels up to 25.
                entries.add(new S2C_OpenHvkEnchantInfusion.Entry(
                        enchantment.key().location().toString(),
                        existing,
                        ApotheosisCompat.enchantmentMaxLevel(enchantment, enchantment.value().getMaxLevel()) * 5
                ));
            }
        }
        // Sorting by id string gives a fixed order regardless of how the registry iterates.
        entries.sort(Comparator.comparing(S2C_OpenHvkEnchantInfusion.Entry::id));
        List<S2C_OpenHvkEnchantInfusion.AffixEntry> affixEntries = new ArrayList<>();
        for (ApotheosisCompat.AffixEntry entry : ApotheosisCompat.listAffixes(stored)) {
            // At most 8192 affix entries are sent, and any further ones are dropped.
            if (affixEntries.size() >= 8192) break;
            affixEntries.add(new S2C_OpenHvkEnchantInfusion.AffixEntry(
                    entry.id(), entry.name(), entry.currentValue(), entry.maxValue()
            ));
        }
        NetworkHandler.sendToPlayer(new S2C_OpenHvkEnchantInfusion(
                worldPosition,
                stored.copy(),
                entries,
                ApotheosisCompat.isAffixEditingAvailable(),
                affixEntries
        ), player);
    }

    public void insertFromSlot(ServerPlayer player, int selectedSlot) {
        // Only slots 0 to 35, the hotbar and main inventory, are accepted.
        if (!accessible(player) || !stored.isEmpty() || selectedSlot < 0 || selectedSlot >= 36) return;
        ItemStack playerStack = player.getInventory().getItem(selectedSlot);
        if (playerStack.isEmpty()) return;
        // The player's stack instance itself is moved in, and its slot is emptied right after so
        // the item exists only once.
        stored = playerStack;
        player.getInventory().setItem(selectedSlot, ItemStack.EMPTY);
        setChanged();
        // Pushes the emptied slot to the client before the refreshed screen is sent.
        player.inventoryMenu.broadcastChanges();
        open(player);
    }

    public void retrieve(ServerPlayer player) {
        if (!accessible(player) || stored.isEmpty()) return;
        // stored is cleared only when add reports success; otherwise the item stays in the block.
        if (player.getInventory().add(stored)) {
            stored = ItemStack.EMPTY;
        }
        setChanged();
        player.inventoryMenu.broadcastChanges();
        open(player);
    }

    public void apply(ServerPlayer player, String enchantmentId, int requestedLevel) {
        if (!accessible(player) || stored.isEmpty()) return;
        // A malformed id parses to null and an unknown one finds no holder, and in both cases the
        // call does nothing.
        ResourceLocation id = ResourceLocation.tryParse(enchantmentId);
        Registry<Enchantment> registry = player.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        Holder.Reference<Enchantment> enchantment = id == null ? null :
                registry.getHolder(ResourceKey.create(Registries.ENCHANTMENT, id)).orElse(null);
        if (enchantment == null) return;

        ItemEnchantments current = EnchantmentHelper.getEnchantmentsForCrafting(stored);
        int oldLevel = current.getLevel(enchantment);
        int max = ApotheosisCompat.enchantmentMaxLevel(enchantment, enchantment.value().getMaxLevel()) * 5;
        // Clamps the request to 0..max, so a request of 40 with a max of 25 becomes 25 and -3
        // becomes 0; level 0 removes the enchantment.
        int level = Math.max(0, Math.min(max, requestedLevel));
        // Same rule as open, so new enchantments go only on books or supported items, while
        // existing ones can always be changed or removed.
        if (oldLevel == 0 && !stored.is(Items.ENCHANTED_BOOK) && !stored.supportsEnchantment(enchantment)) return;

        // One experience level per level changed: raising from 3 to 7 costs 4 levels, and lowering
        // from 7 to 2 gives back 5 because giveExperienceLevels receives +5; creative players
        // neither pay nor get a refund.
        int delta = level - oldLevel;
        if (delta > 0 && !player.getAbilities().instabuild && player.experienceLevel < delta) {
            player.displayClientMessage(Component.translatable("message.dealt_force_skills.hvk_enchant_infusion.no_experience", delta), true);
            return;
        }

        // The level check runs before this line, so a player who cannot pay leaves the item
        // untouched.
        EnchantmentHelper.updateEnchantments(stored, mutable -> mutable.set(enchantment, level));
        if (!player.getAbilities().instabuild && delta != 0) {
            player.giveExperienceLevels(-delta);
        }
        if (delta > 0) {
            player.level().playSound(null, player.blockPosition(), ModSounds.HVK_ENCHANT_INFUSION_UPGRADE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        } else if (delta < 0) {
            player.level().playSound(null, player.blockPosition(), ModSounds.HVK_ENCHANT_INFUSION_DOWNGRADE_OR_CLEAR.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        setChanged();
        open(player);
    }

    public void applyAffix(ServerPlayer player, String affixId, int requestedValue) {
        if (!accessible(player) || stored.isEmpty() || !ApotheosisCompat.isAffixEditingAvailable()) return;
        // A max of zero or less turns affix editing off entirely.
        int max = ApotheosisCompat.affixMaxValue();
        if (max <= 0) return;
        int value = Math.max(0, Math.min(max, requestedValue));
        // Setting a value of 0 skips the applicability check, so an affix can always be cleared.
        if (value > 0 && !ApotheosisCompat.canApplyAffix(stored, affixId)) {
            player.displayClientMessage(Component.translatable("message.dealt_force_skills.hvk_enchant_infusion.affix_not_applicable"), true);
            return;
        }
        // Affixes cost raw experience points equal to the new value, not levels, and only when the
        // value is above zero; clearing is free and refunds nothing.
        if (value > 0 && !player.getAbilities().instabuild && !hasExperiencePoints(player, value)) {
            player.displayClientMessage(Component.translatable("message.dealt_force_skills.hvk_enchant_infusion.no_experience_points", value), true);
            return;
        }
        // Restores the stack from before the call whenever applyAffix reports failure.
        ItemStack before = stored.copy();
        if (!ApotheosisCompat.applyAffix(stored, affixId, value)) {
            stored = before;
            return;
        }
        if (!player.getAbilities().instabuild && value > 0) {
            player.giveExperiencePoints(-value);
        }
        // The sound depends only on whether the new value is above zero, not on whether it went up
        // or down.
        player.level().playSound(null, player.blockPosition(), value > 0 ?
                ModSounds.HVK_ENCHANT_INFUSION_UPGRADE.get() : ModSounds.HVK_ENCHANT_INFUSION_DOWNGRADE_OR_CLEAR.get(),
                SoundSource.PLAYERS, 1.0F, 1.0F);
        setChanged();
        open(player);
    }

    /**
     * Drops the stack at the block's centre on the server only, then clears it so it cannot be
     * dropped twice.
     */
    public void dropStoredItem() {
        if (level != null && !level.isClientSide && !stored.isEmpty()) {
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, stored);
            stored = ItemStack.EMPTY;
        }
    }

    private static boolean hasExperiencePoints(ServerPlayer player, int needed) {
        // Counts the points held from the current level and progress, since totalExperience is not
        // lowered when levels are spent.
        long points = Math.round(player.experienceProgress * player.getXpNeededForNextLevel());
        // Adds up the full cost of each level below the current one, stopping once enough points
        // are found. Level 2 with no progress gives 7 + 9 = 16 points.
        for (int lvl = 0; lvl < player.experienceLevel && points < needed; lvl++) {
            points += lvl >= 30 ? 112 + (lvl - 30) * 9L : lvl >= 15 ? 37 + (lvl - 15) * 5L : 7 + lvl * 2L;
        }
        return points >= needed;
    }

    /**
     * 64.0 is eight blocks squared, measured from the block's centre, and a player in another
     * level is always refused.
     */
    private boolean accessible(ServerPlayer player) {
        return player.level() == level
                && player.distanceToSqr(worldPosition.getX() + 0.5D, worldPosition.getY() + 0.5D, worldPosition.getZ() + 0.5D) <= 64.0D;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Empty stacks are not written, and loadAdditional turns a missing "Stored" tag back into
        // EMPTY.
        if (!stored.isEmpty()) {
            tag.put("Stored", stored.save(registries, new CompoundTag()));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        stored = tag.contains("Stored") ?
                ItemStack.parseOptional(registries, tag.getCompound("Stored")) :
                ItemStack.EMPTY;
    }
}
