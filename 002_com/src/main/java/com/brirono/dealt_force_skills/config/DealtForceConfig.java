package com.brirono.dealt_force_skills.config;

import com.brirono.dealt_force_skills.compat.TamarindLootConfig;
import com.brirono.dealt_force_skills.shop.DfsShopCatalog;
import com.brirono.dealt_force_skills.shop.SpecialOperationsBaseManager;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The unified gameplay config, config/dealtforce.toml. Every getter reads its dotted path and, when
 * the key is absent, writes the given default into the file and returns it. Static fields declared
 * through {@link #bind} are re-read from the file on {@link #reload()}.
 */
@EventBusSubscriber(modid = "dealt_force_skills")
public final class DealtForceConfig {
    public static final String FILE_NAME = "dealtforce.toml";
    private static final Logger LOGGER = LoggerFactory.getLogger("dealt_force_skills/config");
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);
    /** Keyed by "class#field", so a class that is bound again replaces its earlier entry. */
    private static final Map<String, Binding> BINDINGS = new LinkedHashMap<>();
    private static CommentedFileConfig config;
    private static boolean dirty;
    /** While populating defaults, new keys are only marked dirty and written once by flush. */
    private static boolean deferSave;

    private record Binding(Class<?> owner, String fieldName, Supplier<?> supplier) {
    }

    private DealtForceConfig() {
    }

    /**
     * Creates the config files on first start and fills in every missing default key: the gameplay
     * defaults, the base facilities and upgrade costs, and the Tamarind loot tables. (The item
     * prices fill in on ServerStartedEvent, in DealtItemsHavocConfig; the HUD file is the client's.)
     */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // The new keys are written once, by the flush at the end, rather than one save per key.
        setDeferSave(true);
        try {
            GeneratedGameplayDefaults.populate();
            SpecialOperationsBaseManager.populateConfigDefaults();
        } finally {
            setDeferSave(false);
        }
        flush();
        TamarindLootConfig.bootstrap();
        // The boss keys and the shop entries fill in as they are used; their files start empty.
        DealtBossesConfig.reload();
        DfsShopCatalog.reload();
    }

    /**
     * Remembers the calling class's static field of this name and the supplier that computes its
     * value, so that a reload can write the re-read value back into the field.
     */
    public static <T> T bind(String fieldName, Supplier<T> supplier) {
        Class<?> owner = WALKER.getCallerClass();
        synchronized (DealtForceConfig.class) {
            BINDINGS.put(owner.getName() + "#" + fieldName, new Binding(owner, fieldName, supplier));
        }
        return supplier.get();
    }

    public static synchronized int intValue(String path, int defaultValue) {
        Object value = read(path, defaultValue);
        return value instanceof Number number ? number.intValue() : defaultValue;
    }

    public static synchronized long longValue(String path, long defaultValue) {
        Object value = read(path, defaultValue);
        return value instanceof Number number ? number.longValue() : defaultValue;
    }

    /**
     * Like {@link #longValue(String, long)}, but when the key is absent a number stored under the
     * legacy path becomes the value written under the new path.
     */
    public static synchronized long longValue(String path, long defaultValue, String legacyPath) {
        if (config().get(path) == null && config().get(legacyPath) instanceof Number legacy) {
            defaultValue = legacy.longValue();
        }
        return longValue(path, defaultValue);
    }

    public static synchronized double doubleValue(String path, double defaultValue) {
        Object value = read(path, defaultValue);
        return value instanceof Number number ? number.doubleValue() : defaultValue;
    }

    public static synchronized float floatValue(String path, float defaultValue) {
        // Stored as the double that prints like the float (0.05F is written as 0.05).
        Object value = read(path, Double.parseDouble(Float.toString(defaultValue)));
        return value instanceof Number number ? number.floatValue() : defaultValue;
    }

    public static synchronized boolean booleanValue(String path, boolean defaultValue) {
        Object value = read(path, defaultValue);
        return value instanceof Boolean bool ? bool : defaultValue;
    }

    public static synchronized String stringValue(String path, String defaultValue) {
        Object value = read(path, defaultValue);
        return value instanceof String text ? text : defaultValue;
    }

    private static synchronized void setDeferSave(boolean defer) {
        deferSave = defer;
    }

    /** Writes pending defaults to disk. */
    public static synchronized void flush() {
        if (dirty && config != null) {
            config.save();
            dirty = false;
        }
    }

    /**
     * Re-reads the file into a separate instance; on a parse failure the current values stay and
     * false is returned. Then every bound field is recomputed from the new values.
     */
    public static synchronized boolean reload() {
        flush();
        CommentedFileConfig replacement = CommentedFileConfig.builder(configPath()).sync().build();
        try {
            replacement.load();
        } catch (RuntimeException error) {
            replacement.close();
            LOGGER.error("Unable to reload {}; keeping previous values", FILE_NAME, error);
            return false;
        }
        CommentedFileConfig previous = config;
        config = replacement;
        if (previous != null) {
            previous.close();
        }
        boolean ok = true;
        for (Binding binding : new ArrayList<>(BINDINGS.values())) {
            ok &= rebind(binding);
        }
        flush();
        return ok;
    }

    private static boolean rebind(Binding binding) {
        try {
            Field field = binding.owner().getDeclaredField(binding.fieldName());
            if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                LOGGER.warn("Bound field {}.{} is not a non-final static field", binding.owner().getName(), binding.fieldName());
                return false;
            }
            field.setAccessible(true);
            field.set(null, binding.supplier().get());
            return true;
        } catch (ReflectiveOperationException | RuntimeException error) {
            LOGGER.warn("Unable to rebind {}.{}", binding.owner().getName(), binding.fieldName(), error);
            return false;
        }
    }

    /** Returns the stored value, writing the default first when the key is absent. */
    private static Object read(String path, Object defaultValue) {
        CommentedFileConfig current = config();
        Object value = current.get(path);
        if (value == null) {
            current.set(path, defaultValue);
            dirty = true;
            if (!deferSave) {
                flush();
            }
            return defaultValue;
        }
        return value;
    }

    private static CommentedFileConfig config() {
        if (config == null) {
            CommentedFileConfig loaded = CommentedFileConfig.builder(configPath()).sync().build();
            loaded.load();
            config = loaded;
        }
        return config;
    }

    static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }
}
