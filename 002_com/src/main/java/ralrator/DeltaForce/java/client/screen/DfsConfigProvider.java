/*
 * Keeps an editable view of configuration entries, keyed by file name plus path, with unsaved
 * edits layered over the loaded values. Client-local HUD entries are loaded at construction.
 * Server entries are either read directly when there is no connection, or arrive later through
 * acceptSnapshot after a snapshot request is sent. save validates the pending edits and writes
 * client-local ones locally. Server edits are then uploaded and held in submitted until
 * acceptApplyResult, or applied and flushed directly when offline. While an upload is pending,
 * setValue, validate and cancel refuse to act.
 */
package ralrator.DeltaForce.java.client.screen;

import com.brirono.dealt_force_skills.client.ClientHudLayout;
import com.brirono.dealt_force_skills.config.ConfigAccess;
import com.brirono.dealt_force_skills.config.ConfigEntryData;
import com.brirono.dealt_force_skills.config.ConfigHotReload;
import com.brirono.dealt_force_skills.network.C2S_ApplyConfigChanges;
import com.brirono.dealt_force_skills.network.C2S_RequestConfigSnapshot;
import com.brirono.dealt_force_skills.network.NetworkHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Server-aware configuration provider used inside Minecraft.
 *
 * <p>Client-local files (currently HUD layout) save through the client helpers.
 * Server files are editable only after the server opens an operator snapshot
 * for this player.</p>
 */
public final class DfsConfigProvider implements IConfigProvider {
    /**
     * Loaded entries under their composite key, in insertion order, so getConfigEntries lists them
     * in load order.
     */
    private final Map<String, ConfigEntryData> entries = new LinkedHashMap<>();
    /**
     * Pending edits under the same keys; an edit is dropped once its value matches the loaded text
     * again.
     */
    private final Map<String, String> dirty = new LinkedHashMap<>();
    /**
     * Values sent to the server that still await a result; while non-empty the provider reports
     * itself busy.
     */
    private final Map<String, String> submitted = new LinkedHashMap<>();
    private boolean canEditServer;
    private boolean awaitingSnapshot;
    private String status = "";

    public DfsConfigProvider() {
        // Without a connection there is no server to ask, so server files are
        // read and edited directly; otherwise the server sends a snapshot.
        ClientHudLayout.snapshotEntries().forEach(this::putEntry);
        var mc = Minecraft.getInstance();
        if (mc.getConnection() == null) {
            canEditServer = true;
            ConfigAccess.snapshotAllServerFiles().forEach(this::putEntry);
        } else {
            awaitingSnapshot = true;
            status = Component.translatable("config.dealt_force_skills.status.loading_server").getString();
            NetworkHandler.sendToServer(new C2S_RequestConfigSnapshot());
        }
    }

    /**
     * A file named "hud" with path "x" yields "hud|x"; every path argument in the public methods
     * is this composite key, not the bare entry path.
     */
    private static String key(ConfigEntryData entry) { return entry.file().name() + "|" + entry.path(); }
    private void putEntry(ConfigEntryData entry) { entries.put(key(entry), entry); }
    ConfigEntryData entry(String path) { return entries.get(path); }

    void acceptSnapshot(List<ConfigEntryData> snapshot, boolean allowed) {
        awaitingSnapshot = false;
        canEditServer = allowed;
        // Every server entry is cleared first, so a denied snapshot leaves only the client-local
        // entries.
        entries.values().removeIf(entry -> !entry.file().clientLocal());
        if (allowed) snapshot.forEach(this::putEntry);
        status = Component.translatable(allowed ? "config.dealt_force_skills.status.server_op" : "config.dealt_force_skills.status.server_denied", snapshot.size()).getString();
    }

    void acceptApplyResult(boolean success, int count, String code) {
        // Results are ignored when nothing is awaiting one.
        if (submitted.isEmpty()) return;
        // The reported count must equal the number of submitted edits: with 3 submitted and a
        // count of 2, the save-failed status is shown with the code, or "partial" when the code is
        // null.
        if (success && count == submitted.size()) {
            submitted.forEach((path, value) -> {
                var entry = entries.get(path);
                // The two-argument remove drops the edit only while it still equals the value that
                // was sent.
                if (entry != null) { entries.put(path, new ConfigEntryData(entry.file(), entry.path(), entry.kind(), value, entry.comment())); dirty.remove(path, value); }
            });
            status = Component.translatable("config.dealt_force_skills.status.saved", count).getString();
        } else status = Component.translatable("config.dealt_force_skills.status.save_failed", code == null ? "partial" : code).getString();
        submitted.clear();
    }

    @Override public List<IConfigProvider.ConfigEntry> getConfigEntries() {
        return entries.entrySet().stream().map(pair -> {
            // The kind is mapped by enum name, so valueOf throws if the interface enum lacks a
            // constant with that name.
            var e = pair.getValue(); return new IConfigProvider.ConfigEntry(pair.getKey(), e.path(), getValue(pair.getKey()), e.valueText(), e.comment(), IConfigProvider.ConfigValueKind.valueOf(e.kind().name()), ConfigAccess.categoryKey(e), ConfigAccess.subcategoryKey(e));
        }).toList();
    }

