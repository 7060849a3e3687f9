/*
 * Scans each loaded mod's assets/<modid>/price folder for <item>.txt files and caches each file's
 * havoc and delta prices under the item id built from the mod id and file name. loadAll clears and
 * rebuilds both caches, skipping vanilla and loader namespaces. The getters take the same lock, so
 * a lookup never sees a half-filled cache. getHavocPriceMap returns a copy, so callers can iterate
 * it while a reload runs.
 */
package com.brirono.dealt_force_skills.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 加载各 mod 的 assets/{modid}/price/ 物品定价文件
 *
 * <p>价格文件格式: {@code itemId.txt} 包含如下数据
 * <pre>
 * .price=[{coin:"delta",price:"0"},{coin:"havoc",price:"100"}]
 * </pre>
 */
public final class PriceFileLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("dealt_force_skills/price_loader");

    /** 缓存: ResourceLocation -> 价格数据 */
    private static final Map<ResourceLocation, Long> HAVOC_PRICE_CACHE = new HashMap<>();
    /**
     * Holds only delta prices above zero, so an item whose file gives a delta of 0 has no entry
     * here.
     */
    private static final Map<ResourceLocation, Long> DELTA_PRICE_CACHE = new HashMap<>();

    /** 排除的原版及特殊命名空间 */
    private static final Set<String> VANILLA_NAMESPACES = Set.of(
            "minecraft", "neoforge", "forge", "c", "fabric");

    private PriceFileLoader() {
    }

    /**
     * 扫描所有已加载模组的 assets/{modid}/price/ 目录并缓存物品价格
     */
    public static synchronized void loadAll() {
        // Clearing first means a price file removed since the last load no longer keeps its old
        // price.
        HAVOC_PRICE_CACHE.clear();
        DELTA_PRICE_CACHE.clear();
        int loaded = 0;
        for (final IModInfo modInfo : ModList.get().getMods()) {
            final String modId = modInfo.getModId();
            // 排除原版及原版相关命名空间
            if (VANILLA_NAMESPACES.contains(modId)) {
                continue;
            }
            final IModFile modFile = modInfo.getOwningFile().getFile();
            // Uses the mod id as both the asset namespace and the cache key, so files in one mod
            // can only price items in that mod's namespace.
            final Path priceDir = modFile.findResource("assets", modId, "price");
            if (priceDir != null && Files.isDirectory(priceDir)) {
                loaded += scanPriceDir(modId, priceDir);
            }
        }
        LOGGER.info("PriceFileLoader: 加载了 {} 个物品的哈夫币价格", loaded);
    }

    private static int scanPriceDir(final String namespace, final Path priceDir) {
        int loaded = 0;
        try (final Stream<Path> files = Files.list(priceDir)) {
            for (final Path file : files.toList()) {
                final String fileName = file.getFileName().toString();
                // 跳过非 .txt 文件
                if (!fileName.endsWith(".txt")) {
                    continue;
                }
                // For example, iron_ingot.txt in mod examplemod maps to examplemod:iron_ingot.
                // tryBuild returns null for names with characters invalid in an id, such as
                // uppercase letters.
                final String itemName = fileName.substring(0, fileName.length() - 4);
                final ResourceLocation itemId = ResourceLocation.tryBuild(namespace, itemName);
                if (itemId == null) {
                    LOGGER.warn("PriceFileLoader: 无效的物品路径 {}", file);
                    continue;
                }
                // 读取文件内容
                final String content = Files.readString(file, StandardCharsets.UTF_8).trim();
                if (content.isEmpty()) {
                    continue;
                }
                final PriceData priceData = parsePriceFile(content);
                if (priceData != null) {
                    // The havoc price is cached even when only a delta entry was found, in which
                    // case it is 0; DealtItemsHavocConfig later raises that to 1.
                    HAVOC_PRICE_CACHE.put(itemId, priceData.havocPrice);
                    if (priceData.deltaPrice > 0) {
                        DELTA_PRICE_CACHE.put(itemId, priceData.deltaPrice);
                    }
                    loaded++;
                }
            }
        } catch (IOException e) {
            // An I/O error stops the rest of this directory, but files cached before it stay in
            // the maps.
            LOGGER.warn("PriceFileLoader: 无法扫描目录 {}: {}", priceDir, e.getMessage());
        }
        return loaded;
    }

    /** 获取指定物品的哈夫币价格 */
    public static synchronized Long getHavocPrice(final ResourceLocation itemId) {
        if (itemId == null) {
            return null;
        }
        return HAVOC_PRICE_CACHE.get(itemId);
    }

    /** 获取指定物品的哈夫币价格（通过 Item） */
    public static synchronized Long getHavocPrice(final Item item) {
        if (item == null) {
            return null;
        }
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        return id == null ? null : HAVOC_PRICE_CACHE.get(id);
    }

    /** 获取指定物品的哈夫币价格（通过 ItemStack） */
    public static synchronized Long getHavocPrice(final ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        return getHavocPrice(stack.getItem());
    }

    /** 获取所有已缓存的哈夫币价格 */
    public static synchronized Map<ResourceLocation, Long> getHavocPriceMap() {
        return new HashMap<>(HAVOC_PRICE_CACHE);
    }

    /** 清空缓存 */
    public static synchronized void clearCache() {
        HAVOC_PRICE_CACHE.clear();
        DELTA_PRICE_CACHE.clear();
    }

    /**
     * 解析价格文件内容
     * <pre>
     * .price=[{coin:"delta",price:"0"},{coin:"havoc",price:"100"}]
     * </pre>
     */
    public static PriceData parsePriceFile(final String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        String json = content;
        try {
            // 移除开头的 .price=
            json = json.trim();
            if (json.startsWith(".price=")) {
                // Gson's parser reads leniently, so the unquoted keys of the documented format are
                // accepted.
                json = json.substring(7);
            }
            // 使用 Gson 解析
            final JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            long havocPrice = 0;
            long deltaPrice = 0;
            boolean foundHavoc = false;
            boolean foundDelta = false;

            // If a coin appears more than once, the last entry wins; unknown coin names are
            // ignored.
            for (final JsonElement element : array) {
                final JsonObject obj = element.getAsJsonObject();
                final String coin = obj.get("coin").getAsString();
                // Price values are read as strings and parsed as longs, so a missing key or a
                // non-numeric value aborts the whole file and the method returns null.
                final long price = Long.parseLong(obj.get("price").getAsString());
                if ("havoc".equals(coin)) {
                    havocPrice = price;
                    foundHavoc = true;
                } else if ("delta".equals(coin)) {
                    deltaPrice = price;
                    foundDelta = true;
                }
            }
            // For the documented example this returns PriceData(100, 0). A file with neither coin
            // returns null and caches nothing.
            if (foundHavoc || foundDelta) {
                return new PriceData(havocPrice, deltaPrice);
            }
        } catch (Exception e) {
            LOGGER.debug("PriceFileLoader: 解析失败: {}", json, e);
        }
        return null;
    }

    /** 价格数据记录 */
    public record PriceData(long havocPrice, long deltaPrice) {
    }
}
