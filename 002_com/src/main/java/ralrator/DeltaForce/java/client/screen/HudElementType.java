/*
 * Lists the HUD element kinds, each with a string id, a translation key, a colour and a default
 * relative width and height, and builds LayoutEntry objects from them. fromId maps a stored id
 * back to its kind and falls back to CUSTOM_BOX. The two factory methods fill a new entry from the
 * kind's defaults or from given values.
 */
package ralrator.DeltaForce.java.client.screen;

import net.minecraft.network.chat.Component;

public enum HudElementType {
    HOTBAR("hotbar", "gui.deltaforce.element.hotbar", 0xFFAA6600, 0.7f, 0.06f),
    HEALTH("health", "gui.deltaforce.element.health", 0xFFFF4444, 0.3f, 0.04f),
    ARMOR("armor", "gui.deltaforce.element.armor", 0xFF888888, 0.3f, 0.04f),
    HUNGER("hunger", "gui.deltaforce.element.hunger", 0xFFCC8844, 0.3f, 0.04f),
    CROSSHAIR("crosshair", "gui.deltaforce.element.crosshair", 0xFF00FF00, 0.04f, 0.08f),
    EXPERIENCE("experience", "gui.deltaforce.element.experience", 0xFF44FF44, 0.7f, 0.02f),
    CHAT("chat", "gui.deltaforce.element.chat", 0xFF333333, 0.5f, 0.2f),
    SCOREBOARD("scoreboard", "gui.deltaforce.element.scoreboard", 0xFF552200, 0.25f, 0.35f),
    BOSSBAR("bossbar", "gui.deltaforce.element.bossbar", 0xFF880088, 0.7f, 0.04f),
    ACTIONBAR("actionbar", "gui.deltaforce.element.actionbar", 0xFF222222, 0.5f, 0.03f),
    PLAYER_LIST("player_list", "gui.deltaforce.element.player_list", 0xFF444444, 0.35f, 0.6f),
    CONTAINER_SLOTS("container_slots", "gui.deltaforce.element.container_slots", 0xFF665544, 0.5f, 0.4f),
    PLAYER_INVENTORY("player_inventory", "gui.deltaforce.element.player_inventory", 0xFF776655, 0.5f, 0.35f),
    TITLE_LABEL("title_label", "gui.deltaforce.element.title_label", 0xFF777777, 0.4f, 0.06f),
    CUSTOM_BOX("custom_box", "gui.deltaforce.element.custom_box", 0xFF4488CC, 0.2f, 0.15f);

    public final String id, translationKey;
    public final int color;
    /**
     * Copied into relWidth/relHeight by createEntry(); createDefault() ignores them in favour of
     * its arguments.
     */
    public final float defaultRelW, defaultRelH;

    HudElementType(String id, String k, int color, float dw, float dh) {
        this.id = id; this.translationKey = k; this.color = color;
        this.defaultRelW = dw; this.defaultRelH = dh;
    }

    public Component displayName() { return Component.translatable(translationKey); }

    public static HudElementType fromId(String id) {
        // Linear scan over all kinds; an unknown or null id matches none and yields CUSTOM_BOX, so
        // the result alone can't tell a real custom box from an unrecognised id.
        for (HudElementType t : values()) if (t.id.equals(id)) return t;
        return CUSTOM_BOX;
    }

    public LayoutEntry createEntry() {
        LayoutEntry e = new LayoutEntry();
        // Display name is resolved to a plain string once, in the language active when the entry
        // is made.
        e.id = id; e.displayName = Component.translatable(translationKey).getString();
        // Entry is centred at 0.5, 0.5; unlike createDefault(), enabled and scale are left at
        // whatever LayoutEntry sets itself.
        e.anchorX = 0.5f; e.anchorY = 0.5f;
        e.relWidth = defaultRelW; e.relHeight = defaultRelH;
        return e;
    }

    /**
     * 创建一个带自定义尺寸和位置的默认条目。
     */
    public LayoutEntry createDefault(String fullId, float anchorX, float anchorY, float relW, float relH) {
        LayoutEntry e = new LayoutEntry();
        // The given id is stored as is, not this kind's id; fromId() maps it back to this kind
        // only if it equals that id exactly, otherwise to CUSTOM_BOX.
        e.id = fullId;
        e.displayName = Component.translatable(translationKey).getString();
        e.anchorX = anchorX; e.anchorY = anchorY;
        e.relWidth = relW; e.relHeight = relH;
        e.enabled = true;
        e.scaleX = 1.0f; e.scaleY = 1.0f;
        return e;
    }
}
