/*
 * Mod entry point. The constructor registers items, entities, the inter-mod listener and the
 * server-side event handlers, and on the client it runs a client setup class by reflection. Static
 * flags hold mod-wide switches that other classes read, and a whitelist plus a provider map record
 * which mods are configurable. Server events drive the rest. Starting initializes world data.
 * Login initializes economy and character data, syncs markers and reports broken files. Logout
 * removes the player's marker, and each tick broadcasts markers when MarkerManager asks for it.
 */
package ralrator.DeltaForce.java;

import ralrator.DeltaForce.java.client.screen.IConfigProvider;
import ralrator.DeltaForce.java.command.DFCommand;
import ralrator.DeltaForce.java.dfgame.DFGameManager;
import ralrator.DeltaForce.java.entity.DeltaForceEntities;
import ralrator.DeltaForce.java.item.DeltaForceItems;
import ralrator.DeltaForce.java.network.DeltaForceNetwork;
import ralrator.DeltaForce.java.network.MarkerManager;

import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.InterModProcessEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod(DeltaForce.MODID)
public class DeltaForce {
    public static final String MODID = "deltaforce";

    /**
     * Assigned by the constructor, so it is null until the mod is constructed.
     */
    private static DeltaForce instance;

    private static boolean dfGameEnabled = false;

    private static boolean dfLockAllScreens = false;

    private static boolean dfCustomInventory = false;

    /**
     * Unlike the other flags this one is volatile, so a change made on one thread is visible to
     * readers on other threads.
     */
    private static volatile boolean dfMainEnabled = false;

    private static boolean debugMode = false;

    private static boolean allowAdminDebug = false;

    /**
     * Starts with this mod and the skills mod. It grows through registerConfigurableMod and
     * through inter-mod messages.
     */
    private static final java.util.Set<String> configWhitelist = new java.util.HashSet<>(java.util.Arrays.asList("deltaforce", "dealt_force_skills"));

    private static final java.util.Map<String, IConfigProvider> configProviders = new java.util.HashMap<>();

    public DeltaForce(IEventBus modEventBus, ModContainer modContainer) {
        instance = this;

        // Registered on the mod bus, so whitelist requests from other mods are collected during
        // inter-mod processing.
        modEventBus.addListener(this::onInterModProcess);

        DeltaForceItems.register(modEventBus);
        DeltaForceEntities.ENTITY_TYPES.register(modEventBus);

        // Registering the instance subscribes its annotated methods. AdminDebugManager needs its
        // own registered instance for its handlers.
        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.register(new AdminDebugManager());

        // The client setup is looked up by name so a dedicated server never links client classes.
        // Any failure is logged and construction continues.
        if (FMLEnvironment.dist.isClient()) {
            try {
                Class<?> clientSetup = Class.forName("ralrator.DeltaForce.java.client.DeltaForceClientSetup");
                clientSetup.getMethod("init", IEventBus.class, ModContainer.class)
                        .invoke(null, modEventBus, modContainer);
            } catch (Exception e) {
                org.slf4j.LoggerFactory.getLogger(DeltaForce.class).error("客户端初始化失败", e);
            }
        }
    }

    public static DeltaForce getInstance() {
        return instance;
    }

    public static void setDFGame(boolean enabled) {
        dfGameEnabled = enabled;
    }

    public static boolean isDFGameEnabled() {
        return dfGameEnabled;
    }

    public static void setDFLockAllScreens(boolean enabled) {
        dfLockAllScreens = enabled;
    }

    public static boolean isDFLockAllScreensEnabled() {
        return dfLockAllScreens;
    }

    public static void setDFCustomInventory(boolean enabled) {
        dfCustomInventory = enabled;
    }