    /**
     * Returns the pending edit if there is one, otherwise the loaded text, or "" for an unknown
     * key.
     */
    @Override public String getValue(String path) { var e = entries.get(path); return dirty.getOrDefault(path, e == null ? "" : e.valueText()); }

    @Override public boolean setValue(String path, String value) {
        var entry = entries.get(path);
        // Rejects unknown keys, any edit during a pending upload, and server entries without edit
        // permission.
        if (entry == null || !submitted.isEmpty() || (!entry.file().clientLocal() && !canEditServer)) return false;
        if (entry.valueText().equals(value)) dirty.remove(path); else dirty.put(path, value);
        // 客户端 HUD 条目直接写入内存，使修改立即可见；无法解析的输入在此忽略。
        if (entry.file().clientLocal()) {
            try { ClientHudLayout.setValueInMemory(entry.path(), ConfigEntryData.parse(entry.kind(), value)); }
            catch (RuntimeException ignored) { }
        }
        return true;
    }

    @Override public boolean validate() {
        // Saving is also blocked until a requested snapshot has arrived.
        if (!submitted.isEmpty() || awaitingSnapshot) return false;
        for (var change : dirty.entrySet()) {
            var entry = entries.get(change.getKey());
            // Each edit must be at most 1024 characters and must parse for its kind; the first
            // failure sets a status naming its path and stops.
            try { if (entry == null || change.getValue().length() > 1024) throw new IllegalArgumentException(); ConfigEntryData.parse(entry.kind(), change.getValue()); }
            catch (RuntimeException error) { status = Component.translatable("config.dealt_force_skills.status.invalid", entry == null ? change.getKey() : entry.path()).getString(); return false; }
        }
        // 在发送之前拒绝过大的服务器修改提交。
        if (dirty.keySet().stream().filter(key -> !entries.get(key).file().clientLocal()).count() > 512) { status = "Too many server changes (maximum 512)."; return false; }
        return true;
    }

    @Override public void save() {
        // Upload or direct write is decided per call by whether a connection exists.
        if (!validate()) return;
        List<C2S_ApplyConfigChanges.Change> changes = new ArrayList<>();
        List<String> saved = new ArrayList<>();
        boolean inWorld = Minecraft.getInstance().getConnection() != null;
        try {
            for (var change : dirty.entrySet()) {
                var entry = entries.get(change.getKey()); String value = change.getValue();
                if (entry.file().clientLocal()) {
                    // A client-local edit stays dirty when the layout write returns false.
                    if (ClientHudLayout.setValue(entry.path(), ConfigEntryData.parse(entry.kind(), value))) saved.add(change.getKey());
                } else if (canEditServer && inWorld) { changes.add(C2S_ApplyConfigChanges.Change.from(entry, value)); submitted.put(change.getKey(), value); }
                else if (canEditServer && ConfigAccess.applyChange(entry.file(), entry.path(), entry.kind(), value)) { ConfigAccess.flush(entry.file()); saved.add(change.getKey()); }
            }
            // Offline, the hot reload runs whenever any key was saved, including client-local
            // ones.
            if (!inWorld && !saved.isEmpty()) ConfigHotReload.reloadAll();
            // dirty.remove returns the saved value, which becomes the entry's new loaded text.
            for (String key : saved) { var e = entries.get(key); entries.put(key, new ConfigEntryData(e.file(), e.path(), e.kind(), dirty.remove(key), e.comment())); }
            if (!changes.isEmpty()) {
                status = Component.translatable("config.dealt_force_skills.status.uploading", changes.size()).getString();
                NetworkHandler.sendToServer(new C2S_ApplyConfigChanges(changes));
            }
            else status = Component.translatable("config.dealt_force_skills.status.saved_local", saved.size()).getString();
        } catch (RuntimeException error) { submitted.clear(); status = Component.translatable("config.dealt_force_skills.status.save_failed", error.getMessage()).getString(); }
    }

    /**
     * Ignored while an upload is pending; otherwise edits are dropped and the HUD layout is
     * reloaded to undo the in-memory previews written by setValue.
     */
    @Override public void cancel() { if (submitted.isEmpty()) { dirty.clear(); ClientHudLayout.forceReload(); } }
    @Override public boolean isDirty() { return !dirty.isEmpty(); }
    @Override public boolean isBusy() { return !submitted.isEmpty(); }
    @Override public String status() { return status; }
    /** Unknown paths are treated as client-local. */
    @Override public boolean isClientLocal(String path) { var entry = entries.get(path); return entry == null || entry.file().clientLocal(); }
    /**
     * Unlike isClientLocal, an unknown key counts as not editable.
     */
    @Override public boolean canEdit(String path) { var entry = entries.get(path); return entry != null && (entry.file().clientLocal() || canEditServer); }
}
