/*
 * Keeps a per-player item warehouse inside the player's persistent NBT data and moves stacks
 * between it, the main inventory and the equipment slots. Each warehouse operation follows one
 * cycle: loadWarehouse builds a list sized by the capacity from SpecialOperationsBaseManager, the
 * method edits stacks in that list, then saveWarehouse writes the non-empty ones back under the
 * root compound. Inventory and equipment edits change the live stacks directly and mark the
 * inventory changed. The boolean operations return false when nothing happens, some after sending
 * the player a translatable message.
 */
package ralrator.DeltaForce.java.data;

import com.mojang.logging.LogUtils;
import com.brirono.dealt_force_skills.shop.SpecialOperationsBaseManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

public final class DfWarehouseManager {
	private static final Logger LOGGER = LogUtils.getLogger();
	/**
	 * Key of the compound inside the player's persistent data that holds the warehouse; root
	 * creates it on first use.
	 */
	private static final String ROOT_TAG = "dealt_force_skills.special_operations_base";
	/**
	 * Key of the list of compounds, each holding an int "Slot" and a serialized "Stack".
	 */
	private static final String WAREHOUSE_TAG = "Warehouse";

	private DfWarehouseManager() {
	}

	/**
	 * @param worldSavePath 世界存档路径
	 */
	public static void init(Path worldSavePath) {
	}

	public static int warehousePage(ServerPlayer player) {
		return 0;
	}

	public static String warehouseContainer(ServerPlayer player) {
		return "\u4e3b\u4ed3\u5e93";
	}

	/**
	 * @param player 玩家
	 * @return 当前可用仓库格数
	 */
	public static int totalSlots(ServerPlayer player) {
		// Capacity is read on every call, so each load is sized to the current capacity rather
		// than to what was saved.
		return SpecialOperationsBaseManager.warehouseCapacity(player);
	}

	/**
	 * 读取玩家仓库 NBT 槽位。
	 *
	 * @param player 玩家
	 * @return 仓库物品列表
	 */
	public static List<ItemStack> loadWarehouse(ServerPlayer player) {
		// Pre-filling with EMPTY gives every index below capacity a value, because the saved list
		// holds only non-empty slots and set() would fail on a shorter list.
		int total = totalSlots(player);
		List<ItemStack> stacks = new ArrayList<>(total);
		for (int i = 0; i < total; i++) stacks.add(ItemStack.EMPTY);
		// Type id 10 is the NBT compound tag, so the list is read as compounds; a missing key
		// yields an empty list and an all-empty warehouse.
		ListTag stored = root(player).getList(WAREHOUSE_TAG, 10);
		for (int i = 0; i < stored.size(); i++) {
			CompoundTag entry = stored.getCompound(i);
			int slot = entry.getInt("Slot");
			// Entries outside the current capacity are skipped here but not deleted, because
			// saveWarehouse keeps entries whose slot is at or past the list size. For example, if
			// capacity drops from 20 to 10, an item in slot 15 stays stored and shows again once
			// capacity is back to 16 or more. If two entries share a slot, the later one wins.
			if (slot >= 0 && slot < total) {
				// The registry access is needed to decode item component data.
				stacks.set(slot, ItemStack.parseOptional(player.registryAccess(), entry.getCompound("Stack")));
			}
		}
		return stacks;
	}

	/**
	 * 保存玩家仓库 NBT 槽位。
	 *
	 * @param player 玩家
	 * @param stacks 仓库物品列表
	 */
	public static void saveWarehouse(ServerPlayer player, List<ItemStack> stacks) {
		ListTag result = new ListTag();
		// Entries beyond the list being saved are copied over first so that items outside the
		// current capacity are not lost by a save.
		ListTag previous = root(player).getList(WAREHOUSE_TAG, 10);
		for (int i = 0; i < previous.size(); i++) {
			CompoundTag entry = previous.getCompound(i);
			if (entry.getInt("Slot") >= stacks.size()) result.add(entry.copy());
		}
		// Empty slots are left out, so a missing slot index means empty when loading.
		for (int slot = 0; slot < stacks.size(); slot++) {
			ItemStack stack = stacks.get(slot);
			if (!stack.isEmpty()) {
				CompoundTag entry = new CompoundTag();
				entry.putInt("Slot", slot);
				entry.put("Stack", stack.saveOptional(player.registryAccess()));
				result.add(entry);
			}
		}
		// Replaces the whole stored list; only the entries kept above and the non-empty stacks
		// survive.
		root(player).put(WAREHOUSE_TAG, result);
	}

