/*
 * Serves as the NeoForge mod entry point. The constructor registers items, creative tabs and
 * entity types on the mod bus, then subscribes this instance to the game event bus so its handlers
 * react to server start, commands, login, logout, respawn, shutdown and ticks. Those handlers pass
 * work on to the economy, character store, game, marker and network managers. Static flags expose
 * global game-mode switches to the rest of the mod.
 */
package ralrator.DeltaForce.java;

import ralrator.DeltaForce.java.Eeconomy.EeconomyManager;
import ralrator.DeltaForce.java.command.DFCommand;
import ralrator.DeltaForce.java.data.PlayerCharacterStore;
import ralrator.DeltaForce.java.dfgame.DFGameManager;
import ralrator.DeltaForce.java.entity.DeltaForceEntities;
import ralrator.DeltaForce.java.item.DeltaForceItems;
import ralrator.DeltaForce.java.item.creative.DeltaForceCreativeTabs;
import ralrator.DeltaForce.java.network.DeltaForceNetwork;
import ralrator.DeltaForce.java.network.MarkerManager;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.LoggerFactory;

/**
 * 主mod类，使用NeoForge的@Mod注解标识
 */
@Mod(DeltaForce.MODID)
public class DeltaForce {
    // 模组ID，用于唯一标识模组
    public static final String MODID = "deltaforce";

    // 静态单例实例
    private static DeltaForce instance;

    /**
     * Plain static flags that default to false on each load and are not persisted; they are set
     * and read only through the accessors below.
     */
    private static boolean dfGameEnabled = false;
    private static boolean dfLockAllScreens = false;
    private static boolean dfCustomInventory = false;
    private static boolean dfMainEnabled = false;

    /**
     * 构造函数，mod加载时执行
     * @param modEventBus mod事件总线
     * @param modContainer mod容器
     */
    public DeltaForce(IEventBus modEventBus, ModContainer modContainer) {
        // The singleton is set before registration, so getInstance returns this object from the
        // moment handlers start running.
        instance = this;
        DeltaForceItems.register(modEventBus);
        DeltaForceCreativeTabs.register(modEventBus);
        DeltaForceEntities.ENTITY_TYPES.register(modEventBus);

        // 注册事件监听器
        NeoForge.EVENT_BUS.register(this);

        // The client handlers are named only by string and loaded only on the client, so a
        // dedicated server never resolves those classes.
        if (FMLEnvironment.dist.isClient()) {
            registerClientEventHandler("ralrator.DeltaForce.java.client.dfgame.DFGameGuiEventHandler");
            registerClientEventHandler("ralrator.DeltaForce.java.client.dfgame.DFGameDamageEventHandler");
        }
    }

    /**
     * A missing or unloadable handler class stops mod construction with an IllegalStateException
     * instead of being skipped silently.
     */
    private static void registerClientEventHandler(String className) {
        try {
            NeoForge.EVENT_BUS.register(Class.forName(className));
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to register client event handler " + className, exception);
        }
    }

    /**
     * 获取静态单例
     * @return DeltaForce实例
     */
    public static DeltaForce getInstance() {
        return instance;
    }

    public static void setDFGame(boolean enabled) { dfGameEnabled = enabled; }
    public static boolean isDFGameEnabled() { return dfGameEnabled; }

    public static void setDFLockAllScreens(boolean enabled) { dfLockAllScreens = enabled; }
    public static boolean isDFLockAllScreensEnabled() { return dfLockAllScreens; }

    public static void setDFCustomInventory(boolean enabled) { dfCustomInventory = enabled; }
    public static boolean isDFCustomInventoryEnabled() { return dfCustomInventory; }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Data initialisation is rooted at the world's save folder, so each world gets its own
        // data location.
        ralrator.DeltaForce.java.DataInitializer.init(event.getServer().getWorldPath(LevelResource.ROOT));
    }

    public static void setDFMain(boolean enabled) { dfMainEnabled = enabled; }
    public static boolean isDFMainEnabled() { return dfMainEnabled; }

    /**
     * 注册自定义命令的事件处理器
     * @param event 注册命令事件
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        DFCommand.register(event.getDispatcher());
    }

    /**
     * 玩家登录事件处理器
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        String playerName = player.getGameProfile().getName();
        // Economy data is keyed by player name, not UUID.
        EeconomyManager.getInstance().initPlayerData(playerName);
        // Runs on every login, not just once per server start.
        PlayerCharacterStore.init();
        if (player instanceof ServerPlayer serverPlayer) {
            // Only server-side players receive the marker sync.
            DeltaForceNetwork.syncMarkers(serverPlayer);
        }

        // Each file that the economy manager failed to load is reported both in chat and in the
        // server log.
        var failedFiles = EeconomyManager.getInstance().getFailedFiles();
        if (!failedFiles.isEmpty()) {
            for (EeconomyManager.FailedFile f : failedFiles) {
                // The message shows the file path with a ".no" suffix, and clicking that path
                // copies it to the clipboard.
                player.sendSystemMessage(
                    Component.literal("§c[DF] 文件 ")
                        .append(Component.literal(f.fileName)
                            .withStyle(style -> style.withUnderlined(true)))
                        .append(Component.literal(" 损坏，文件路径: "))
                        .append(Component.literal(f.filePath + ".no")
                            .withStyle(style -> style.withClickEvent(
                                new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, f.filePath + ".no"))
                                .withUnderlined(true)))
                );
                LoggerFactory.getLogger(DeltaForce.class).warn(
                    "[DF] 文件 {} 损坏，路径: {}.no", f.fileName, f.filePath);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The leaving player's marker is removed before the broadcast, so the players still
            // online get a list without it.
            MarkerManager.removeMarker(player.getUUID());
            DeltaForceNetwork.broadcastMarkers(player.getServer());
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        String playerName = player.getGameProfile().getName();
        // Game health is reset to 100.0 on every respawn, keyed by player name.
        DFGameManager.setHealth(playerName, 100.0);
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Clears every marker when the server stops, so no markers carry over into the next server
        // start.
        MarkerManager.clearAll();
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Markers are broadcast only on ticks where MarkerManager.tick() reports a change, not on
        // every tick.
        if (MarkerManager.tick()) {
            MinecraftServer server = event.getServer();
            if (server != null) {
                DeltaForceNetwork.broadcastMarkers(server);
            }
        }
    }
}
