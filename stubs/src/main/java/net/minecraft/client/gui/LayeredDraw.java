// Stand-in for Minecraft: net.minecraft.client.gui.LayeredDraw, written from the calls of this project; not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

/** An ordered list of named HUD layers, drawn first to last. */
public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
    }

    public record NamedLayer(ResourceLocation name, Layer layer) {
    }

    private final List<NamedLayer> layers = new ArrayList<>();

    public LayeredDraw add(ResourceLocation name, Layer layer) {
        layers.add(new NamedLayer(name, layer));
        return this;
    }

    /** Puts the layer right after the named one (at the end when that one is absent). */
    public LayeredDraw addAbove(ResourceLocation other, ResourceLocation name, Layer layer) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).name().equals(other)) {
                layers.add(i + 1, new NamedLayer(name, layer));
                return this;
            }
        }
        return add(name, layer);
    }

    public List<NamedLayer> layers() {
        return List.copyOf(layers);
    }
}