	/**
	 * 按条件从仓库槽位提取物品。
	 *
	 * @param player    玩家
	 * @param slot      仓库槽位
	 * @param count     提取数量上限
	 * @param predicate 物品过滤条件
	 * @return 实际提取的物品
	 */
	public static ItemStack extractMatching(ServerPlayer player, int slot, int count, Predicate<ItemStack> predicate) {
		// Invalid arguments return EMPTY rather than throwing.
		if (player == null || slot < 0 || count <= 0 || predicate == null) return ItemStack.EMPTY;
		List<ItemStack> warehouse = loadWarehouse(player);
		if (slot >= warehouse.size()) return ItemStack.EMPTY;
		ItemStack stored = warehouse.get(slot);
		if (stored.isEmpty() || !predicate.test(stored)) return ItemStack.EMPTY;
		// split removes the amount from the stored stack and returns it as a new stack; because
		// stored is the list element, the list sees the lower count. For example, 10 stored and a
		// request of 64 gives an extracted 10 and leaves 0.
		ItemStack extracted = stored.split(Math.min(count, stored.getCount()));
		if (stored.isEmpty()) warehouse.set(slot, ItemStack.EMPTY);
		// Saves only when something was taken; every earlier return leaves the NBT untouched.
		saveWarehouse(player, warehouse);
		return extracted;
	}

	/**
	 * Returns the compound actually stored in persistent data, so writes through it are kept with
	 * the player.
	 */
	private static CompoundTag root(ServerPlayer player) {
		CompoundTag persistent = player.getPersistentData();
		if (!persistent.contains(ROOT_TAG, 10)) persistent.put(ROOT_TAG, new CompoundTag());
		return persistent.getCompound(ROOT_TAG);
	}

	/**
	 * 从玩家背包把物品存入主仓库，默认尽量堆叠，塞不下的物品留回背包。
	 */
	public static boolean deposit(ServerPlayer player, int invSlot, int count) {
		// Only the main inventory list is accepted as a source, not the armor or offhand slots.
		if (invSlot < 0 || invSlot >= player.getInventory().items.size() || count <= 0) return false;
		ItemStack source = player.getInventory().getItem(invSlot);
		if (source.isEmpty()) return false;
		int move = Math.min(count, source.getCount());
		List<ItemStack> wh = loadWarehouse(player);
		// The warehouse gets a copy, so the real inventory stack is reduced only by the amount
		// known to have fit.
		ItemStack offered = source.copy();
		offered.setCount(move);
		ItemStack remainder = insert(wh, offered);
		// For example, offering 32 with 12 returned unplaced gives moved = 20; the source shrinks
		// by 20 and the other 12 stay in the backpack.
		int moved = offered.getCount() - remainder.getCount();
		// Nothing fit, so neither the inventory nor the warehouse is changed or saved.
		if (moved <= 0) {
			player.displayClientMessage(Component.translatable("warehouse.deltaforce.full"), false);
			return false;
		}
		source.shrink(moved);
		player.getInventory().setChanged();
		saveWarehouse(player, wh);
		return true;
	}

