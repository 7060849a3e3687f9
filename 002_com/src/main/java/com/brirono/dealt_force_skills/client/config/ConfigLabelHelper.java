/*
 * Builds one literal tooltip component from an entry. The first line holds the file name, the
 * second holds the kind and current value, both in the §7 colour, and an optional third line holds
 * the comment in §f.
 */
package com.brirono.dealt_force_skills.client.config;

import com.brirono.dealt_force_skills.config.ConfigEntryData;

import net.minecraft.network.chat.Component;

/** Text shown for one config entry: its file, kind, current value and comment. */
public final class ConfigLabelHelper {
    private ConfigLabelHelper() {
    }

    public static Component entryTooltip(ConfigEntryData entry) {
        StringBuilder text = new StringBuilder();
        text.append("§7文件: ").append(entry.file().fileName()).append("\n");
        text.append("§7类型: ").append(entry.kind()).append("  当前值: ").append(entry.valueText());
        // A null or blank comment leaves the tooltip at two lines.
        if (entry.comment() != null && !entry.comment().isBlank()) {
            text.append("\n§f").append(entry.comment());
        }
        return Component.literal(text.toString());
    }
}
