/*
 * Small menu with two centred buttons, each sending a C2S_GtiSpecialOperationsAction packet with
 * both numeric arguments zero. The base button first calls
 * SpecialOperationsBaseScreen.prepareGtiAccess and then sends OPEN_BASE, while the market button
 * only sends OPEN_MARKET. The constructor is private, so instances come only from open, which
 * replaces the current screen.
 */
package com.brirono.dealt_force_skills.client.screen;

import com.brirono.dealt_force_skills.network.C2S_GtiSpecialOperationsAction;
import com.brirono.dealt_force_skills.network.NetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class GtiSpecialOperationsScreen extends Screen {
    private GtiSpecialOperationsScreen() { super(Component.translatable("screen.dealt_force_skills.gti.title")); }
    public static void open() { Minecraft.getInstance().setScreen(new GtiSpecialOperationsScreen()); }
    @Override protected void init() {
        // Both buttons are 180 wide and centred, one starting 26 pixels above the middle and one 6
        // below, leaving a 12-pixel gap.
        int x = width / 2 - 90;
        addRenderableWidget(Button.builder(Component.translatable("screen.dealt_force_skills.gti.base"), b -> send(C2S_GtiSpecialOperationsAction.Action.OPEN_BASE)).bounds(x, height / 2 - 26, 180, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.dealt_force_skills.gti.market"), b -> send(C2S_GtiSpecialOperationsAction.Action.OPEN_MARKET)).bounds(x, height / 2 + 6, 180, 20).build());
    }
    private void send(C2S_GtiSpecialOperationsAction.Action action) {
        // Runs before the packet goes out, and only for the base action.
        if (action == C2S_GtiSpecialOperationsAction.Action.OPEN_BASE) SpecialOperationsBaseScreen.prepareGtiAccess();
        NetworkHandler.sendToServer(new C2S_GtiSpecialOperationsAction(action, 0, 0));
    }
    /**
     * Drawn once, first in render; super.render would otherwise draw it again over the title.
     */
    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }
    /**
     * Background first, then the title 55 pixels above centre, then the buttons on top.
     */
    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { super.renderBackground(graphics, mouseX, mouseY, partialTick); graphics.drawCenteredString(font, title, width / 2, height / 2 - 55, 0xffffff); super.render(graphics, mouseX, mouseY, partialTick); }
    @Override public boolean isPauseScreen() { return false; }
}
