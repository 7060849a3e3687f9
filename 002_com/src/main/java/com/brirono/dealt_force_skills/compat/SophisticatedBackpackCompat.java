/*
 * Gates the optional auto-sell backpack upgrade on both backpack mods being present, new enough
 * and shaped as expected. The shape is checked reflectively against the classes, constructors,
 * methods and fields the upgrade uses. A one-time result is combined with a disabled flag that any
 * later failure can set. Every entry point checks isLoaded() first and turns linkage or runtime
 * errors into disabling rather than a crash. createUpgrade falls back to a plain item so callers
 * always get one.
 */
package com.brirono.dealt_force_skills.compat;

import com.mojang.logging.LogUtils;
import com.brirono.dealt_force_skills.compat.sophisticated.AutoSellUpgradeContainer;
import com.brirono.dealt_force_skills.compat.sophisticated.AutoSellUpgradeItem;

import java.lang.reflect.Array;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public final class SophisticatedBackpackCompat {
    private static final String CORE = "net.p3pp3rf1y.sophisticatedcore.";
    /**
     * Set by disable() from any entry point; volatile so a failure on one thread is seen by later
     * isLoaded() calls on others. Once set it is never cleared.
     */
    private static volatile boolean disabled;

    private SophisticatedBackpackCompat() { }

    /** Holder class so detection runs once, on first use. */
    private static final class Availability {
        private static final boolean SUPPORTED = detect();
    }

    public static boolean isLoaded() {
        // SUPPORTED never changes after detection, but disabled can still flip later, so this can
        // go from true to false during the session.
        return !disabled && Availability.SUPPORTED;
    }

    /**
     * Runs inside the holder's static initializer. When it fails, it also calls disable(), so the
     * warning is logged once and the flag agrees with the result.
     */
    private static boolean detect() {
        if (!ModList.get().isLoaded("sophisticatedbackpacks")
                || !ModList.get().isLoaded("sophisticatedcore")) {
            return false;
        }
        // Mods that are present but too old are disabled with a warning, whereas mods that are
        // absent return false silently.
        if (!atLeast("sophisticatedcore", "1.0.2")
                || !atLeast("sophisticatedbackpacks", "3.20.27")) {
            disable("versions precede the supported upgrade API", null);
            return false;
        }
        try {
            Class<?> storage = api("api.IStorageWrapper");
            Class<?> wrapper = api("upgrades.IUpgradeWrapper");
            Class<?> limit = api("upgrades.IUpgradeCountLimitConfig");
            Class<?> upgradeItem = api("upgrades.UpgradeItemBase");
            // Each lookup throws if the member is absent, so any mismatch jumps to the catch
            // below. Return values are ignored except where a type is compared.
            upgradeItem.getDeclaredConstructor(limit);
            limit.getMethod("getMaxUpgradesPerStorage", String.class, ResourceLocation.class);
            limit.getMethod("getMaxUpgradesInGroupPerStorage", String.class, api("upgrades.UpgradeGroup"));
            api("upgrades.UpgradeWrapperBase").getDeclaredConstructor(storage, ItemStack.class, Consumer.class);
            Class<?> type = api("upgrades.UpgradeType");
            type.getConstructor(api("upgrades.UpgradeType$IFactory"));
            storage.getMethod("getStorageType");
            // Having a method with the right name is not enough: its return type must be exactly
            // this class, otherwise a synthetic NoSuchMethodException sends control to the common
            // catch.
            if (storage.getMethod("getInventoryForUpgradeProcessing").getReturnType()
                    != api("inventory.ITrackedContentsItemHandler")) {
                throw new NoSuchMethodException("upgrade-processing inventory return type");
            }
            api("upgrades.UpgradeHandler").getMethod("refreshWrappersThatImplementAndTypeWrappers");
            Class<?> ticker = api("upgrades.ITickableUpgrade");
            // Accept both the current and the older tick signature.
            try {
                ticker.getMethod("tick", Entity.class, Level.class, BlockPos.class);
            } catch (NoSuchMethodException oldApi) {
                ticker.getMethod("tick", LivingEntity.class, Level.class, BlockPos.class);
            }
            Class<?> filter = api("upgrades.FilterLogic");
            filter.getConstructor(ItemStack.class, Consumer.class, int.class, DeferredHolder.class);
            if (api("init.ModCoreDataComponents").getField("FILTER_ATTRIBUTES").getType()
                    != DeferredHolder.class) {
                throw new NoSuchFieldException("FILTER_ATTRIBUTES type");
            }
            filter.getMethod("setAllowByDefault", boolean.class);
            filter.getMethod("matchesFilter", ItemStack.class);
            filter.getMethod("isAllowList");
            filter.getMethod("setAllowList", boolean.class);
            api("upgrades.FilterLogicContainer").getConstructor(Supplier.class,
                    api("common.gui.IServerUpdater"), Consumer.class);
            Class<?> containerType = api("common.gui.UpgradeContainerType");
            containerType.getConstructor(api("common.gui.UpgradeContainerType$IFactory"));
            api("common.gui.UpgradeContainerBase").getDeclaredConstructor(
                    Player.class, int.class, wrapper, containerType);
            api("common.gui.UpgradeContainerRegistry").getMethod(
                    "register", ResourceLocation.class, containerType);
            return true;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException shapeChanged) {
            disable("required upgrade API is unavailable", shapeChanged);
            return false;
        }
    }

    /**
     * Compares the mod's declared version with the minimum by Maven artifact ordering. For
     * example, 3.20.26 against 3.20.27 gives false. A mod with no container also gives false.
     */
    private static boolean atLeast(String modId, String minimum) {
        return ModList.get().getModContainerById(modId)
                .map(container -> container.getModInfo().getVersion()
                        .compareTo(new DefaultArtifactVersion(minimum)) >= 0)
                .orElse(false);
    }

    private static Class<?> api(String name) throws ClassNotFoundException {
        // Passing false loads the class without running its static initializers, so probing has no
        // side effects inside the other mod.
        return Class.forName(CORE + name, false, SophisticatedBackpackCompat.class.getClassLoader());
    }

    private static void disable(String reason, Throwable cause) {
        // Only the first call logs, but the flag is written every time.
        if (!disabled) {
            LogUtils.getLogger().warn(
                    "DFS backpack auto-sell disabled: {}. Both mods may still load.", reason, cause);
        }
        disabled = true;
    }

    public static Item createUpgrade() {
        if (isLoaded()) {
            try {
                return Loaded.create();
            } catch (LinkageError | RuntimeException apiDrift) {
                disable("upgrade initialization failed", apiDrift);
            }
        }
        // Reached when compat is off or creation failed; a plain item stacking to 1 keeps the
        // caller's registration valid either way.
        return new Item(new Item.Properties().stacksTo(1));
    }

    public static void register() {
        if (isLoaded()) {
            try {
                Loaded.register();
            } catch (LinkageError | RuntimeException apiDrift) {
                disable("container registration failed", apiDrift);
            }
        }
    }

    public static void registerClient() {
        if (isLoaded()) {
            try {
                Class<?> screen = api("client.gui.StorageScreenBase");
                Class<?> position = api("client.gui.utils.Position");
                // A zero-length array is built only to obtain the MatchButton[] class, which the
                // constructor lookup below needs as a parameter type.
                Class<?> buttons = Array.newInstance(api("upgrades.FilterLogicControlBase$MatchButton"), 0).getClass();
                api("upgrades.FilterLogicControl").getConstructor(
                        screen, position, api("upgrades.FilterLogicContainer"), int.class, buttons);
                // Loaded by name and invoked reflectively, so the tab class is only touched after
                // the client-side constructor check passes.
                Class.forName("com.brirono.dealt_force_skills.compat.sophisticated.AutoSellUpgradeTab")
                        .getMethod("register").invoke(null);
            } catch (ReflectiveOperationException | LinkageError | RuntimeException apiDrift) {
                disable("client settings API is unavailable", apiDrift);
            }
        }
    }

    /**
     * Keeps direct references to the upgrade item and container classes in a separate class,
     * reached only after isLoaded() has passed.
     */
    private static final class Loaded {
        private static Item create() {
            return new AutoSellUpgradeItem();
        }

        private static void register() {
            AutoSellUpgradeContainer.register();
        }
    }
}
