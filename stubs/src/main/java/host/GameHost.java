// Stand-in for the Minecraft/NeoForge game: loads the two mods as the loader does, runs a server and one integrated client, and reads commands.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.InterModEnqueueEvent;
import net.neoforged.fml.event.lifecycle.InterModProcessEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Usage: GameHost [--world DIR] [--mod ID[@VERSION] ...] [NAME[:LEVEL] ...]. Reads lines from standard input: "/command" runs a
 * command as the current player, "as NAME" changes the current player, "tick N" runs N ticks, "key NAME [N]"
 * presses a key mapping, "click X Y" clicks the open screen, "screen" prints it, "quit" stops.
 */
public final class GameHost {
    /** Other mods to count as loaded (ModList), given as ID or ID@VERSION: the compat code's "present" path. */
    public static final List<String> otherMods = new ArrayList<>();
    private final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();
    private final StringBuilder out = new StringBuilder();
    private MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private ServerPlayer current;
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private Screen shownScreen;
    private int mouseX;
    private int mouseY;
    private boolean stopped;

    public static void main(String[] args) throws IOException {
        Path world = null;
        List<String> players = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--world") && i + 1 < args.length) world = Path.of(args[++i]);
            else if (args[i].equals("--mod") && i + 1 < args.length) otherMods.add(args[++i]);
            else players.add(args[i]);
        }
        if (world == null) world = Files.createTempDirectory("gamehost-world");
        if (players.isEmpty()) players.add("Dev:4");
        GameHost host = new GameHost();
        System.out.print(host.start(world, players));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!host.stopped && (line = in.readLine()) != null) {
            System.out.print(host.run(line));
            System.out.flush();
        }
        if (!host.stopped) System.out.print(host.run("quit"));
    }

    /** Loads the mods, starts the server on the world folder and logs the players in; returns what was printed. */
    public String start(Path world, List<String> players) {
        System.setProperty("dfs.gameDir", System.getProperty("dfs.gameDir", world.toAbsolutePath().toString()));
        // As in the game, its own items are registered before any mod loads.
        net.minecraft.world.item.Items.AIR.asItem();
        loadMods();
        Minecraft mc = Minecraft.getInstance();
        for (Registry<?> registry : BuiltInRegistries.inLoadOrder()) postModBusEvent(new RegisterEvent(registry.key(), registry));
        postModBusEvent(new EntityAttributeCreationEvent());
        postModBusEvent(new RegisterPayloadHandlersEvent());
        postModBusEvent(new FMLCommonSetupEvent());
        postModBusEvent(new FMLClientSetupEvent());
        postModBusEvent(new RegisterKeyMappingsEvent(keyMappings));
        postModBusEvent(new RegisterGuiLayersEvent(mc.gui.layers()));
        postModBusEvent(new EntityRenderersEvent.RegisterRenderers(mc.getEntityRenderDispatcher()));
        postModBusEvent(new RegisterClientReloadListenersEvent(mc.reloadListeners()));
        postModBusEvent(new InterModEnqueueEvent());
        postModBusEvent(new InterModProcessEvent());
        mc.reloadResourcePacks();
        server = new MinecraftServer(world);
        net.neoforged.neoforge.server.ServerLifecycleHooks.handleServerAboutToStart(server);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        VanillaCommands.register(dispatcher);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        line("[host] server started on " + world.toAbsolutePath());
        for (String spec : players) addPlayer(spec);
        return take();
    }

    /** Runs one input line and returns what it printed. */
    public String run(String input) {
        String line = input.strip();
        try {
            if (line.isEmpty() || line.startsWith("#")) return take();
            if (line.startsWith("/")) command(line.substring(1));
            else if (line.startsWith("as ")) switchTo(line.substring(3).strip());
            else if (line.startsWith("hold ")) hold(line.substring(5).strip());
            else if (line.startsWith("place ")) place(line.substring(6).strip().split("\\s+"));
            else if (line.equals("use") || line.startsWith("use ")) use(line.substring(3).strip());
            else if (line.startsWith("mouse ")) mouse(line.substring(6).strip());
            else if (line.startsWith("sprint ")) sprint(Integer.parseInt(line.substring(7).strip()));
            else if (line.equals("entities") || line.startsWith("entities ")) entities(line.substring(8).strip());
            else if (line.startsWith("tick")) tick(line.length() > 4 ? Integer.parseInt(line.substring(4).strip()) : 1);
            else if (line.startsWith("key ")) key(line.substring(4).strip());
            else if (line.startsWith("click ")) click(line.substring(6).strip().split("\\s+"));
            else if (line.equals("screen")) screen();
            else if (line.equals("quit")) stop();
            else line("[host] unknown input: " + line);
        } catch (RuntimeException e) {
            line("[host] error: " + e);
        }
        flushSent();
        return take();
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer player(String name) { return server.getPlayerList().getPlayerByName(name); }

    /** Logs a player in as "NAME" or "NAME:LEVEL" (the arguments' form) and returns what was printed. */
    public String login(String spec) {
        addPlayer(spec);
        return take();
    }

    private void addPlayer(String spec) {
        String[] parts = spec.split(":");
        String name = parts[0];
        int level = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        Path saved = playerFile(profile);
        if (Files.exists(saved)) {
            try {
                player.load(net.minecraft.nbt.TagParser.parseTag(Files.readString(saved)));
            } catch (IOException | CommandSyntaxException e) {
                line("[host] could not read " + saved + ": " + e.getMessage());
            }
        }
        server.getPlayerList().op(profile, level);
        server.getPlayerList().getPlayers().add(player);
        server.overworld().addFreshEntity(player);
        line("[host] " + name + " joined (permission level " + level + ")");
        if (current == null) {
            current = player;
            Minecraft mc = Minecraft.getInstance();
            mc.level = new ClientLevel(server.overworld().dimension(), server.overworld());
            mc.player = new LocalPlayer(mc.level, profile);
            mc.level.addFreshEntity(mc.player);
            line("[host] " + name + " is on the integrated client");
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.player));
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        flushSent();
    }

    /** Puts one of the item (a registry id; "none" for an empty hand) into the current player's held slot. */
    private void hold(String id) {
        net.minecraft.world.item.Item item = id.equals("none") ? null
                : BuiltInRegistries.ITEM.get(net.minecraft.resources.ResourceLocation.tryParse(id));
        if (!id.equals("none") && (item == null || item == net.minecraft.world.item.Items.AIR)) {
            line("[host] no item " + id);
            return;
        }
        current.getInventory().setItem(current.getInventory().selected,
                item == null ? net.minecraft.world.item.ItemStack.EMPTY : new net.minecraft.world.item.ItemStack(item));
        line("[host] " + current.getGameProfile().getName() + " holds " + id);
    }

    /** Sets the block (a registry id) at X Y Z in the current player's level, as a player's placing does: Level.setBlock. */
    private void place(String[] args) {
        net.minecraft.world.level.block.Block block = BuiltInRegistries.BLOCK.get(net.minecraft.resources.ResourceLocation.tryParse(args[0]));
        if (block == null) {
            line("[host] no block " + args[0]);
            return;
        }
        net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        current.level().setBlock(pos, block.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_ALL);
        line("[host] " + current.getGameProfile().getName() + " placed " + args[0] + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }

    /**
     * "use": the current player uses the item in the main hand (Item.use; the stack it returns goes into the hand).
     * "use X Y Z": the player right-clicks the block there, on its top face (the block's use).
     */
    private void use(String xyz) {
        String name = current.getGameProfile().getName();
        if (xyz.isEmpty()) {
            net.minecraft.world.item.ItemStack held = current.getMainHandItem();
            net.minecraft.world.item.Item item = held.getItem();
            var event = NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickItem(current, net.minecraft.world.InteractionHand.MAIN_HAND));
            if (event.isCanceled()) {
                line("[host] " + name + " could not use " + BuiltInRegistries.ITEM.getKey(item) + ": cancelled");
                return;
            }
            var result = item.use(current.level(), current, net.minecraft.world.InteractionHand.MAIN_HAND);
            if (result.getObject() != held) current.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND, result.getObject());
            line("[host] " + name + " used " + BuiltInRegistries.ITEM.getKey(item) + ": " + result.getResult());
            return;
        }
        String[] p = xyz.split("\\s+");
        net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        var state = current.level().getBlockState(pos);
        var hit = new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.atCenterOf(pos), net.minecraft.core.Direction.UP, pos, false);
        var event = NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickBlock(current, net.minecraft.world.InteractionHand.MAIN_HAND, pos, hit));
        if (event.isCanceled()) {
            line("[host] " + name + " could not use the block at " + xyz + ": cancelled");
            return;
        }
        net.minecraft.world.InteractionResult result = state.getBlock().use(state, current.level(), pos, current, hit);
        line("[host] " + name + " used the block at " + xyz + " (" + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + "): " + result);
    }

    private void switchTo(String name) {
        ServerPlayer p = player(name);
        if (p == null) line("[host] no player " + name);
        else {
            current = p;
            line("[host] now acting as " + name);
        }
    }

    private void command(String command) {
        int level = server.getPlayerList().getOpLevel(current.getGameProfile());
        CommandSourceStack source = new CommandSourceStack(server, current, current.getGameProfile().getName(), level);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            line("[chat " + current.getGameProfile().getName() + "] " + e.getMessage());
        }
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
            server.tickServer();
            for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) {
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
            }
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) {
                if (p.isDeadOrDying()) respawn(p);
            }
            Minecraft mc = Minecraft.getInstance();
            if (mc.level != null) mc.level.tick();
            mc.tick();
        }
        line("[host] ticked " + n);
    }

    /** A dead player respawns at once, as a new player object: Clone, then PlayerRespawnEvent. */
    private void respawn(ServerPlayer dead) {
        ServerPlayer fresh = new ServerPlayer(server, server.overworld(), dead.getGameProfile());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, dead, true));
        dead.remove(net.minecraft.world.entity.Entity.RemovalReason.KILLED);
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(dead), fresh);
        server.overworld().addFreshEntity(fresh);
        if (current == dead) current = fresh;
        line("[host] " + dead.getGameProfile().getName() + " died and respawned");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
    }

    /** Taps a registered key mapping (by its name, e.g. key.dealt_force_skills.character_select): down for one client tick, then up for one. */
    private void key(String name) {
        // "key NAME N" holds the mapping down for N client ticks before it is let go.
        int held = 1;
        if (name.matches("\\S+\\s+\\d+")) {
            held = Integer.parseInt(name.split("\\s+")[1]);
            name = name.split("\\s+")[0];
        }
        net.minecraft.client.Options options = Minecraft.getInstance().options;
        List<KeyMapping> all = new ArrayList<>(keyMappings);
        all.addAll(List.of(options.keyJump, options.keyAttack, options.keyUse, options.keyDrop, options.keySwapOffhand, options.keyInventory));
        for (KeyMapping k : all) {
            if (k.getName().equals(name) || k.getName().endsWith("." + name)) {
                k.setDown(true);
                k.click();
                for (int i = 0; i < held; i++) Minecraft.getInstance().tick();
                k.setDown(false);
                Minecraft.getInstance().tick();
                line("[host] pressed " + k.getName());
                return;
            }
        }
        if (name.length() == 1 || name.equals("escape") || name.equals("backspace")) {
            // A plain key (a letter or digit: its key code is its upper-case character; escape is 256, backspace 259) goes
            // to the open screen, or is held down for a client tick and a tick up when no screen is open.
            int code = name.equals("escape") ? 256 : name.equals("backspace") ? 259 : Character.toUpperCase(name.charAt(0));
            Minecraft mc = Minecraft.getInstance();
            if (mc.screen != null) {
                // As in the game, a key that types a character also delivers it to the screen.
                // Held for N ticks, it repeats N times, as a held key does.
                for (int i = 0; i < held && mc.screen != null; i++) {
                    if (!mc.screen.keyPressed(code, 0, 0) && name.length() == 1 && mc.screen != null) mc.screen.charTyped(name.charAt(0), 0);
                }
            } else {
                com.mojang.blaze3d.platform.InputConstants.setKeyDown(code, true);
                mc.tick();
                com.mojang.blaze3d.platform.InputConstants.setKeyDown(code, false);
                mc.tick();
            }
            line("[host] pressed " + name);
            return;
        }
        line("[host] no key mapping " + name + "; registered: " + keyMappings.stream().map(KeyMapping::getName).toList());
    }

    /**
     * "mouse left|right|middle", with no screen open: the mouse-button event the game posts for a press, then for a
     * release. A press that no listener cancels holds the key mapping bound to the button (attack, use) down for a client tick.
     */
    private void mouse(String name) {
        int button = List.of("left", "right", "middle").indexOf(name);
        Minecraft mc = Minecraft.getInstance();
        if (button < 0 || mc.screen != null) {
            line(button < 0 ? "[host] no mouse button " + name + "; left, right or middle" : "[host] a screen is open: click X Y clicks it");
            return;
        }
        KeyMapping bound = button == 0 ? mc.options.keyAttack : button == 1 ? mc.options.keyUse : null;
        boolean taken = NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.InputEvent.MouseButton.Pre(button, 1)).isCanceled();
        if (!taken && bound != null) {
            bound.setDown(true);
            bound.click();
        }
        mc.tick();
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.InputEvent.MouseButton.Pre(button, 0));
        if (bound != null) bound.setDown(false);
        mc.tick();
        line("[host] mouse " + name + " pressed and released" + (taken ? " (taken by a listener)" : ""));
    }

    /**
     * "sprint N": the current player sprints straight ahead (level, where it faces) for N ticks at the game's speed on
     * the ground: movement speed x 1.3 (sprinting) x 0.98 (forward input) / 0.454 (ground drag) a tick, 5.6 blocks a
     * second at the base speed. A block in the way stops the step; every step is followed by a tick.
     */
    private void sprint(int n) {
        ServerPlayer p = current;
        net.minecraft.world.phys.Vec3 from = p.position();
        int mark = out.length();
        p.setSprinting(true);
        for (int i = 0; i < n && p == current; i++) {
            double speed = p.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED) * 1.3 * 0.98 / 0.454;
            net.minecraft.world.phys.Vec3 step = net.minecraft.world.phys.Vec3.directionFromRotation(0.0F, p.getYRot()).scale(speed);
            if (p.level().noCollision(p, p.getBoundingBox().move(step.x, 0.0, step.z))) p.setPos(p.getX() + step.x, p.getY(), p.getZ() + step.z);
            tick(1);
        }
        p.setSprinting(false);
        String during = out.substring(mark).replace("[host] ticked 1\n", "");
        out.setLength(mark);
        out.append(during);
        line(String.format(java.util.Locale.ROOT, "[host] %s sprinted %d ticks from %.2f %.2f %.2f to %.2f %.2f %.2f", p.getGameProfile().getName(), n,
                from.x, from.y, from.z, p.getX(), p.getY(), p.getZ()));
    }

    /** "entities [RADIUS]": each entity within RADIUS blocks (32 by default) of the current player, with its type id, position and health. */
    private void entities(String radius) {
        double r = radius.isEmpty() ? 32.0 : Double.parseDouble(radius);
        line("[host] entities within " + (radius.isEmpty() ? "32" : radius) + " blocks of " + current.getGameProfile().getName() + ":");
        for (net.minecraft.world.entity.Entity e : current.serverLevel().getAllEntities()) {
            if (e.distanceToSqr(current) > r * r) continue;
            Object type = e instanceof net.minecraft.world.entity.player.Player player ? "minecraft:player " + player.getGameProfile().getName()
                    : BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
            String health = e instanceof net.minecraft.world.entity.LivingEntity living
                    ? String.format(java.util.Locale.ROOT, ", health %.1f/%.1f", living.getHealth(), living.getMaxHealth()) : "";
            line(String.format(java.util.Locale.ROOT, "  %s at %.2f %.2f %.2f%s", type, e.getX(), e.getY(), e.getZ(), health));
        }
    }

    private void click(String[] xy) {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) {
            line("[host] no screen is open");
            return;
        }
        mouseX = Integer.parseInt(xy[0]);
        mouseY = Integer.parseInt(xy[1]);
        boolean handled = screen.mouseClicked(mouseX, mouseY, 0);
        screen.mouseReleased(mouseX, mouseY, 0);
        line("[host] clicked " + mouseX + " " + mouseY + (handled ? "" : " (not handled)"));
    }

    /** Draws one frame (entities, world stages, HUD, open screen) and prints the text drawn. */
    private void screen() {
        Minecraft mc = Minecraft.getInstance();
        mc.gameRenderer.pick(1.0F); // as each frame of the game does
        DeltaTracker delta = runsNormally -> 1.0F;
        Camera camera = mc.gameRenderer.getMainCamera();
        // The entities the client level holds within view distance are drawn first.
        if (mc.player != null) {
            net.minecraft.world.phys.Vec3 eye = camera.getPosition();
            for (net.minecraft.world.entity.Entity e : mc.level.getEntities(mc.player, mc.player.getBoundingBox().inflate(server.getPlayerList().getViewDistance() * 16), x -> true)) {
                mc.getEntityRenderDispatcher().render(e, e.getX() - eye.x, e.getY() - eye.y, e.getZ() - eye.z, e.getYRot(), 1.0F,
                        new com.mojang.blaze3d.vertex.PoseStack(), mc.renderBuffers().bufferSource(), net.minecraft.client.renderer.LightTexture.FULL_BRIGHT);
            }
        }
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new com.mojang.blaze3d.vertex.PoseStack(), new org.joml.Matrix4f(), delta, camera));
        }
        GuiGraphics g = new GuiGraphics(mc, mc.renderBuffers().bufferSource());
        mc.gui.render(g, delta);
        if (mc.screen != null) {
            mc.screen.render(g, mouseX, mouseY, 1.0F);
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ScreenEvent.Render.Post(mc.screen, g, mouseX, mouseY, 1.0F));
        }
        line("[screen] " + (mc.screen == null ? "none (HUD only)" : mc.screen.getClass().getSimpleName()));
        for (GuiGraphics.DrawnText t : g.drawnText()) line("  " + t.x() + "," + t.y() + " " + t.text());
    }

    private void stop() {
        for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
            server.getPlayerList().getPlayers().remove(p);
            try {
                Files.createDirectories(playerFile(p.getGameProfile()).getParent());
                Files.writeString(playerFile(p.getGameProfile()), p.saveWithoutId(new net.minecraft.nbt.CompoundTag()).toString());
            } catch (IOException e) {
                line("[host] could not save " + p.getGameProfile().getName() + ": " + e.getMessage());
            }
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.saveEverything();
        stopped = true;
        line("[host] stopped");
    }

    /** Where a player's data is kept between runs, as the game keeps it in the world folder. */
    private Path playerFile(GameProfile profile) {
        return server.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT).resolve("playerdata").resolve(profile.getId() + ".snbt");
    }

    /**
     * Prints what each player was sent since the last look (chat lines and payloads), what the client showed its
     * player (chat and action bar), and a screen that opened or closed. The client's player gets its inventory and experience.
     */
    private void flushSent() {
        Screen open = Minecraft.getInstance().screen;
        if (open != shownScreen) {
            shownScreen = open;
            line("[screen] " + (open == null ? "closed" : "opened " + open.getClass().getSimpleName()));
        }
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.syncToClient();
            for (Object o : p.sent) {
                String who = p.getGameProfile().getName();
                if (o instanceof Component c) line("[chat " + who + "] " + c.getString());
                else line("[packet " + who + "] " + o.getClass().getSimpleName());
            }
            p.sent.clear();
        }
        LocalPlayer local = Minecraft.getInstance().player;
        if (local != null) {
            for (Component c : local.shown) line("[client " + local.getGameProfile().getName() + "] " + c.getString());
            local.shown.clear();
        }
    }

    private void postModBusEvent(Event event) {
        for (IEventBus bus : modBuses.values()) bus.post(event);
    }

    /** Finds the @Mod and @EventBusSubscriber classes on the class path and wires them as the loader does. */
    private void loadMods() {
        List<Class<?>> classes = scanClasses();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && List.of(mod.dist()).contains(Dist.CLIENT)) {
                modBuses.computeIfAbsent(mod.value(), id -> BusBuilder.builder().build());
                containers.computeIfAbsent(mod.value(), id -> new ModContainer(id, modBuses.get(id)));
            }
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && List.of(mod.dist()).contains(Dist.CLIENT)) construct(c, modBuses.get(mod.value()), containers.get(mod.value()));
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !List.of(sub.value()).contains(Dist.CLIENT)) continue;
            IEventBus bus = sub.bus() == EventBusSubscriber.Bus.MOD ? modBuses.get(sub.modid()) : NeoForge.EVENT_BUS;
            if (bus == null) {
                line("[host] no mod " + sub.modid() + " for " + c.getName());
                continue;
            }
            bus.register(c);
        }
        for (String spec : otherMods) {
            String[] idVersion = spec.split("@", 2);
            new ModContainer(idVersion[0], BusBuilder.builder().build(), idVersion.length > 1 ? idVersion[1] : "1.0");
        }
        line("[host] loaded mods " + modBuses.keySet() + (otherMods.isEmpty() ? "" : " and " + otherMods));
    }

    private static void construct(Class<?> c, IEventBus bus, ModContainer container) {
        try {
            for (var ctor : c.getConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                Object[] args = new Object[p.length];
                for (int i = 0; i < p.length; i++) {
                    args[i] = p[i] == IEventBus.class ? bus : p[i] == ModContainer.class ? container : p[i] == Dist.class ? Dist.CLIENT : null;
                }
                ctor.newInstance(args);
                return;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("could not construct mod " + c.getName(), e);
        }
    }

    private static List<Class<?>> scanClasses() {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = GameHost.class.getClassLoader();
        Path root;
        try {
            root = Path.of(GameHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    String rel = root.relativize(f).toString().replace(File.separatorChar, '/');
                    if (!rel.endsWith(".class") || rel.matches(".*\\$\\d.*") || !(rel.startsWith("ralrator/") || rel.startsWith("com/brirono/"))) continue;
                    try {
                        found.add(Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.'), false, loader));
                    } catch (Throwable ignored) {
                        // A class that cannot be loaded is no mod and no subscriber.
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        found.sort((a, b) -> a.getName().compareTo(b.getName()));
        return found;
    }

    private void line(String s) {
        out.append(s).append('\n');
    }

    private String take() {
        String s = out.toString();
        out.setLength(0);
        return s;
    }
}
