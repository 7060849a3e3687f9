// Stand-in for Minecraft: net.minecraft.world.entity.player.Player, written from the calls of this project; not the real class.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;

    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;

    public Player(Level level, GameProfile profile) {
        super(null, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
    }

    public Abilities getAbilities() { return abilities; }
    public Inventory getInventory() { return inventory; }

    /** A player's equipment is its inventory: the selected hotbar slot, the offhand and the armor slots. */
    @Override
    public net.minecraft.world.item.ItemStack getItemBySlot(net.minecraft.world.entity.EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(net.minecraft.world.entity.EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) {
        switch (slot) {
            case MAINHAND -> { if (inventory.selected >= 0 && inventory.selected < 9) inventory.items.set(inventory.selected, stack); }
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }
    private final net.minecraft.world.item.ItemCooldowns cooldowns = new net.minecraft.world.item.ItemCooldowns();
    public net.minecraft.world.item.ItemCooldowns getCooldowns() { return cooldowns; }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
    public FoodData getFoodData() { return foodData; }
    public boolean isCreative() { return abilities.instabuild; }
    public void closeContainer() { containerMenu = inventoryMenu; }

    /** Drops the stack at the player's feet as an item entity in its level; an empty stack drops nothing. */
    public net.minecraft.world.entity.item.ItemEntity drop(net.minecraft.world.item.ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        net.minecraft.world.entity.item.ItemEntity entity =
                new net.minecraft.world.entity.item.ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    @Override
    public boolean isInvulnerableTo(net.minecraft.world.damagesource.DamageSource source) {
        return super.isInvulnerableTo(source) || (abilities.invulnerable
                && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL)
                && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD));
    }

    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    /** Points needed to go from the current level to the next. */
    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /** Adds (or with a negative amount takes) experience points, moving levels up or down as the progress crosses them. */
    public void giveExperiencePoints(int points) {
        // Listeners may change the amount or cancel the change first.
        net.neoforged.neoforge.event.entity.player.PlayerXpEvent.XpChange change = net.neoforged.neoforge.common.NeoForge.EVENT_BUS
                .post(new net.neoforged.neoforge.event.entity.player.PlayerXpEvent.XpChange(this, points));
        if (change.isCanceled()) return;
        points = change.getAmount();
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, (long) totalExperience + points));
        while (experienceProgress < 0.0F) {
            float left = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                giveExperienceLevels(-1);
                experienceProgress = 1.0F + left / getXpNeededForNextLevel();
            } else {
                giveExperienceLevels(-1);
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    /** Adds (or takes) whole levels; below level 0 all experience is gone. */
    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    public float getLuck() { return (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.LUCK); }

    /** Whether the block is within the player's reach (4.5 blocks from the eyes) plus the given margin. */
    public boolean canInteractWithBlock(net.minecraft.core.BlockPos pos, double margin) {
        double eyeY = getY() + 1.62;
        double dx = Math.max(Math.max(pos.getX() - getX(), 0.0), getX() - (pos.getX() + 1.0));
        double dy = Math.max(Math.max(pos.getY() - eyeY, 0.0), eyeY - (pos.getY() + 1.0));
        double dz = Math.max(Math.max(pos.getZ() - getZ(), 0.0), getZ() - (pos.getZ() + 1.0));
        double reach = 4.5 + margin;
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    /** A chat line for this player; a server player records it for the host to print. */
    public void sendSystemMessage(Component message) {
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message);
    }
}
