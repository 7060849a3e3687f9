/*
 * Defines the data source behind a configuration screen, which sees every setting as a flat list
 * of ConfigEntry records. Implementers supply getConfigEntries, getValue, setValue, save, cancel
 * and isDirty; the default query methods group that list into categories and sub-categories by
 * filtering it again on every call. The ConfigEntry constructors fill in default grouping, nesting
 * and flags. The permission hooks default to treating every path as client-local and editable.
 */
package ralrator.DeltaForce.java.client.screen;

import java.util.List;

/** 统一配置数据源接口，为配置界面提供数据。 */
public interface IConfigProvider {

    // ══════════════════════════════════════════════════════════════
    // §2  查询
    // ══════════════════════════════════════════════════════════════

    List<ConfigEntry> getConfigEntries();

    /**
     * Categories come back in order of first appearance in getConfigEntries, with duplicates
     * dropped, and the entry list is fetched again on each call.
     */
    default List<String> getCategories() {
        return getConfigEntries().stream().map(ConfigEntry::category).distinct().toList();
    }

    /**
     * Matches on exact string equality, so an unknown category yields an empty list rather than an
     * error.
     */
    default List<String> getSubCategories(String category) {
        return getConfigEntries().stream().filter(e -> e.category().equals(category))
                .map(ConfigEntry::subCategory).distinct().toList();
    }

    /**
     * Both category and sub-category must match exactly, and the provider's entry order is kept.
     */
    default List<ConfigEntry> getEntries(String category, String subCategory) {
        return getConfigEntries().stream().filter(e -> e.category().equals(category)
                        && e.subCategory().equals(subCategory))
                .toList();
    }

    // ══════════════════════════════════════════════════════════════
    // §3  修改与持久化
    // ══════════════════════════════════════════════════════════════

    String getValue(String key);

    /**
     * The boolean return lets an implementation reject a value, and the default validate and
     * status never inspect it.
     */
    boolean setValue(String key, String value);

    void save();

    /**
     * Providers with no checks pass by default, because this always returns true.
     */
    default boolean validate() { return true; }

    // ══════════════════════════════════════════════════════════════
    // §4  状态
    // ══════════════════════════════════════════════════════════════

    default boolean isBusy() { return false; }

    /**
     * An empty string means there is no status to show.
     */
    default String status() { return ""; }

    void cancel();

    boolean isDirty();

    // ══════════════════════════════════════════════════════════════
    // §5  dedicated-server 与 权限模型
    // ══════════════════════════════════════════════════════════════

    /** true = 客户端本地属性（默认），false = 非客户端本地属性 */
    default boolean isClientLocal(String path) {
        // Every path counts as client-local unless an implementation overrides this.
        return true;
    }

    /** 客户端是否可编辑该属性 (默认：所有 client-local 属性可编辑) */
    default boolean canEdit(String path) {
        // Editability follows isClientLocal, so overriding only that method also changes what is
        // editable.
        return isClientLocal(path);
    }

    // ══════════════════════════════════════════════════════════════
    // §6  嵌套/折叠 支持
    // ══════════════════════════════════════════════════════════════

    record ConfigEntry(
            String path,
            String key,
            String currentValue,        // 当前值
            String defaultValue,        // 默认值
            String description,
            ConfigValueKind kind,
            String category,
            String subCategory,
            int    nestLevel,           // 0=root, 1+=child of another entry
            String parentPath,          // non-null if nested under a parent entry
            boolean wip
    ) {
        /**
         * Produces a root-level entry with nestLevel 0, no parentPath and wip false.
         */
        public ConfigEntry(String path, String key, String currentValue, String defaultValue, String description,
                           ConfigValueKind kind, String category, String subCategory) {
            this(path, key, currentValue, defaultValue, description, kind, category, subCategory, 0, null, false);
        }
        /**
         * Also defaults kind to STRING and sets category and sub-category to "", so all such
         * entries group under one empty category.
         */
        public ConfigEntry(String path, String key, String currentValue, String defaultValue, String description) {
            this(path, key, currentValue, defaultValue, description, ConfigValueKind.STRING, "", "", 0, null, false);
        }

        /**
         * Compares text values, so "1.0" and "1" count as modified, and a null currentValue
         * throws.
         */
        public boolean isModified() { return !currentValue.equals(defaultValue); }
        public boolean isBoolean()  { return kind == ConfigValueKind.BOOLEAN; }
        /**
         * Only the four number kinds qualify; STRING and BUTTON do not.
         */
        public boolean isNumeric()  { return kind == ConfigValueKind.INTEGER || kind == ConfigValueKind.LONG
                                          || kind == ConfigValueKind.FLOAT   || kind == ConfigValueKind.DOUBLE;
        }
    }

    /**
     * BUTTON sits beside the value types, so a kind may describe an action rather than stored
     * data.
     */
    enum ConfigValueKind { BOOLEAN, INTEGER, LONG, FLOAT, DOUBLE, STRING, BUTTON }
}
