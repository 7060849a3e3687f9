package com.brirono.dealt_force_skills.config;

import com.brirono.dealt_force_skills.compat.TamarindLootConfig;
import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and edits the server config files on disk for the settings screen and /df dfs. A change is
 * held in a working copy of its file until {@link #flush(ConfigFileId)} writes it; the owning config
 * classes pick it up on {@link ConfigHotReload#reloadAll()}.
 */
public final class ConfigAccess {
    private static final Logger LOGGER = LoggerFactory.getLogger("dealt_force_skills/config_access");
    private static final Map<ConfigFileId, CommentedFileConfig> PENDING = new EnumMap<>(ConfigFileId.class);

    private ConfigAccess() {
    }

    /** Every scalar value of every server file, file by file in enum order, paths in file order. */
    public static synchronized List<ConfigEntryData> snapshotAllServerFiles() {
        flushOwners();
        List<ConfigEntryData> result = new ArrayList<>();
        for (ConfigFileId file : ConfigFileId.values()) {
            if (file.clientLocal() || !Files.isRegularFile(file.path())) {
                continue;
            }
            CommentedFileConfig config = PENDING.get(file);
            boolean opened = config == null;
            if (opened) {
                config = CommentedFileConfig.builder(file.path()).sync().build();
                try {
                    config.load();
                } catch (RuntimeException error) {
                    config.close();
                    LOGGER.warn("Skipping unreadable {}", file.fileName(), error);
                    continue;
                }
            }
            collect(file, config, config, "", null, result);
            if (opened) {
                config.close();
            }
        }
        return result;
    }

    /**
     * Sets an existing scalar key of a server file to the parsed value. Unknown paths, tables,
     * client-local files and text that does not parse give false.
     */
    public static synchronized boolean applyChange(ConfigFileId file, String path, ConfigEntryData.Kind kind, String value) {
        if (file.clientLocal()) {
            return false;
        }
        Object parsed;
        try {
            parsed = ConfigEntryData.parse(kind, value);
        } catch (RuntimeException error) {
            return false;
        }
        CommentedFileConfig config = PENDING.get(file);
        if (config == null) {
            if (!Files.isRegularFile(file.path())) {
                return false;
            }
            flushOwners();
            config = CommentedFileConfig.builder(file.path()).sync().build();
            try {
                config.load();
            } catch (RuntimeException error) {
                config.close();
                LOGGER.warn("Unable to edit unreadable {}", file.fileName(), error);
                return false;
            }
            PENDING.put(file, config);
        }
        Object current = config.get(path);
        if (current == null || ConfigEntryData.kindOf(current) == null) {
            return false;
        }
        config.set(path, parsed);
        return true;
    }

    /** Writes the held changes of the file to disk. */
    public static synchronized void flush(ConfigFileId file) {
        CommentedFileConfig config = PENDING.remove(file);
        if (config != null) {
            config.save();
            config.close();
        }
    }

    /** Translation key of the entry's group: one per file. */
    public static String categoryKey(ConfigEntryData entry) {
        return "config.dealt_force_skills.category." + entry.file().name().toLowerCase(Locale.ROOT);
    }

    /** Translation key of the entry's subgroup: the first segment of its path. */
    public static String subcategoryKey(ConfigEntryData entry) {
        String path = entry.path();
        int dot = path.indexOf('.');
        return "config.dealt_force_skills.subcategory." + (dot < 0 ? path : path.substring(0, dot));
    }

    /** Writes values the running configs hold but have not saved yet, so the files are current. */
    private static void flushOwners() {
        DealtForceConfig.flush();
        DealtBaseConfig.flush();
        TamarindLootConfig.flush();
    }

    /**
     * Walks the tables depth-first. An entry's comment is its own, or else that of the nearest
     * table above it that has one.
     */
    private static void collect(ConfigFileId file, CommentedConfig root, UnmodifiableConfig table, String prefix,
                                String inheritedComment, List<ConfigEntryData> out) {
        for (UnmodifiableConfig.Entry entry : table.entrySet()) {
            String path = prefix + entry.getKey();
            Object value = entry.getValue();
            String own = root.getComment(path);
            String comment = own != null ? own : inheritedComment;
            if (value instanceof UnmodifiableConfig child) {
                collect(file, root, child, path + ".", comment, out);
                continue;
            }
            ConfigEntryData.Kind kind = ConfigEntryData.kindOf(value);
            if (kind != null) {
                out.add(new ConfigEntryData(file, path, kind, String.valueOf(value), comment == null ? "" : comment.trim()));
            }
        }
    }
}
