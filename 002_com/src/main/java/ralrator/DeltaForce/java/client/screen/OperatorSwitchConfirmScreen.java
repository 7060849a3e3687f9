/*
 * Shows a modal that either confirms an operator selection or says that driftwood is missing, in
 * the second case with a driftwood icon and a single button. open and openMissing hand the request
 * to DFGUI_MAIN when it is the current screen, and otherwise show this Screen on its own;
 * closeModal undoes the same choice. render and mouseClicked each compute the same window and
 * button geometry from the helper methods, so any layout change must be made in both. Confirming
 * sends C2S_SelectCharacter to the server, and both confirming and closing clear Operator's
 * pending state before the modal closes.
 */
package ralrator.DeltaForce.java.client.screen;

import com.brirono.dealt_force_skills.network.C2S_SelectCharacter;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.registry.ModItems;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class OperatorSwitchConfirmScreen extends Screen {

    private static final ResourceLocation BTN_CONFIRM = ResourceLocation.fromNamespaceAndPath("deltaforce",
            "textures/temp/mod-gbutton-normal.png");
    private static final ResourceLocation BTN_CANCEL  = ResourceLocation.fromNamespaceAndPath("deltaforce",
            "textures/temp/mod-gbutton-update-hover.png");
    /**
     * Each button texture is blitted at exactly 144 by 32, so these sizes must match the image
     * files.
     */
    private static final int BTN_W = 144;
    private static final int BTN_H = 32;
    private static final int BTN_GAP = 12;
    private static final int WIN_PADDING = 16;
    private static final int TITLE_H = 32;
    private static final int ICON_SIZE = 16;
    /**
     * ICON_AREA is the vertical space kept for the 16 px item icon, including its 4 px top margin.
     */
    private static final int ICON_AREA = 24;

    private final String characterId;
    /**
     * This flag picks between the two-button confirm layout and the single-button missing layout
     * everywhere in the class.
     */
    private final boolean missingDriftwood;
    /**
     * The stack is empty in confirm mode, because only missing mode draws it.
     */
    private final ItemStack driftwoodStack;

    /** Operator confirmation constructor. */
    public OperatorSwitchConfirmScreen(String characterId) {
        super(Component.translatable("message.dealt_force_skills.driftwood_confirm"));
        this.characterId = characterId;
        this.missingDriftwood = false;
        this.driftwoodStack = ItemStack.EMPTY;
    }

    /** Missing-driftwood constructor. */
    public OperatorSwitchConfirmScreen(boolean missingDriftwood) {
        super(Component.translatable("message.dealt_force_skills.driftwood_missing_title"));
        // characterId stays null here. Missing mode's only button calls close(), never confirm(),
        // so the null is never sent.
        this.characterId = null;
        this.missingDriftwood = true;
        // The registry object is cast to ItemLike to build a stack of one driftwood.
        this.driftwoodStack = new ItemStack((ItemLike) ModItems.DRIFTWOOD.get());
    }

    public static void open(String characterId) {
        Minecraft mc = Minecraft.getInstance();
        // When the main GUI is open, the confirmation is shown inside it instead of replacing it
        // with a new screen.
        if (mc.screen instanceof DFGUI_MAIN gui) {
            gui.showOperatorConfirm(characterId);
        } else {
            mc.setScreen(new OperatorSwitchConfirmScreen(characterId));
        }
    }

    public static void openMissing() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof DFGUI_MAIN gui) {
            gui.showOperatorMissingConfirm();
        } else {
            mc.setScreen(new OperatorSwitchConfirmScreen(true));
        }
    }

    private int contentWidth() {
        // In confirm mode the button row is 144 * 2 + 12 = 300 px; in missing mode it is a single
        // 144 px button.
        int buttonsW = missingDriftwood ? BTN_W : BTN_W * 2 + BTN_GAP;
        int titleW = font.width(title);
        int confirmW = font.width(Component.translatable("screen.dealt_force_skills.operator_confirm.confirm"));
        int labelW = missingDriftwood ? confirmW
                : Math.max(confirmW, font.width(Component.translatable("screen.dealt_force_skills.operator_confirm.cancel")));
        // The window grows to fit whichever is widest: the button row, the title or a button
        // label.
        return Math.max(Math.max(buttonsW, titleW), labelW);
    }

    private int windowWidth()  { return contentWidth() + WIN_PADDING * 2; }
    /**
     * Confirm mode gives 32 + 32 + 16 = 80 px of height, and missing mode adds 24 px for the icon,
     * giving 104. The padding is applied only below the buttons.
     */
    private int windowHeight() { return TITLE_H + (missingDriftwood ? ICON_AREA : 0) + BTN_H + WIN_PADDING; }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // A translucent black layer dims everything behind the modal.
        graphics.fill(0, 0, width, height, 0x88000000);

        int winW = windowWidth();
        int winH = windowHeight();
        // Integer halving centres the window; with an odd leftover, the extra pixel goes to the
        // right or bottom.
        int winX = (width - winW) / 2;
        int winY = (height - winH) / 2;
        graphics.fill(winX, winY, winX + winW, winY + winH, 0xE0C8C8C8);
        // These four 1 px fills draw the window border: top, bottom, left and right.
        graphics.fill(winX, winY, winX + winW, winY + 1, 0xFF666666);
        graphics.fill(winX, winY + winH - 1, winX + winW, winY + winH, 0xFF666666);
        graphics.fill(winX, winY, winX + 1, winY + winH, 0xFF666666);
        graphics.fill(winX + winW - 1, winY, winX + winW, winY + winH, 0xFF666666);

        // The title is centred on the screen rather than measured from winX, which gives the same
        // result because the window itself is centred.
        graphics.drawCenteredString(font, title, width / 2, winY + 12, 0xFF202020);

        if (missingDriftwood) {
            // The icon is centred horizontally and placed 4 px below the title band.
            int iconX = winX + (winW - ICON_SIZE) / 2;
            int iconY = winY + TITLE_H + 4;
            graphics.renderItem(driftwoodStack, iconX, iconY);
            graphics.renderItemDecorations(font, driftwoodStack, iconX, iconY);
            // Hover uses the 16 px icon bounds, half-open on the right and bottom edges.
            if (mouseX >= iconX && mouseX < iconX + ICON_SIZE && mouseY >= iconY && mouseY < iconY + ICON_SIZE) {
                graphics.renderTooltip(font, driftwoodStack, mouseX, mouseY);
            }
        }

        // The button row starts right after the title band, or after the icon area in missing
        // mode.
        int btnY = winY + TITLE_H + (missingDriftwood ? ICON_AREA : 0);
        int buttonsW = missingDriftwood ? BTN_W : BTN_W * 2 + BTN_GAP;
        int firstX = winX + (winW - buttonsW) / 2;
        if (missingDriftwood) {
            // The whole texture is drawn at its native size, with no scaling or UV offset.
            graphics.blit(BTN_CONFIRM, firstX, btnY, 0.0f, 0.0f, BTN_W, BTN_H, BTN_W, BTN_H);
            drawButtonLabel(graphics, firstX, btnY, Component.translatable("screen.dealt_force_skills.operator_confirm.confirm"));
        } else {
            int confirmX = firstX;
            int cancelX = confirmX + BTN_W + BTN_GAP;
            graphics.blit(BTN_CONFIRM, confirmX, btnY, 0.0f, 0.0f, BTN_W, BTN_H, BTN_W, BTN_H);
            graphics.blit(BTN_CANCEL,  cancelX,  btnY, 0.0f, 0.0f, BTN_W, BTN_H, BTN_W, BTN_H);
            drawButtonLabel(graphics, confirmX, btnY, Component.translatable("screen.dealt_force_skills.operator_confirm.confirm"));
            drawButtonLabel(graphics, cancelX,  btnY, Component.translatable("screen.dealt_force_skills.operator_confirm.cancel"));
        }
    }

    private void drawButtonLabel(GuiGraphics graphics, int x, int y, Component label) {
        // The label is centred inside the 144 by 32 button; a label wider than the button spills
        // equally past both sides.
        int textX = x + (BTN_W - font.width(label)) / 2;
        int textY = y + (BTN_H - Objects.requireNonNull(font).lineHeight) / 2;
        graphics.drawString(font, label, textX, textY, 0xFFFFFFFF, true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left mouse button is checked for button hits.
        if (button == 0) {
            int winW = windowWidth();
            int winH = windowHeight();
            int winX = (width - winW) / 2;
            int winY = (height - winH) / 2;
            int btnY = winY + TITLE_H + (missingDriftwood ? ICON_AREA : 0);
            int buttonsW = missingDriftwood ? BTN_W : BTN_W * 2 + BTN_GAP;
            int firstX = winX + (winW - buttonsW) / 2;

            // This geometry must match render exactly, or clicks will miss the drawn buttons.
            if (missingDriftwood) {
                if (mouseX >= firstX && mouseX < firstX + BTN_W && mouseY >= btnY && mouseY < btnY + BTN_H) {
                    close();
                    return true;
                }
            } else {
                int confirmX = firstX;
                int cancelX = confirmX + BTN_W + BTN_GAP;
                if (mouseX >= confirmX && mouseX < confirmX + BTN_W && mouseY >= btnY && mouseY < btnY + BTN_H) {
                    confirm();
                    return true;
                }
                if (mouseX >= cancelX && mouseX < cancelX + BTN_W && mouseY >= btnY && mouseY < btnY + BTN_H) {
                    close();
                    return true;
                }
            }
        }
        // Every click is reported as handled, even outside the buttons, so clicks never pass
        // through the modal.
        return true;
    }

    private void confirm() {
        NetworkHandler.sendToServer(new C2S_SelectCharacter(characterId));
        // The pending selection is cleared even though the server's reply is not awaited here.
        Operator.clearPending();
        closeModal();
    }

    private void close() {
        Operator.clearPending();
        closeModal();
    }

    /**
     * This mirrors open, closing the embedded confirm in DFGUI_MAIN or clearing the standalone
     * screen.
     */
    private void closeModal() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof DFGUI_MAIN gui) {
            gui.closeOperatorConfirm();
        } else {
            mc.setScreen(null);
        }
    }

    @Override public boolean isPauseScreen() { return false; }
    /**
     * With Escape disabled, the modal can only be left through its buttons, which always clear the
     * pending operator.
     */
    @Override public boolean shouldCloseOnEsc() { return false; }

}
