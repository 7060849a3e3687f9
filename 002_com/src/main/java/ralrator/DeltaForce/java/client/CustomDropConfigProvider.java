package ralrator.DeltaForce.java.client;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ralrator.DeltaForce.java.client.screen.IConfigProvider;

/**
 * The settings screen's view of customdrop.toml (CustomDropConfig): the ground item HUD keys, in the
 * file's two groups, 默认模式 (default mode) and 简易模式 (simple mode). Edits are held until save,
 * which writes them to the file; cancel drops them and reloads the file.
 */
public final class CustomDropConfigProvider implements IConfigProvider {
    private static final String CATEGORY_DEFAULT = "默认模式";
    private static final String CATEGORY_SIMPLE = "简易模式";

    /** One key of the file: its path, kind, default and group, in file order. */
    private record Key(String path, ConfigValueKind kind, Object defaultValue, String category) {
        String name() { return path.substring(path.lastIndexOf('.') + 1); }
    }

    private static final List<Key> KEYS = List.of(
            new Key("customdrop.hud.enabled", ConfigValueKind.BOOLEAN, true, CATEGORY_DEFAULT),
            new Key("customdrop.hud.scale", ConfigValueKind.DOUBLE, 0.0, CATEGORY_DEFAULT),
            new Key("customdrop.hud.x_offset", ConfigValueKind.INTEGER, 0, CATEGORY_DEFAULT),
            new Key("customdrop.hud.y_offset", ConfigValueKind.INTEGER, 0, CATEGORY_DEFAULT),
            new Key("customdrop.hud.simple_mode", ConfigValueKind.BOOLEAN, false, CATEGORY_SIMPLE),
            new Key("customdrop.hud.hotkey_detailed", ConfigValueKind.BOOLEAN, false, CATEGORY_SIMPLE),
            new Key("customdrop.hud.hotkey", ConfigValueKind.STRING, 73, CATEGORY_SIMPLE));

    /** Edited values not yet saved, by path. */
    private final Map<String, String> pending = new LinkedHashMap<>();
    private String status = "";

    private static Key key(String path) {
        for (Key k : KEYS) if (k.path().equals(path)) return k;
        return null;
    }

    private static String stored(Key k) {
        Object v = CustomDropConfig.rawConfig().get(k.path());
        return String.valueOf(v == null ? k.defaultValue() : v);
    }

    @Override
    public List<ConfigEntry> getConfigEntries() {
        CommentedFileConfig config = CustomDropConfig.rawConfig();
        List<ConfigEntry> entries = new ArrayList<>();
        for (Key k : KEYS) {
            String comment = config.getComment(k.path());
            entries.add(new ConfigEntry(k.path(), k.name(), getValue(k.path()), String.valueOf(k.defaultValue()),
                    comment == null ? "" : comment, k.kind(), k.category(), ""));
        }
        return entries;
    }

    /** A pending edit wins over the stored value; an unknown path reads as "". */
    @Override
    public String getValue(String path) {
        Key k = key(path);
        if (k == null) return "";
        return pending.getOrDefault(path, stored(k));
    }

    /** Refuses unknown paths and text that does not fit the key's kind. */
    @Override
    public boolean setValue(String path, String value) {
        Key k = key(path);
        if (k == null || parse(k, value) == null) return false;
        if (stored(k).equals(value)) pending.remove(path); else pending.put(path, value);
        return true;
    }

    /** The value to store for the text, or null when it does not fit. */
    private static Object parse(Key k, String text) {
        if (text == null) return null;
        String t = text.trim();
        try {
            switch (k.kind()) {
                case BOOLEAN:
                    if (t.equalsIgnoreCase("true")) return Boolean.TRUE;
                    if (t.equalsIgnoreCase("false")) return Boolean.FALSE;
                    return null;
                case INTEGER:
                    return Integer.parseInt(t);
                case DOUBLE:
                    return Double.parseDouble(t);
                default:
                    // The hotkey: a GLFW key code, or codes joined with + for a combination.
                    if (t.isEmpty()) return null;
                    for (String part : t.split("\\+")) Integer.parseInt(part.trim());
                    return t.contains("+") ? (Object) t : (Object) Integer.parseInt(t);
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean validate() {
        for (Map.Entry<String, String> change : pending.entrySet()) {
            Key k = key(change.getKey());
            if (k == null || parse(k, change.getValue()) == null) {
                status = "无效的值: " + change.getKey();
                return false;
            }
        }
        return true;
    }

    @Override
    public void save() {
        if (!validate()) return;
        int count = pending.size();
        CommentedFileConfig config = CustomDropConfig.rawConfig();
        for (Map.Entry<String, String> change : pending.entrySet()) {
            config.set(change.getKey(), parse(key(change.getKey()), change.getValue()));
        }
        pending.clear();
        CustomDropConfig.markDirty();
        CustomDropConfig.flush();
        status = "已保存 " + count + " 项";
    }

    @Override
    public void cancel() {
        pending.clear();
        CustomDropConfig.reload();
        status = "";
    }

    @Override
    public boolean isDirty() {
        return !pending.isEmpty();
    }

    @Override
    public String status() {
        return status;
    }
}
