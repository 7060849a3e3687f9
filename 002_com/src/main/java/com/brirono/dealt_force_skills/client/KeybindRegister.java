package com.brirono.dealt_force_skills.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/**
 * The mod's key mappings, read by the character input handlers and HUDs. The selection key sits on
 * K, a key of neither the game's nor these mods' mappings; U stays DeltaForceClient's main-screen key.
 */
@EventBusSubscriber(modid = "dealt_force_skills", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class KeybindRegister {
    private static final String CATEGORY = "key.categories.dealt_force_skills";

    public static final KeyMapping CHARACTER_SELECT = new KeyMapping(
            "key.dealt_force_skills.character_select", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, CATEGORY);
    public static final KeyMapping ACTIVE_SKILL_1 = new KeyMapping(
            "key.dealt_force_skills.active_skill_1", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Z, CATEGORY);
    public static final KeyMapping ACTIVE_SKILL_2 = new KeyMapping(
            "key.dealt_force_skills.active_skill_2", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_X, CATEGORY);
    public static final KeyMapping CORE_SKILL = new KeyMapping(
            "key.dealt_force_skills.core_skill", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, CATEGORY);

    private KeybindRegister() {
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(CHARACTER_SELECT);
        event.register(ACTIVE_SKILL_1);
        event.register(ACTIVE_SKILL_2);
        event.register(CORE_SKILL);
    }
}