	/**
	 * 从仓库槽位提取物品到玩家背包，背包放不下的部分退回仓库槽位。
	 */
	public static boolean withdraw(ServerPlayer player, int slot, int count) {
		if (slot < 0 || count <= 0) return false;
		List<ItemStack> wh = loadWarehouse(player);
		if (slot >= wh.size() || wh.get(slot).isEmpty()) return false;
		// split lowers the count of the list's stack, so the warehouse list already reflects the
		// withdrawal before the inventory is tried.
		ItemStack extracted = wh.get(slot).split(Math.min(count, wh.get(slot).getCount()));
		int requested = extracted.getCount();
		ItemStack remainder = addToInventory(player, extracted);
		if (!remainder.isEmpty()) {
			// Whatever did not fit goes back onto the same warehouse slot before saving.
			wh.get(slot).grow(remainder.getCount());
			saveWarehouse(player, wh);
			// Nothing fit, for example 10 requested and 10 returned; the save above restored the
			// slot. With 4 returned, 6 were moved and the call succeeds.
			if (requested == remainder.getCount()) {
				player.displayClientMessage(Component.translatable("warehouse.deltaforce.backpack_full"), false);
				return false;
			}
			player.getInventory().setChanged();
			return true;
		}
		saveWarehouse(player, wh);
		player.getInventory().setChanged();
		return true;
	}

	/**
	 * Two passes: first tops up existing stacks of the same item and components up to their max
	 * size, then fills empty slots in index order. For example, 40 offered of a 64-max item with a
	 * stored 50 adds 14 there and puts 26 in the first empty slot. It changes the list's stacks
	 * and slots in place and returns the part that found no room.
	 */
	private static ItemStack insert(List<ItemStack> wh, ItemStack offered) {
		ItemStack remainder = offered.copy();
		for (ItemStack stored : wh) {
			if (remainder.isEmpty()) break;
			if (!stored.isEmpty() && ItemStack.isSameItemSameComponents(stored, remainder)) {
				int move = Math.min(remainder.getCount(), stored.getMaxStackSize() - stored.getCount());
				stored.grow(move);
				remainder.shrink(move);
			}
		}
		for (int i = 0; i < wh.size() && !remainder.isEmpty(); i++) {
			if (wh.get(i).isEmpty()) {
				int move = Math.min(remainder.getCount(), remainder.getMaxStackSize());
				ItemStack placed = remainder.copy();
				placed.setCount(move);
				wh.set(i, placed);
				remainder.shrink(move);
			}
		}
		return remainder;
	}

	/**
	 * Same two-pass fill as insert, run on the player's main inventory list only; armor and
	 * offhand are never filled.
	 */
	private static ItemStack addToInventory(ServerPlayer player, ItemStack offered) {
		ItemStack remainder = offered.copy();
		for (ItemStack stored : player.getInventory().items) {
			if (remainder.isEmpty()) break;
			if (!stored.isEmpty() && ItemStack.isSameItemSameComponents(stored, remainder)) {
				int move = Math.min(remainder.getCount(), stored.getMaxStackSize() - stored.getCount());
				stored.grow(move);
				remainder.shrink(move);
			}
		}
		for (int i = 0; i < player.getInventory().items.size() && !remainder.isEmpty(); i++) {
			if (player.getInventory().items.get(i).isEmpty()) {
				int move = Math.min(remainder.getCount(), remainder.getMaxStackSize());
				ItemStack placed = remainder.copy();
				placed.setCount(move);
				player.getInventory().items.set(i, placed);
				remainder.shrink(move);
			}
		}
		return remainder;
	}

	/**
	 * Three cases: an empty target receives up to count, a matching target takes as many as its
	 * free space allows, and a different item swaps the two whole stacks regardless of count.
	 */
	public static boolean moveInInventory(ServerPlayer player, int from, int to, int count) {
		if (from < 0 || to < 0 || from == to || count <= 0 || from >= player.getInventory().items.size() || to >= player.getInventory().items.size()) {
			return false;
		}
		ItemStack source = player.getInventory().getItem(from);
		if (source.isEmpty()) return false;
		ItemStack target = player.getInventory().getItem(to);
		int move = Math.min(count, source.getCount());
		if (target.isEmpty()) {
			ItemStack placed = source.copy();
			placed.setCount(move);
			// When the whole stack moves, the source slot is cleared rather than left as a
			// zero-count stack.
			if (move >= source.getCount()) {
				player.getInventory().items.set(from, ItemStack.EMPTY);
			} else {
				source.shrink(move);
			}
			player.getInventory().items.set(to, placed);
		} else if (ItemStack.isSameItemSameComponents(target, source)) {
			// For example, a target at 60 of 64 and a move of 10 adds 4 and leaves 6 in the
			// source.
			int add = Math.min(move, target.getMaxStackSize() - target.getCount());
			// The target is already full, so nothing changes.
			if (add <= 0) return false;
			target.grow(add);
			source.shrink(add);
		} else {
			player.getInventory().items.set(to, source.copy());
			player.getInventory().items.set(from, target.copy());
		}
		player.getInventory().setChanged();
		return true;
	}

