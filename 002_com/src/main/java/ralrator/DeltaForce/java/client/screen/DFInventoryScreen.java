package ralrator.DeltaForce.java.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The DF backpack, opened in place of the vanilla inventory while DFGame's custom inventory is on
 * (DFGameGuiEventHandler). It shows the local player's equipment (head, chest, legs, feet, offhand)
 * and the 36 inventory slots, with the hotbar as the last row; hovering a stack shows its tooltip.
 * Being in this package, it passes the screen lock.
 */
public class DFInventoryScreen extends Screen {
    private static final int SLOT = 20;
    private static final int COLS = 9;
    private static final int KEY_INVENTORY = 69;

    private int left;
    private int top;

    public DFInventoryScreen() {
        super(Component.translatable("screen.deltaforce.inventory"));
    }

    @Override
    protected void init() {
        left = (width - COLS * SLOT) / 2;
        top = (height - 7 * SLOT) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        LocalPlayer player = minecraft.player;
        g.fill(left - 8, top - 22, left + COLS * SLOT + 8, top + 7 * SLOT + 8, 0xE0101519);
        g.drawString(font, title, left, top - 16, 0xFFE9ECEF, false);
        if (player == null) return;
        Inventory inv = player.getInventory();
        ItemStack hovered = ItemStack.EMPTY;
        // Equipment row: head, chest, legs, feet, then the offhand.
        ItemStack[] equipment = { inv.getArmor(3), inv.getArmor(2), inv.getArmor(1), inv.getArmor(0), inv.offhand.get(0) };
        for (int i = 0; i < equipment.length; i++) {
            hovered = slot(g, equipment[i], left + i * SLOT, top, mouseX, mouseY, hovered);
        }
        // Main inventory rows 9..35, then the hotbar 0..8 below a gap.
        for (int i = 9; i < 36; i++) {
            int row = i / COLS;
            hovered = slot(g, inv.items.get(i), left + (i % COLS) * SLOT, top + row * SLOT + 4, mouseX, mouseY, hovered);
        }
        for (int i = 0; i < 9; i++) {
            hovered = slot(g, inv.items.get(i), left + i * SLOT, top + 4 * SLOT + 12, mouseX, mouseY, hovered);
        }
        if (!hovered.isEmpty()) g.renderTooltip(font, hovered, mouseX, mouseY);
    }

    /** Draws one slot; returns the stack under the mouse when this slot holds it, else the one found so far. */
    private ItemStack slot(GuiGraphics g, ItemStack stack, int x, int y, int mouseX, int mouseY, ItemStack hovered) {
        boolean over = mouseX >= x && mouseX < x + SLOT && mouseY >= y && mouseY < y + SLOT;
        g.fill(x + 1, y + 1, x + SLOT - 1, y + SLOT - 1, over ? 0x60FFFFFF : 0x40FFFFFF);
        if (!stack.isEmpty()) {
            g.renderItem(stack, x + 2, y + 2);
            g.renderItemDecorations(font, stack, x + 2, y + 2);
            if (over) return stack;
        }
        return hovered;
    }

    /** The inventory key closes the backpack, like the vanilla inventory. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_INVENTORY) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
