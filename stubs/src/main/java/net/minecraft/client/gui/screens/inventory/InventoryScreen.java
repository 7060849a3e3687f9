// Stand-in for Minecraft: net.minecraft.client.gui.screens.inventory.InventoryScreen, written from the calls of this project; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** The player's own inventory screen. */
public class InventoryScreen extends AbstractContainerScreen {
    public InventoryScreen(Player player) {
        super(Component.translatable("container.crafting"));
    }
}
