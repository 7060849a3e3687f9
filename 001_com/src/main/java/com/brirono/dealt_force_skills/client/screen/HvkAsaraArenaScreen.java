/*
 * Arena setup screen: the player picks a structure id from a scrollable list or types one, toggles
 * modifiers held as bits of a long mask, and then saves or starts through one configure packet.
 * The structure list and the modifier list each keep their own scroll offset. mouseClicked maps a
 * click to a row using the same row heights and origins as drawing, and mouseScrolled chooses the
 * list by the mouse's x. The score line at the bottom is recomputed from the mask every frame.
 */
package com.brirono.dealt_force_skills.client.screen;

import com.brirono.dealt_force_skills.arena.HvkAsaraArenaModifier;
import com.brirono.dealt_force_skills.network.C2S_ConfigureHvkAsaraArena;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_OpenHvkAsaraArena;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public final class HvkAsaraArenaScreen extends Screen {
    private static final int PANEL_WIDTH = 430;
    /**
     * The panel size is fixed; left and top are recomputed in init so the panel follows the
     * window.
     */
    private static final int PANEL_HEIGHT = 278;
    private final BlockPos pos;
    private final List<String> structures;
    /**
     * Holds one bit per modifier, indexed by ordinal, as tested in renderModifiers.
     */
    private long mask;
    private int left;
    private int top;
    private int structureScroll;
    private int modifierScroll;
    private EditBox structureBox;

    private HvkAsaraArenaScreen(S2C_OpenHvkAsaraArena msg) {
        super(Component.translatable("screen.dealt_force_skills.hvk_asara_arena"));
        this.pos = msg.pos();
        this.structures = List.copyOf(msg.structures());
        this.mask = HvkAsaraArenaModifier.sanitize(msg.modifierMask());
    }

    public static void open(S2C_OpenHvkAsaraArena msg) {
        Minecraft.getInstance().setScreen(new HvkAsaraArenaScreen(msg));
        // The selected structure is applied in a queued task, which first checks that the current
        // screen is still an arena screen and that its box exists.
        Minecraft.getInstance().execute(() -> {
            Screen current = Minecraft.getInstance().screen;
            if (current instanceof HvkAsaraArenaScreen screen && screen.structureBox != null) {
                screen.structureBox.setValue(msg.selectedStructure());
            }
        });
    }

    @Override
    protected void init() {
        left = (this.width - PANEL_WIDTH) / 2;
        top = (this.height - PANEL_HEIGHT) / 2;
        // The box field survives a resize, so its text is carried into the new box. On the first
        // init it is still null and the new box starts empty.
        String previousStructure = structureBox == null ? "" : structureBox.getValue();
        structureBox = addRenderableWidget(new EditBox(
                font,
                left + 10,
                top + 31,
                172,
                18,
                Component.translatable("screen.dealt_force_skills.hvk_asara_arena.structure")
        ));
        structureBox.setMaxLength(256);
        structureBox.setValue(previousStructure);

        // Save keeps the screen open; start sends with the start flag and then closes the screen.
        addRenderableWidget(Button.builder(
                Component.translatable("screen.dealt_force_skills.hvk_asara_arena.save"),
                button -> submit(false)
        ).bounds(left + 294, top + 250, 58, 18).build());
        addRenderableWidget(Button.builder(
                Component.translatable("screen.dealt_force_skills.hvk_asara_arena.start"),
                button -> submit(true)
        ).bounds(left + 358, top + 250, 62, 18).build());
    }

    /** Drawn once, first in render; super.render would otherwise draw it again over the panel. */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xEE16191C);
        graphics.fill(left + 1, top + 1, left + PANEL_WIDTH - 1, top + 24, 0xFF343A40);
        graphics.drawString(font, title, left + 9, top + 8, 0xFFF1F3F5, false);
        graphics.drawString(
                font,
                Component.translatable(
                        "screen.dealt_force_skills.hvk_asara_arena.score",
                        HvkAsaraArenaModifier.score(mask)
                ),
                left + 10,
                top + 253,
                0xFFF0C36B,
                false
        );
        renderStructures(graphics, mouseX, mouseY);
        renderModifiers(graphics, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    private void renderStructures(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = left + 10;
        int y0 = top + 55;
        if (structures.isEmpty()) {
            graphics.drawString(
                    font,
                    Component.translatable("screen.dealt_force_skills.hvk_asara_arena.no_structures"),
                    x + 4,
                    y0 + 5,
                    0xFFE9A0A0,
                    false
            );
            return;
        }
        // Nine rows of 20 pixels fill top + 55 to top + 235, the same band mouseClicked accepts.
        for (int row = 0; row < 9; row++) {
            int index = structureScroll + row;
            if (index >= structures.size()) break;
            int y = y0 + row * 20;
            String structureId = structures.get(index);
            // Highlighting compares with the box text, so typing an exact id also marks its row.
            boolean chosen = structureId.equals(structureBox.getValue());
            graphics.fill(x, y, x + 172, y + 18,
                    chosen ? 0xFF4B5D50 : row % 2 == 0 ? 0xFF252A2F : 0xFF202428);
            String displayName = HvkResourceDisplayNames.structure(structureId).getString();
            graphics.drawString(font, font.plainSubstrByWidth(displayName, 162), x + 5, y + 5, 0xFFE9ECEF, false);
        }
    }

    private void renderModifiers(GuiGraphics graphics, int mouseX, int mouseY) {
        HvkAsaraArenaModifier[] values = HvkAsaraArenaModifier.values();
        int x = left + 192;
        int y0 = top + 31;
        // Ten rows of 21 pixels span top + 31 to top + 241, matching the click band.
        for (int row = 0; row < 10; row++) {
            int index = modifierScroll + row;
            if (index >= values.length) break;
            HvkAsaraArenaModifier modifier = values[index];
            int y = y0 + row * 21;
            boolean selected = (mask & (1L << modifier.ordinal())) != 0L;
            graphics.fill(x, y, left + PANEL_WIDTH - 10, y + 19,
                    selected ? 0xFF435C48 : 0xFF24292E);
            graphics.drawString(font, Component.translatable(modifier.translationKey()),
                    x + 5, y + 5, selected ? 0xFFA8E6B7 : 0xFFE9ECEF, false);
            graphics.drawString(font, "+" + modifier.score(),
                    left + PANEL_WIDTH - 43, y + 5, 0xFFF0C36B, false);
            // The tooltip is drawn inside the loop, only for the row under the mouse.
            if (mouseX >= x && mouseX < left + PANEL_WIDTH - 10 && mouseY >= y && mouseY < y + 19) {
                graphics.renderTooltip(font,
                        Component.translatable(modifier.translationKey() + ".description"), mouseX, mouseY);
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button counts. A click inside the band but past the end of the list is
        // still consumed, so it does not reach other widgets.
        if (button == 0 && mouseX >= left + 10 && mouseX < left + 182
                && mouseY >= top + 55 && mouseY < top + 235) {
            // For example, a click at top + 100 gives row (100 - 55) / 20 = 2, which is index
            // structureScroll + 2.
            int row = (int) ((mouseY - (top + 55)) / 20);
            int index = structureScroll + row;
            if (index >= 0 && index < structures.size()) {
                structureBox.setValue(structures.get(index));
            }
            return true;
        }
        if (button == 0 && mouseX >= left + 192 && mouseX < left + PANEL_WIDTH - 10
                && mouseY >= top + 31 && mouseY < top + 241) {
            int row = (int) ((mouseY - (top + 31)) / 21);
            int index = modifierScroll + row;
            if (index >= 0 && index < HvkAsaraArenaModifier.values().length) {
                // The new mask comes from toggle and shows up in the next frame's row colours and
                // score.
                mask = HvkAsaraArenaModifier.toggle(mask, HvkAsaraArenaModifier.values()[index]);
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // x = left + 188 lies in the gap between the lists: the structure list ends at left + 182
        // and the modifier list starts at left + 192.
        if (mouseX < left + 188) {
            structureScroll = clampScroll(structureScroll, structures.size(), 9, scrollY);
        } else {
            modifierScroll = clampScroll(
                    modifierScroll, HvkAsaraArenaModifier.values().length, 10, scrollY);
        }
        return true;
    }

    /**
     * Moves one step per wheel event whatever the magnitude: a negative delta moves down, any
     * other value moves up. With 12 structures and 9 rows, the offset stays within 0..3.
     */
    private static int clampScroll(int current, int size, int visible, double delta) {
        int maxScroll = Math.max(0, size - visible);
        int next = current + (delta < 0.0D ? 1 : -1);
        return Math.max(0, Math.min(maxScroll, next));
    }

    /**
     * Sends the typed box value, which need not be one of the listed structures.
     */
    private void submit(boolean start) {
        NetworkHandler.sendToServer(new C2S_ConfigureHvkAsaraArena(
                pos, structureBox.getValue(), mask, start));
        if (start) onClose();
    }
}
