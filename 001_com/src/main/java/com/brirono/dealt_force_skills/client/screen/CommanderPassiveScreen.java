/*
 * Lets the player choose which characters' first commander passives are enabled, listing ten per
 * page as a two-column grid of toggle buttons. init builds every widget from the client-side
 * commander state. It is rerun through rebuildWidgets after each toggle or page change, and
 * whenever tick sees the state's revision counter move. A toggle updates the client state at once
 * and sends the new value to the server. Unless the limit is unlocked, at most four passives can
 * be enabled, and closing returns to the screen that opened this one.
 */
package com.brirono.dealt_force_skills.client.screen;

import com.brirono.dealt_force_skills.character.CharacterDefinition;
import com.brirono.dealt_force_skills.character.SkillDefinition;
import com.brirono.dealt_force_skills.character.commander.CommanderSkillChoice;
import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;
import com.brirono.dealt_force_skills.client.character.ClientCommanderState;
import com.brirono.dealt_force_skills.network.C2S_ToggleCommanderPassive;
import com.brirono.dealt_force_skills.network.NetworkHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class CommanderPassiveScreen extends Screen {

    /**
     * Ten buttons in two columns gives five rows, each 30 pixels apart, starting 54 pixels below
     * the panel top.
     */
    private static final int PAGE_SIZE = 10;

    private final Screen parent;
    /**
     * Zero-based page index that survives rebuilds; init clamps it, so a shrinking candidate list
     * never leaves it past the last page.
     */
    private int page;
    /**
     * State revision the current widgets were built from; tick compares it with the live revision
     * to decide whether to rebuild.
     */
    private long stateRevision;

    public CommanderPassiveScreen(Screen parent) {
        super(Component.translatable("screen.dealt_force_skills.commander.passive.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        stateRevision = ClientCommanderState.revision();
        List<CharacterDefinition> candidates = candidates();
        // Ceiling division: 23 candidates give (23 + 9) / 10 = 3 pages, and an empty list still
        // counts as one page, so the clamp below keeps page at 0.
        int pageCount = Math.max(1, (candidates.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        page = Math.max(0, Math.min(page, pageCount - 1));

        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int left = (this.width - panelWidth) / 2;
        int top = Math.max(6, (this.height - panelHeight) / 2);
        // Two buttons plus three 12-pixel gaps span the panel; a 320-wide panel gives (320 - 36) /
        // 2 = 142.
        int buttonWidth = Math.max(120, (panelWidth - 36) / 2);
        int start = page * PAGE_SIZE;
        int end = Math.min(candidates.size(), start + PAGE_SIZE);
        // These snapshots only set each button's active flag; the press handler re-reads the live
        // state.
        boolean unlimited = ClientCommanderState.passiveLimitUnlocked();
        int selectedCount = ClientCommanderState.enabledPassiveCount();
        for (int i = start; i < end; i++) {
            CharacterDefinition candidate = candidates.get(i);
            boolean selected = ClientCommanderState.isPassiveEnabled(candidate.id());
            int local = i - start;
            int column = local % 2;
            int row = local / 2;
            Button button = Button.builder(passiveLabel(candidate, selected), pressed -> {
                        // Reads the state at press time instead of the captured selected value.
                        boolean next = !ClientCommanderState.isPassiveEnabled(candidate.id());
                        // Enabling a fifth passive while the limit is locked does nothing, but
                        // disabling is always allowed.
                        if (next && !ClientCommanderState.passiveLimitUnlocked()
                                && ClientCommanderState.enabledPassiveCount() >= 4) {
                            return;
                        }
                        ClientCommanderState.setPassiveEnabled(candidate.id(), next);
                        NetworkHandler.sendToServer(new C2S_ToggleCommanderPassive(candidate.id(), next));
                        // Rebuilding refreshes every label, the active flags and the counter shown
                        // in render.
                        rebuildWidgets();
                    })
                    .bounds(left + 12 + column * (buttonWidth + 12), top + 54 + row * 30, buttonWidth, 24)
                    .tooltip(Tooltip.create(candidate.skill(CommanderSkillChoice.PASSIVE_1.skillSlot())
                            .map(SkillDefinition::displayDescription).orElse(Component.empty())))
                    .build();
            // Once four are chosen and the limit is locked, only the already selected buttons stay
            // clickable.
            button.active = selected || unlimited || selectedCount < 4;
            addRenderableWidget(button);
        }

        addRenderableWidget(Button.builder(Component.literal("<"), pressed -> {
                    this.page = Math.max(0, this.page - 1);
                    rebuildWidgets();
                })
                .bounds(left + 12, top + panelHeight - 32, 40, 24)
                .build());
        // Page indicator showing the current page out of the total; its action does nothing.
        addRenderableWidget(Button.builder(
                        Component.translatable("screen.dealt_force_skills.commander.passive.page", page + 1, pageCount),
                        pressed -> {
                        })
                .bounds(left + 58, top + panelHeight - 32, 120, 24)
                .build());
        addRenderableWidget(Button.builder(Component.literal(">"), pressed -> {
                    this.page = Math.min(pageCount - 1, this.page + 1);
                    rebuildWidgets();
                })
                .bounds(left + 184, top + panelHeight - 32, 40, 24)
                .build());
        // The back button sits 132 pixels from the right edge but never left of left + 230, which
        // keeps it clear of the ">" button ending at left + 224. On a 320-wide panel backX is left
        // + 230, giving a width of 78.
        int backX = Math.max(left + panelWidth - 132, left + 230);
        addRenderableWidget(Button.builder(Component.translatable("gui.back"), pressed -> onClose())
                .bounds(backX, top + panelHeight - 32, left + panelWidth - 12 - backX, 24)
                .build());
    }

    @Override
    public void tick() {
        super.tick();
        if (stateRevision != ClientCommanderState.revision()) {
            stateRevision = ClientCommanderState.revision();
            rebuildWidgets();
        }
    }

    /** Drawn once, first in render; super.render would otherwise draw it again over the panel. */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Calls the parent's background directly, because this class's override is empty.
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int left = (this.width - panelWidth) / 2;
        int top = Math.max(6, (this.height - panelHeight) / 2);
        // Dark translucent panel with a two-pixel accent bar along its top edge.
        graphics.fill(left, top, left + panelWidth, top + panelHeight, 0xF0141B22);
        graphics.fill(left, top, left + panelWidth, top + 2, 0xFF38BDF8);
        graphics.drawCenteredString(font, this.title, this.width / 2, top + 10, 0xFFFFFF);
        Component mode = ClientCommanderState.passiveLimitUnlocked()
                ? Component.translatable("screen.dealt_force_skills.commander.passive.unlimited")
                : Component.translatable("screen.dealt_force_skills.commander.passive.count",
                        ClientCommanderState.enabledPassiveCount(), 4);
        graphics.drawCenteredString(font, mode, this.width / 2, top + 30, 0xFFB8C5D1);
        // Widgets are drawn last, on top of the panel.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    private Component passiveLabel(CharacterDefinition candidate, boolean selected) {
        return Component.literal(selected ? "[x] " : "[ ] ")
                .withStyle(selected ? ChatFormatting.GREEN : ChatFormatting.GRAY)
                .append(candidate.displayName().copy().withStyle(ChatFormatting.WHITE));
    }

    private List<CharacterDefinition> candidates() {
        return CommanderStateManager.availableSources(CommanderSkillChoice.PASSIVE_1);
    }

    private int panelWidth() {
        // Keeps a 10-pixel margin per side, clamped to the range 320 to 620.
        return Math.min(620, Math.max(320, this.width - 20));
    }

    private int panelHeight() {
        // At most 250 high, leaving 6 pixels above and below on short windows.
        return Math.min(this.height - 12, 250);
    }

    @Override
    public void onClose() {
        // Returns to the opening screen instead of closing all screens.
        Minecraft.getInstance().setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}