	/**
	 * Same move, merge and swap rules as moveInInventory, applied to the loaded warehouse list and
	 * then saved.
	 */
	public static boolean moveInWarehouse(ServerPlayer player, int from, int to, int count) {
		if (from < 0 || to < 0 || from == to || count <= 0) return false;
		List<ItemStack> wh = loadWarehouse(player);
		if (from >= wh.size() || to >= wh.size() || wh.get(from).isEmpty()) return false;
		ItemStack source = wh.get(from);
		ItemStack target = wh.get(to);
		int move = Math.min(count, source.getCount());
		if (target.isEmpty()) {
			ItemStack placed = source.copy();
			placed.setCount(move);
			if (move >= source.getCount()) {
				wh.set(from, ItemStack.EMPTY);
			} else {
				source.shrink(move);
			}
			wh.set(to, placed);
		} else if (ItemStack.isSameItemSameComponents(target, source)) {
			int add = Math.min(move, target.getMaxStackSize() - target.getCount());
			if (add <= 0) return false;
			target.grow(add);
			source.shrink(add);
		} else {
			wh.set(to, source.copy());
			wh.set(from, target.copy());
		}
		saveWarehouse(player, wh);
		return true;
	}

	/**
	 * Places into one chosen warehouse slot instead of searching like deposit; an occupied slot
	 * with a different item, or a full stack of the same item, is refused.
	 */
	public static boolean depositTo(ServerPlayer player, int invSlot, int whTarget, int count) {
		if (invSlot < 0 || invSlot >= player.getInventory().items.size() || whTarget < 0 || count <= 0) return false;
		ItemStack source = player.getInventory().getItem(invSlot);
		if (source.isEmpty()) return false;
		List<ItemStack> wh = loadWarehouse(player);
		if (whTarget >= wh.size()) return false;
		int move = Math.min(count, source.getCount());
		ItemStack target = wh.get(whTarget);
		if (!target.isEmpty()) {
			if (!ItemStack.isSameItemSameComponents(target, source)) {
				player.displayClientMessage(Component.translatable("warehouse.deltaforce.slot_occupied"), false);
				return false;
			}
			int add = Math.min(move, target.getMaxStackSize() - target.getCount());
			if (add <= 0) {
				player.displayClientMessage(Component.translatable("warehouse.deltaforce.slot_occupied"), false);
				return false;
			}
			target.grow(add);
			source.shrink(add);
		} else {
			// An empty target slot takes up to count from the source, capped only by the source
			// count.
			ItemStack placed = source.copy();
			placed.setCount(move);
			wh.set(whTarget, placed);
			source.shrink(move);
		}
		player.getInventory().setChanged();
		saveWarehouse(player, wh);
		return true;
	}

