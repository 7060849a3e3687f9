package com.brirono.dealt_force_skills.client.screen;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Display names for resource ids shown on the HVK screens. A structure id has no name of its own,
 * so its path is spelled out in words: minecraft:pillager_outpost shows as "Pillager Outpost",
 * and an id of another namespace adds the namespace in brackets. Text that is no id is shown as
 * typed.
 */
public final class HvkResourceDisplayNames {
    private HvkResourceDisplayNames() {
    }

    public static Component structure(String structureId) {
        ResourceLocation id = ResourceLocation.tryParse(structureId);
        if (id == null) {
            return Component.literal(structureId);
        }
        String path = id.getPath();
        int slash = path.lastIndexOf('/');
        String name = words(slash >= 0 ? path.substring(slash + 1) : path);
        return Component.literal("minecraft".equals(id.getNamespace()) ? name : name + " (" + id.getNamespace() + ")");
    }

    private static String words(String path) {
        StringBuilder out = new StringBuilder();
        for (String word : path.split("[_\\-.]+")) {
            if (word.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return out.length() == 0 ? path : out.toString();
    }
}