    public static boolean isDFCustomInventoryEnabled() {
        return dfCustomInventory;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setAllowAdminDebug(boolean enabled) {
        allowAdminDebug = enabled;
    }

    public static boolean isAllowAdminDebug() {
        return allowAdminDebug;
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Passes the world root, and DataInitializer resolves the mod data folder beneath it.
        DataInitializer.init(event.getServer().getWorldPath(LevelResource.ROOT));
    }

    public static void setDFMain(boolean enabled) {
        dfMainEnabled = enabled;

        // The client hook is attempted on every call. Where the class or method is absent, the
        // exception is swallowed and only the flag changes.
        try {
            Class<?> clientSetup = Class.forName("ralrator.DeltaForce.java.client.DeltaForceClientSetup");
            clientSetup.getMethod("onDfMainChanged", boolean.class).invoke(null, enabled);
        } catch (Exception ignored) {
        }
    }

    public static boolean isDFMainEnabled() {
        return dfMainEnabled;
    }

    /**
     * Returns the live set itself, so changes made by a caller affect the whitelist.
     */
    public static java.util.Set<String> getConfigWhitelist() {
        return configWhitelist;
    }

    public static void registerConfigurableMod(String modId) {
        configWhitelist.add(modId);
    }

    public static boolean isConfigWhitelisted(String modId) {
        return configWhitelist.contains(modId);
    }

    public static void registerConfigProvider(String modId, IConfigProvider provider) {
        configProviders.put(modId, provider);
    }

    public static IConfigProvider getConfigProvider(String modId) {
        return configProviders.get(modId);
    }

    public static java.util.Map<String, IConfigProvider> getConfigProviders() {
        return configProviders;
    }

    private void onInterModProcess(InterModProcessEvent event) {
        // Only messages whose method is register_configurable are taken, and each supplier must
        // yield a String or the cast throws.
        net.neoforged.fml.InterModComms.getMessages(MODID, method -> method.equals("register_configurable"))
            .forEach(msg -> {
                String modId = (String) msg.messageSupplier().get();
                configWhitelist.add(modId);
            });
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        DFCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        String playerName = player.getGameProfile().getName();

        // Economy data is keyed by the profile name rather than the UUID.
        ralrator.DeltaForce.java.Eeconomy.EeconomyManager.getInstance().initPlayerData(playerName);

        // The character store is initialized again on every login, not only the first one.
        ralrator.DeltaForce.java.data.PlayerCharacterStore.init();

        if (player instanceof net.minecraft.server.level.ServerPlayer sp) {
            DeltaForceNetwork.syncMarkers(sp);
        }

        // Each economy file recorded as failed is shown to the joining player with its .no path as
        // a click-to-copy link, and is also logged.
        var failedFiles = ralrator.DeltaForce.java.Eeconomy.EeconomyManager.getInstance().getFailedFiles();
        if (!failedFiles.isEmpty()) {
            for (var f : failedFiles) {
                player.sendSystemMessage(net.minecraft.network.chat.Component.literal("§c[DF] 文件 ")
                        .append(net.minecraft.network.chat.Component.literal(f.fileName)
                                .withStyle(style -> style.withUnderlined(true)))
                        .append(net.minecraft.network.chat.Component.literal(" 损坏，文件路径: "))
                        .append(net.minecraft.network.chat.Component.literal(f.filePath + ".no")
                                .withStyle(style -> style
                                        .withClickEvent(new net.minecraft.network.chat.ClickEvent(
                                                net.minecraft.network.chat.ClickEvent.Action.COPY_TO_CLIPBOARD,
                                                f.filePath + ".no"))
                                        .withUnderlined(true))));

                org.slf4j.LoggerFactory.getLogger(DeltaForce.class)
                        .warn("[DF] 文件 {} 损坏，路径: {}.no", f.fileName, f.filePath);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof net.minecraft.server.level.ServerPlayer player) {
            // The leaver's marker is removed and the remaining set is broadcast. Their admin
            // verification is also cleared, so it does not carry over to a later login.
            MarkerManager.removeMarker(player.getUUID());
            DeltaForceNetwork.broadcastMarkers(player.getServer());
            DeltaForceNetwork.clearPlayerAdminVerification(player.getUUID());
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        String playerName = player.getGameProfile().getName();

        // A respawn resets the game health value to 100, again keyed by player name.
        DFGameManager.setHealth(playerName, 100.0);
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Markers are cleared on shutdown, so none survive into the next server start in the same
        // process.
        MarkerManager.clearAll();
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Broadcasting happens only on ticks where the marker tick returns true, not on every
        // tick.
        if (MarkerManager.tick()) {
            var server = event.getServer();
            if (server != null) {
                DeltaForceNetwork.broadcastMarkers(server);
            }
        }
    }
}
