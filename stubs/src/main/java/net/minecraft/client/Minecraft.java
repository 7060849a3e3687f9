// Stand-in for Minecraft: net.minecraft.client.Minecraft, written from the calls of this project; not the real class.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The one integrated client: the local player and level (set by the host), the open screen, the options,
 * the font, what the crosshair points at, and a 960x540 GUI window.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public HitResult hitResult;
    public Entity crosshairPickEntity;
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final Gui gui = new Gui(this);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Window window = new Window(1L, 960, 540);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ClientPacketListener connection = new ClientPacketListener();
    private final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
    /** Resources come from the classpath, under assets/<namespace>/<path>. */
    private final ResourceManager resourceManager = location -> {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        ClassLoader loader = Minecraft.class.getClassLoader();
        if (loader.getResource(path) == null) return Optional.empty();
        return Optional.of(new Resource(() -> loader.getResourceAsStream(path)));
    };

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The account: the local player's name once one is set. */
    public User getUser() {
        return new User(player == null ? "Player" : player.getGameProfile().getName());
    }

    /** Work queued for the client thread; the host runs the client on one thread, so it runs at once. */
    public void execute(Runnable task) { task.run(); }

    public Window getWindow() { return window; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public ResourceManager getResourceManager() { return resourceManager; }

    /** The connection exists while a local player is in a world. */
    public ClientPacketListener getConnection() {
        return player == null ? null : connection;
    }

    /**
     * Opens a screen (null closes the open one). Listeners of ScreenEvent.Opening may swap the screen or
     * cancel the opening; the new screen is initialised with the window's GUI size.
     */
    public void setScreen(Screen next) {
        Screen old = this.screen;
        if (next != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(old, next);
            NeoForge.EVENT_BUS.post(event);
            if (event.isCanceled()) return;
            next = event.getNewScreen();
        }
        if (old != null && old != next) old.removed();
        this.screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /**
     * One client tick: the crosshair target is picked (there are no frames here to do it), the open
     * screen ticks, or with no screen the inventory key opens the inventory; then ClientTickEvent.Post.
     */
    public void tick() {
        gameRenderer.pick(1.0F);
        if (screen != null) {
            screen.tick();
        } else if (player != null) {
            while (options.keyInventory.consumeClick()) setScreen(new InventoryScreen(player));
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** The reload listeners registered by the mods (RegisterClientReloadListenersEvent). */
    public List<ResourceManagerReloadListener> reloadListeners() {
        return reloadListeners;
    }

    /** Reloads the resources: every registered reload listener is told. */
    public void reloadResourcePacks() {
        for (ResourceManagerReloadListener listener : reloadListeners) {
            listener.onResourceManagerReload(resourceManager);
        }
    }
}