	/**
	 * Moves into one chosen inventory slot; extracted is a copy, and the warehouse slot is shrunk
	 * separately by the amount actually placed.
	 */
	public static boolean withdrawTo(ServerPlayer player, int whSlot, int invTarget, int count) {
		if (whSlot < 0 || invTarget < 0 || invTarget >= player.getInventory().items.size() || count <= 0) return false;
		List<ItemStack> wh = loadWarehouse(player);
		if (whSlot >= wh.size() || wh.get(whSlot).isEmpty()) return false;
		int move = Math.min(count, wh.get(whSlot).getCount());
		ItemStack extracted = wh.get(whSlot).copy();
		extracted.setCount(move);
		ItemStack target = player.getInventory().getItem(invTarget);
		if (!target.isEmpty()) {
			if (!ItemStack.isSameItemSameComponents(target, extracted)) {
				// A different item in the target is swapped only when the whole warehouse stack is
				// requested. For example, with 16 stored a count of 16 swaps the two stacks, while
				// a count of 8 is refused with a message.
				if (move == wh.get(whSlot).getCount()) {
					wh.set(whSlot, target.copy());
					player.getInventory().items.set(invTarget, extracted);
					player.getInventory().setChanged();
					saveWarehouse(player, wh);
					return true;
				}
				player.displayClientMessage(Component.translatable("warehouse.deltaforce.backpack_slot_occupied"), false);
				return false;
			}
			int add = Math.min(move, target.getMaxStackSize() - target.getCount());
			if (add <= 0) {
				player.displayClientMessage(Component.translatable("warehouse.deltaforce.backpack_slot_occupied"), false);
				return false;
			}
			target.grow(add);
			wh.get(whSlot).shrink(add);
		} else {
			player.getInventory().items.set(invTarget, extracted);
			wh.get(whSlot).shrink(move);
		}
		player.getInventory().setChanged();
		saveWarehouse(player, wh);
		return true;
	}

	/**
	 * Maps the caller's index 0 to 5 onto an equipment slot; any other index gives null, which
	 * every caller rejects.
	 */
	private static EquipmentSlot equipSlot(int index) {
		return switch (index) {
			case 0 -> EquipmentSlot.HEAD;
			case 1 -> EquipmentSlot.CHEST;
			case 2 -> EquipmentSlot.LEGS;
			case 3 -> EquipmentSlot.FEET;
			case 4 -> EquipmentSlot.OFFHAND;
			case 5 -> EquipmentSlot.MAINHAND;
			default -> null;
		};
	}

