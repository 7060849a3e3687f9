/*
 * Defines the auto-sell upgrade item and its per-stack Wrapper, which Sophisticated Core ticks
 * while the upgrade sits in a storage. All state lives on the upgrade ItemStack: the filter in the
 * filter-attributes component, and an enabled flag plus an owner UUID under a sub-compound of
 * custom data, read through data() and written back through saveData(). Once a second, an enabled
 * wrapper inside a backpack resolves an online owner and passes each matching stack to the shop
 * manager for sale. The container binds the owner when the menu opens, and the tick rebinds it to
 * whichever player carries the backpack.
 */
package com.brirono.dealt_force_skills.compat.sophisticated;

import com.brirono.dealt_force_skills.compat.SophisticatedBackpackCompat;
import com.brirono.dealt_force_skills.shop.SpecialOperationsBaseManager;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.inventory.ITrackedContentsItemHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeCountLimitConfig;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeGroup;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;

public final class AutoSellUpgradeItem extends UpgradeItemBase<AutoSellUpgradeItem.Wrapper> {
    public static final int FILTER_SLOTS = 54;
    private static final UpgradeType<Wrapper> TYPE = new UpgradeType<>(Wrapper::new);

    public AutoSellUpgradeItem() {
        // Caps the upgrade at one per storage and one per upgrade group, whatever the storage
        // type.
        super(new IUpgradeCountLimitConfig() {
            @Override
            public int getMaxUpgradesPerStorage(String storageType, ResourceLocation registryName) {
                return 1;
            }

            @Override
            public int getMaxUpgradesInGroupPerStorage(String storageType, UpgradeGroup upgradeGroup) {
                return 1;
            }
        });
    }

    @Override
    public UpgradeType<Wrapper> getType() {
        return TYPE;
    }

    @Override
    public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
        return List.of();
    }

    public static final class Wrapper extends UpgradeWrapperBase<Wrapper, AutoSellUpgradeItem> implements ITickableUpgrade {
        private static final String DATA_KEY = "DfsAutoSell";
        private final FilterLogic filter;
        /**
         * Game time before which tick() skips work; it lives only in memory, so it starts at 0 and
         * a freshly built wrapper may sell on its first tick.
         */
        private long nextSaleTick;

        public Wrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
            super(storageWrapper, upgrade, upgradeSaveHandler);
            // The filter keeps its 54 slots on the upgrade stack itself and saves through the same
            // handler as the rest of the wrapper.
            filter = new FilterLogic(upgrade, upgradeSaveHandler, FILTER_SLOTS, ModCoreDataComponents.FILTER_ATTRIBUTES);
            // Allow-by-default is off, so an unconfigured filter is not treated as matching
            // everything.
            filter.setAllowByDefault(false);
        }

        public FilterLogic filter() {
            return filter;
        }

        private CompoundTag data() {
            // Returns a detached copy of the sub-compound, empty when missing, so edits only stick
            // once passed to saveData(); on that empty tag getBoolean and hasUUID return false.
            return upgrade.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getCompound(DATA_KEY);
        }

        private void saveData(CompoundTag tag) {
            // Copies all custom data so keys outside the auto-sell sub-compound survive, then
            // replaces the component and calls save() to push the changed stack through the save
            // handler.
            CompoundTag all = upgrade.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            all.put(DATA_KEY, tag);
            upgrade.set(DataComponents.CUSTOM_DATA, CustomData.of(all));
            save();
        }

        public boolean isEnabled() {
            return data().getBoolean("Enabled");
        }

        public void setEnabled(boolean enabled) {
            CompoundTag tag = data();
            tag.putBoolean("Enabled", enabled);
            saveData(tag);
            // Has the storage's upgrade handler refresh its wrapper lists after the flag changes.
            storageWrapper.getUpgradeHandler().refreshWrappersThatImplementAndTypeWrappers();
        }

        public void bindOwner(ServerPlayer player) {
            CompoundTag tag = data();
            // Writes only when no owner is stored or a different player is bound, so the
            // once-a-second rebind in tick() does not save the stack every time.
            if (!tag.hasUUID("Owner") || !player.getUUID().equals(tag.getUUID("Owner"))) {
                tag.putUUID("Owner", player.getUUID());
                saveData(tag);
            }
        }

        @Override
        public void tick(LivingEntity entity, Level level, BlockPos pos) {
            tick((Entity) entity, level, pos);
        }

        @Override
        public void tick(Entity entity, Level level, BlockPos pos) {
            // Checks run cheapest first: the compat mod must be loaded, work happens server-side
            // only, and a disabled upgrade or a time before nextSaleTick ends the tick.
            if (!SophisticatedBackpackCompat.isLoaded() || level.isClientSide || !isEnabled() || level.getServer() == null || level.getGameTime() < nextSaleTick) {
                return;
            }
            // Throttles selling to one pass per 20 game ticks; for example, a pass at game time
            // 1000 sets the next to 1020, even when the storage-type check below then stops this
            // one.
            nextSaleTick = level.getGameTime() + 20L;
            if (!"backpack".equals(storageWrapper.getStorageType())) {
                return;
            }
            // A carrying server player becomes the owner; otherwise the stored UUID is looked up
            // among online players, and an offline, dead or spectating owner means nothing is
            // sold.
            ServerPlayer owner = entity instanceof ServerPlayer player ? player : null;
            if (owner != null) {
                bindOwner(owner);
            } else if (data().hasUUID("Owner")) {
                owner = level.getServer().getPlayerList().getPlayer(data().getUUID("Owner"));
            }
            if (owner == null || !owner.isAlive() || owner.isSpectator()) {
                return;
            }
            // Allow-list mode is forced off here just as in the container's packet handler.
            if (filter.isAllowList()) {
                filter.setAllowList(false);
            }
            ITrackedContentsItemHandler inventory = storageWrapper.getInventoryForUpgradeProcessing();
            // Each non-empty stack that passes the filter is sold in its full count; the slot
            // count is re-read on every iteration.
            for (int slot = 0; slot < inventory.getSlots(); slot++) {
                ItemStack stack = inventory.getStackInSlot(slot);
                if (!stack.isEmpty() && filter.matchesFilter(stack)) {
                    SpecialOperationsBaseManager.sellFromHandler(owner, inventory, slot, stack.getCount());
                }
            }
        }
    }
}
