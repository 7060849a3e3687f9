// Stand-in for Minecraft: net.minecraft.client.gui.Gui, written from the calls of this project; not the real class.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The in-game HUD: the vanilla layers (which draw nothing here) and the layers the mods register. Each
 * layer is followed by RenderGuiLayerEvent.Post, the whole HUD by RenderGuiEvent.Post.
 */
public class Gui {
    private final Minecraft minecraft;
    private final LayeredDraw layers = new LayeredDraw()
            .add(VanillaGuiLayers.HOTBAR, (g, d) -> { })
            .add(VanillaGuiLayers.CHAT, (g, d) -> { });

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The layer list, handed to RegisterGuiLayersEvent. */
    public LayeredDraw layers() { return layers; }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (minecraft.options.hideGui) return;
        for (LayeredDraw.NamedLayer named : layers.layers()) {
            named.layer().render(graphics, deltaTracker);
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(graphics, deltaTracker, named.name(), named.layer()));
        }
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, deltaTracker));
    }
}
