/*
 * Runs client setup with the mod bus and container. It registers SettingsScreen as the mod's
 * config screen, bootstraps the drop and settings configs, and registers config providers under
 * two namespaces. It adds creative tabs and two game-bus handler classes, and copies the saved
 * main toggle into DeltaForce. Last, it registers four layout screens, each with one default HUD
 * element. onDfMainChanged writes later changes to the toggle back to the client config.
 */
package ralrator.DeltaForce.java.client;

import java.util.ArrayList;
import java.util.List;

import ralrator.DeltaForce.java.DeltaForce;
import ralrator.DeltaForce.java.client.dfgame.DFGameDamageEventHandler;
import ralrator.DeltaForce.java.client.dfgame.DFGameGuiEventHandler;
import ralrator.DeltaForce.java.client.screen.ClientScreenRegistry;
import ralrator.DeltaForce.java.client.screen.DFGameHudScreen;
import ralrator.DeltaForce.java.client.screen.DfsConfigProvider;
import ralrator.DeltaForce.java.client.screen.DfsSkillHudScreen;
import ralrator.DeltaForce.java.client.screen.GroundItemHudScreen;
import ralrator.DeltaForce.java.client.screen.HudElementType;
import ralrator.DeltaForce.java.client.screen.LayoutEntry;
import ralrator.DeltaForce.java.client.screen.SettingsScreen;
import ralrator.DeltaForce.java.client.screen.StaminaBarHudScreen;
import ralrator.DeltaForce.java.item.creative.DeltaForceCreativeTabs;

import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public final class DeltaForceClientSetup {

    /**
     * Private constructor, since every member is static.
     */
    private DeltaForceClientSetup() {}

    public static void init(IEventBus modEventBus, ModContainer modContainer) {

        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (IConfigScreenFactory) (minecraft, parent) -> new SettingsScreen(parent));

        // CustomDropConfig is bootstrapped before its provider is registered below.
        CustomDropConfig.bootstrap();

        DeltaForce.registerConfigProvider("deltaforce", new CustomDropConfigProvider());
        DeltaForce.registerConfigProvider("dealt_force_skills", new DfsConfigProvider());

        SettingsUIConfig.bootstrap();

        DeltaForceCreativeTabs.register(modEventBus);

        // Passing a class registers its static event listener methods, not instance ones.
        NeoForge.EVENT_BUS.register(DFGameGuiEventHandler.class);
        NeoForge.EVENT_BUS.register(DFGameDamageEventHandler.class);

        // Copies the saved toggle into the runtime flag that DeltaForceClient's tick handler
        // reads, so the U shortcut follows the saved choice from startup.
        DeltaForce.setDFMain(DFClientConfig.getInstance().isDfMainEnabled());

        registerLayoutScreens();
    }

    private static void registerLayoutScreens() {
        // Each call passes a screen id, a translated title, the screen class, and its default
        // element list.
        ClientScreenRegistry.register("dfgame.hud", Component.translatable("screen.deltaforce.dfgame_hud"), DFGameHudScreen.class,
                makeElements(
                        el("health", "health_bar", 0.02f, 0.92f, 0f, 0f, 0.22f, 0.04f)
                ));

        ClientScreenRegistry.register("dfs.skill_hud", Component.translatable("screen.deltaforce.dfs_skill_buttons"), DfsSkillHudScreen.class,
                makeElements(
                        el("custom_box", "skill_buttons", 0.25f, 0.90f, 0f, 0f, 0.22f, 0.06f)
                ));

        ClientScreenRegistry.register("dfs.stamina_hud", Component.translatable("screen.deltaforce.dfs_stamina_bar"), StaminaBarHudScreen.class,
                makeElements(
                        el("health", "stamina_bar", 0.55f, 0.91f, 0f, 0f, 0.085f, 0.013f)
                ));

        ClientScreenRegistry.register("deltaforce.ground_item_hud", Component.translatable("screen.deltaforce.ground_item_panel"), GroundItemHudScreen.class,
                makeElements(
                        el("custom_box", "ground_item_panel", 0.72f, 0.11f, 0f, 0f, 0.18f, 0.15f)
                ));
    }

    /**
     * Builds a default layout entry whose id joins the type id and suffix, for example "health"
     * and "stamina_bar" give "health_stamina_bar". Anchors, offsets and relative sizes are copied
     * unchanged. Each entry starts enabled at scale 1.
     */
    private static LayoutEntry el(String typeId, String suffix,
            float anchorX, float anchorY, float offsetX, float offsetY, float relW, float relH) {
        HudElementType ht = HudElementType.fromId(typeId);
        LayoutEntry e = new LayoutEntry();
        e.id = typeId + "_" + suffix;
        // The four listed type ids get fixed Chinese names. Any other id takes its display name
        // from HudElementType.
        e.displayName = switch (typeId) {
            case "health" -> "血量条";
            case "player_inventory" -> "背包";
            case "title_label" -> "标题";
            case "custom_box" -> "区域";
            default -> ht.displayName().getString();
        };
        e.anchorX = anchorX;
        e.anchorY = anchorY;
        e.offsetX = offsetX;
        e.offsetY = offsetY;
        e.relWidth = relW;
        e.relHeight = relH;
        e.enabled = true;
        e.scaleX = 1.0f;
        e.scaleY = 1.0f;
        return e;
    }

    @SafeVarargs
    private static List<LayoutEntry> makeElements(LayoutEntry... entries) {
        List<LayoutEntry> list = new ArrayList<>();
        for (LayoutEntry e : entries) list.add(e);
        return list;
    }

    /**
     * Stores the new toggle in the client config and saves it to disk right away.
     */
    public static void onDfMainChanged(boolean enabled) {
        DFClientConfig.getInstance().setDfMainEnabled(enabled);
        DFClientConfig.getInstance().save();
    }
}
