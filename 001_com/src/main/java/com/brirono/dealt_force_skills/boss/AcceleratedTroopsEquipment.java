/*
 * Builds TACZ gun and ammo-box stacks by writing keys into their custom-data component,
 * configuring the gun as an M4A1 with a fixed set of attachments. Both item ids are looked up in
 * the item registry, and an empty stack is returned when either is not registered, so callers must
 * handle an empty result. createM4A1 and primeM4A1 give a reserve of at least 9999 dummy ammo.
 * createDroppedM4A1 sets exactly 114, the same count as the ammo box.
 */
package com.brirono.dealt_force_skills.boss;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

public final class AcceleratedTroopsEquipment {
    private static final ResourceLocation TACZ_GUN_ITEM = ResourceLocation.fromNamespaceAndPath("tacz", "modern_kinetic_gun");
    private static final ResourceLocation TACZ_AMMO_BOX_ITEM = ResourceLocation.fromNamespaceAndPath("tacz", "ammo_box");

    private AcceleratedTroopsEquipment() {}

    public static ItemStack createM4A1() {
        return createM4A1(true);
    }

    public static ItemStack createDroppedM4A1() {
        return createM4A1(false);
    }

    private static ItemStack createM4A1(boolean unlimitedReserve) {
        Item item = BuiltInRegistries.ITEM.get(TACZ_GUN_ITEM);
        // The item registry returns air for an unknown id, and that case is treated as the item
        // being unavailable.
        if (item == null || item == Items.AIR) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = new ItemStack(item);
        // Copies any existing custom data so its other keys survive, then sets a new component
        // instead of changing the old tag.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putString("GunId", "tacz:m4a1");
        tag.putString("GunFireMode", "AUTO");
        putAttachment(tag, "AttachmentEXTENDED_MAG", "tacz:ammo_mod_i");
        putAttachment(tag, "AttachmentGRIP", "tacz:grip_vertical_ranger");
        putAttachment(tag, "AttachmentLASER", "tacz:laser_lopro");
        putAttachment(tag, "AttachmentMUZZLE", "tacz:muzzle_brake_cyclone_d2");
        putAttachment(tag, "AttachmentSCOPE", "tacz:sight_coyote");
        putAttachment(tag, "AttachmentSTOCK", "tacz:stock_carbon_bone_c5");
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // prepareM4A1 writes GunId and GunFireMode again and then fills in the ammo fields.
        prepareM4A1(stack, unlimitedReserve);
        return stack;
    }

    public static ItemStack createAmmoBox() {
        Item item = BuiltInRegistries.ITEM.get(TACZ_AMMO_BOX_ITEM);
        if (item == null || item == Items.AIR) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = new ItemStack(item);
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putInt("AmmoCount", 114);
        tag.putString("AmmoId", "tacz:556x45");
        tag.putInt("Level", 2);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    /**
     * Works on any non-empty stack without checking its item type, and overwrites GunId to the
     * M4A1.
     */
    public static void primeM4A1(ItemStack stack) {
        prepareM4A1(stack, true);
    }

    private static void prepareM4A1(ItemStack stack, boolean unlimitedReserve) {
        if (stack.isEmpty()) {
            return;
        }

        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putString("GunId", "tacz:m4a1");
        tag.putString("GunFireMode", "AUTO");
        // A missing key reads as 0, so the magazine ends up with at least 60 rounds; 30 becomes
        // 60, and 90 stays 90.
        tag.putInt("GunCurrentAmmoCount", Math.max(60, tag.getInt("GunCurrentAmmoCount")));
        tag.putBoolean("HasBulletInBarrel", true);
        if (unlimitedReserve) {
            tag.putInt("DummyAmmo", Math.max(9999, tag.getInt("DummyAmmo")));
            tag.putInt("MaxDummyAmmo", Math.max(9999, tag.getInt("MaxDummyAmmo")));
        } else {
            // The dropped gun always gets exactly 114, which overwrites any larger existing
            // reserve.
            tag.putInt("DummyAmmo", 114);
            tag.putInt("MaxDummyAmmo", 114);
        }
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /**
     * Each attachment is stored under its slot key as a serialized single tacz:attachment stack
     * whose own custom data carries the attachment id.
     */
    private static void putAttachment(CompoundTag gunTag, String slotKey, String attachmentId) {
        CompoundTag attachment = new CompoundTag();
        attachment.putInt("count", 1);
        attachment.putString("id", "tacz:attachment");
        CompoundTag components = new CompoundTag();
        CompoundTag customData = new CompoundTag();
        customData.putString("AttachmentId", attachmentId);
        components.put("minecraft:custom_data", customData);
        attachment.put("components", components);
        gunTag.put(slotKey, attachment);
    }
}