	/**
	 * Returns the live stack, so callers that shrink or grow it change the worn item directly. The
	 * main hand is the selected hotbar slot of the main list, and armor is indexed by the slot's
	 * armor index.
	 */
	private static ItemStack getEquipped(ServerPlayer player, EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> player.getInventory().getItem(player.getInventory().selected);
			case OFFHAND -> player.getInventory().offhand.get(0);
			default -> player.getInventory().armor.get(slot.getIndex());
		};
	}

	private static void setEquipped(ServerPlayer player, EquipmentSlot slot, ItemStack stack) {
		switch (slot) {
			case MAINHAND -> player.getInventory().setItem(player.getInventory().selected, stack);
			case OFFHAND -> player.getInventory().offhand.set(0, stack);
			default -> player.getInventory().armor.set(slot.getIndex(), stack);
		}
		player.getInventory().setChanged();
	}

	/**
	 * Hands accept any item; armor only fits its own slot, an elytra fits only the chest, and
	 * every other item is refused for armor slots.
	 */
	private static boolean canEquip(ItemStack stack, EquipmentSlot slot) {
		if (stack.isEmpty() || slot == null) return false;
		if (slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND) return true;
		Item item = stack.getItem();
		if (item instanceof ArmorItem armor) return armor.getEquipmentSlot() == slot;
		if (item instanceof ElytraItem) return slot == EquipmentSlot.CHEST;
		return false;
	}

	/**
	 * An empty equipment slot receives up to count from the inventory stack; an occupied one swaps
	 * whole stacks with the inventory slot regardless of count.
	 */
	public static boolean equipFromInventory(ServerPlayer player, int invSlot, int equipSlotIndex, int count) {
		EquipmentSlot slot = equipSlot(equipSlotIndex);
		if (slot == null || invSlot < 0 || invSlot >= player.getInventory().items.size() || count <= 0) return false;
		ItemStack source = player.getInventory().getItem(invSlot);
		if (source.isEmpty()) {
			return false;
		}
		if (!canEquip(source, slot)) {
			player.displayClientMessage(Component.translatable("warehouse.deltaforce.cannot_equip"), false);
			return false;
		}
		ItemStack worn = getEquipped(player, slot);
		if (worn.isEmpty()) {
			int move = Math.min(count, source.getCount());
			ItemStack equipped = source.copy();
			equipped.setCount(move);
			setEquipped(player, slot, equipped);
			source.shrink(move);
		} else {
			player.getInventory().items.set(invSlot, worn.copy());
			setEquipped(player, slot, source.copy());
		}
		return true;
	}

	/**
	 * A matching target stack takes as much of the worn stack as its free space allows, and the
	 * rest stays equipped; an empty target receives the whole worn stack and the equipment slot is
	 * cleared.
	 */
	public static boolean unequipToInventory(ServerPlayer player, int equipSlotIndex, int invTarget) {
		EquipmentSlot slot = equipSlot(equipSlotIndex);
		if (slot == null || invTarget < 0 || invTarget >= player.getInventory().items.size()) return false;
		ItemStack worn = getEquipped(player, slot);
		if (worn.isEmpty()) return false;
		ItemStack target = player.getInventory().getItem(invTarget);
		if (!target.isEmpty()) {
			if (!ItemStack.isSameItemSameComponents(target, worn)) {
				player.displayClientMessage(Component.translatable("warehouse.deltaforce.backpack_slot_occupied"), false);
				return false;
			}
			int add = Math.min(worn.getCount(), target.getMaxStackSize() - target.getCount());
			if (add <= 0) {
				player.displayClientMessage(Component.translatable("warehouse.deltaforce.backpack_slot_occupied"), false);
				return false;
			}
			target.grow(add);
			worn.shrink(add);
		} else {
			player.getInventory().items.set(invTarget, worn.copy());
			setEquipped(player, slot, ItemStack.EMPTY);
		}
		return true;
	}

	/**
	 * Same rules as equipFromInventory with a warehouse slot as the source; the list is saved
	 * afterwards because the stack was shrunk or replaced in it.
	 */
	public static boolean equipFromWarehouse(ServerPlayer player, int whSlot, int equipSlotIndex, int count) {
		EquipmentSlot slot = equipSlot(equipSlotIndex);
		if (slot == null || whSlot < 0 || count <= 0) return false;
		List<ItemStack> wh = loadWarehouse(player);
		if (whSlot >= wh.size() || wh.get(whSlot).isEmpty()) return false;
		ItemStack source = wh.get(whSlot);
		if (!canEquip(source, slot)) {
			player.displayClientMessage(Component.translatable("warehouse.deltaforce.cannot_equip"), false);
			return false;
		}
		int move = Math.min(count, source.getCount());
		ItemStack worn = getEquipped(player, slot);
		if (worn.isEmpty()) {
			ItemStack equipped = source.copy();
			equipped.setCount(move);
			setEquipped(player, slot, equipped);
			source.shrink(move);
		} else {
			wh.set(whSlot, worn.copy());
			setEquipped(player, slot, source.copy());
		}
		saveWarehouse(player, wh);
		return true;
	}

	/**
	 * Same rules as unequipToInventory with a warehouse slot as the target, refused with a message
	 * when that slot holds another item or a full stack.
	 */
	public static boolean unequipToWarehouse(ServerPlayer player, int equipSlotIndex, int whTarget) {
		EquipmentSlot slot = equipSlot(equipSlotIndex);
		if (slot == null || whTarget < 0) return false;
		List<ItemStack> wh = loadWarehouse(player);
		if (whTarget >= wh.size()) return false;
		ItemStack worn = getEquipped(player, slot);
		if (worn.isEmpty()) return false;
		ItemStack target = wh.get(whTarget);
		if (!target.isEmpty()) {
			if (!ItemStack.isSameItemSameComponents(target, worn)) {
				player.displayClientMessage(Component.translatable("warehouse.deltaforce.slot_occupied"), false);
				return false;
			}
			int add = Math.min(worn.getCount(), target.getMaxStackSize() - target.getCount());
			if (add <= 0) {
				player.displayClientMessage(Component.translatable("warehouse.deltaforce.slot_occupied"), false);
				return false;
			}
			target.grow(add);
			worn.shrink(add);
		} else {
			wh.set(whTarget, worn.copy());
			setEquipped(player, slot, ItemStack.EMPTY);
		}
		saveWarehouse(player, wh);
		return true;
	}
}
