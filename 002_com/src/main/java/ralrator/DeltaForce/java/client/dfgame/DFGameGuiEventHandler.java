/*
 * Client handlers for the DF game mode. One draws the custom health bar after the GUI when no
 * screen is open. One filters which screens may open, and one records the block state of the
 * latest right-click. That recorded state is shared: onRightClickBlock writes it and
 * onScreenOpening consumes it for container screens, so a container opens only if a right-click on
 * a dfgame-tagged block came before it. With the lock-all setting off, only the inventory screen
 * is affected.
 */
package ralrator.DeltaForce.java.client.dfgame;

import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.client.screen.DFInventoryScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.debug.GameModeSwitcherScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * 三角洲行动玩法 - 客户端 GUI 事件处理器
 * 
 * 功能：
 * 1. 在非创造模式下渲染自定义血量 HUD
 * 2. 右击 dfgame 标签方块时允许打开容器，其余 MC 原生界面按设置拦截
 * 3. 右击普通方块或打开普通容器时保留功能但阻挡界面
 */
public class DFGameGuiEventHandler {

    /**
     * This is the deltaforce:dfgame block tag. Container screens from these blocks are let through
     * under the lock-all setting.
     */
    public static final TagKey<Block> DFGAME_BLOCK_TAG =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("deltaforce", "dfgame"));

    /**
     * This state is reset on the first container screen that opens after it was set. If a
     * right-click opens no container, it stays set and decides the next container screen, however
     * that screen was opened.
     */
    private static BlockState lastRightClickedState = null;

    /**
     * 在 GUI 渲染之后绘制三角洲行动自定义血量条
     */
    @SubscribeEvent
    public static void onRenderGuiPost(RenderGuiEvent.Post event) {
        if (!DeltaForce.isDFGameEnabled()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;

        // 1. 创造模式判定：如果是创造模式就不渲染！
        if (player.getAbilities().instabuild) {
            return;
        }

        // 2. 如果打开了任何界面（背包、聊天、死亡画面等），也不渲染！
        if (mc.screen != null) {
            return; 
        }

        // These are GUI-scaled sizes, the same coordinate space GuiGraphics draws in.
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        GuiGraphics guiGraphics = event.getGuiGraphics();
        ClientDFGameHandler.renderHealthBar(guiGraphics, screenWidth, screenHeight);
    }

    /**
     * 在屏幕打开之前拦截所有界面打开
     */
    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (!DeltaForce.isDFGameEnabled()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) {
            return;
        }

        // 创造模式放行所有界面
        if (player.getAbilities().instabuild) {
            return;
        }

        Screen screen = event.getNewScreen();
        // A null new screen means a screen is closing, and that is never blocked.
        if (screen == null) {
            return;
        }

        // dfLockAllScreens=false 时：只拦截背包自定义
        if (!DeltaForce.isDFLockAllScreensEnabled()) {
            // Every other screen passes untouched in this mode.
            if (screen instanceof InventoryScreen && DeltaForce.isDFCustomInventoryEnabled()) {
                event.setNewScreen(new DFInventoryScreen());
            }
            return;
        }

        // dfLockAllScreens=true 时：放行 Delta Force 自定义界面
        if (isDeltaForceScreen(screen)) {
            return;
        }

        // 允许聊天界面
        if (screen instanceof ChatScreen) {
            return;
        }

        // 允许暂停菜单
        if (screen instanceof PauseScreen) {
            return;
        }

        // 允许调试切换界面
        if (screen instanceof GameModeSwitcherScreen) {
            return;
        }

        // 允许死亡画面
        if (screen instanceof DeathScreen) {
            return;
        }

        // 拦截背包界面
        if (screen instanceof InventoryScreen) {
            if (DeltaForce.isDFCustomInventoryEnabled()) {
                event.setNewScreen(new DFInventoryScreen());
            } else {
                event.setCanceled(true);
            }
            return;
        }

        // 处理容器/箱子打开
        if (screen instanceof AbstractContainerScreen) {
            // A tagged block is allowed once, and its state is consumed. Any other container has
            // its menu closed as well as its screen cancelled, so the block still reacts but no
            // interface shows.
            if (lastRightClickedState != null && lastRightClickedState.is(DFGAME_BLOCK_TAG)) {
                lastRightClickedState = null;
                return;
            } else {
                lastRightClickedState = null;
                player.closeContainer();
                event.setCanceled(true);
                return;
            }
        }

        // 拦截所有其他界面
        event.setCanceled(true);
    }

    /**
     * 监听鼠标右键点击方块事件
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!DeltaForce.isDFGameEnabled()) {
            return;
        }

        if (!event.getSide().isClient()) {
            return;
        }

        // 只有 dfLockAllScreens=true 时才追踪容器状态
        if (!DeltaForce.isDFLockAllScreensEnabled()) {
            return;
        }

        Player player = event.getEntity();
        if (player == null || player.getAbilities().instabuild) {
            return;
        }

        BlockPos pos = event.getHitVec().getBlockPos();
        lastRightClickedState = event.getLevel().getBlockState(pos);
    }

    private static boolean isDeltaForceScreen(Screen screen) {
        // Any class whose name starts with this package prefix passes, including classes in
        // subpackages and nested classes.
        return screen.getClass().getName().startsWith("ralrator.DeltaForce.java.client.screen.");
    }
}
