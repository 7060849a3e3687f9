/*
 * Keeps a client copy of the rover character's state compound, counts its timers down locally, and
 * turns skill keys into skill uses and mouse clicks into tool actions sent to the server. It also
 * draws the skill HUD and the in-world markers from that copy. sync replaces the whole compound,
 * tick decrements timers and reads the skill keys, and the input handlers, hud and markers only
 * read it. smokeHeld, coreHeld, equipped and recalled track how long a key has been held and
 * whether its hold use already fired. This way one press gives either a tap use on release or a
 * single hold use. reset and the screen/downed branch of tick clear them.
 */
package com.brirono.dealt_force_skills.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.character.rover.RoverConfig;
import com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState;
import com.brirono.dealt_force_skills.client.character.ClientCommanderState;
import com.brirono.dealt_force_skills.client.renderer.DfsRenderTypes;
import com.brirono.dealt_force_skills.network.C2S_RoverAction;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.registry.ModItems;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "dealt_force_skills", value = Dist.CLIENT)
public final class RoverClient {
    /**
     * Last synced snapshot, also changed in place by tick. Missing keys read as 0, false or an
     * empty list through the CompoundTag getters, so an empty tag means no tool, no cooldowns and
     * no markers.
     */
    private static CompoundTag state = new CompoundTag();
    /**
     * Number of consecutive tick calls the ACTIVE_1 / CORE key has been down in the current press;
     * 0 means not held.
     */
    private static int smokeHeld, coreHeld;
    /**
     * Set once the hold threshold fired the hold use for smoke / core, so the hold use fires once
     * per press and the release sends no tap.
     */
    private static boolean equipped, recalled;
    private RoverClient() {}

    /**
     * Copies the snapshot so the in-place decrements in tick never write into the caller's tag.
     */
    public static void sync(CompoundTag snapshot) { state = snapshot.copy(); }
    public static boolean selected() { return ClientCharacterSelectionState.isSelectedCharacter("dealt_force_skills:support/rover"); }
    /**
     * Returns the synced Tool value only when rover is selected or inherited, otherwise 0; a 0
     * turns off the mouse capture and the vanilla key draining below.
     */
    public static int tool() { return selected() || ClientCommanderState.inherits("dealt_force_skills:support/rover") ? state.getInt("Tool") : 0; }
    /**
     * Also true while coreHeld > 0, so a core press that started while owned keeps being handled
     * until release, even if the shift-dependent handlesSkill result changes mid-press.
     */
    public static boolean ownsCoreSkill() {
        LocalPlayer player = Minecraft.getInstance().player;
        return selected() || coreHeld > 0 || player != null && ClientCommanderState.handlesSkill(
                "dealt_force_skills:support/rover", SkillSlot.CORE, player.isShiftKeyDown());
    }
    /**
     * Active slots report a cooldown only once no charges remain: Smoke 2 with SmokeCooldown 80
     * gives 0, while Smoke 0 gives 80. Slots not listed report 0.
     */
    public static int cooldown(SkillSlot slot) {
        return switch (slot) {
            case ACTIVE_1 -> state.getInt("Smoke") > 0 ? 0 : state.getInt("SmokeCooldown");
            case ACTIVE_2 -> state.getInt("Injector") > 0 ? 0 : state.getInt("InjectorCooldown");
            case CORE -> state.getInt("CoreCooldown");
            default -> 0;
        };
    }

    public static void reset() { state = new CompoundTag(); coreHeld = 0; smokeHeld = 0; recalled = false; equipped = false; }

    public static void tick(Minecraft mc) {
        // Without a player, all synced state and hold tracking are cleared so nothing carries into
        // the next session.
        if (mc.player == null) { reset(); return; }
        // Each call lowers these counters by one and stops at 0, so the display keeps counting
        // between snapshots; charges and rescue progress stay as last synced.
        for (String key : new String[]{"SmokeCooldown", "InjectorCooldown", "CoreCooldown", "DogTicks", "Downed"})
            if (state.getInt(key) > 0) state.putInt(key, state.getInt(key) - 1);
        boolean smokeOwned = selected() || ClientCommanderState.handlesSkill("dealt_force_skills:support/rover", SkillSlot.ACTIVE_1);
        boolean injectorOwned = selected() || ClientCommanderState.handlesSkill("dealt_force_skills:support/rover", SkillSlot.ACTIVE_2);
        boolean coreOwned = ownsCoreSkill();
        // With a screen open or while downed, no skill fires: pending core clicks are discarded so
        // they cannot replay later, and all hold tracking restarts.
        if (mc.screen != null || mc.player.hasEffect(ModEffects.ROVER_DOWNED)) {
            if (coreOwned) drain(KeybindRegister.CORE_SKILL);
            coreHeld = 0; smokeHeld = 0; recalled = false; equipped = false;
            return;
        }
        // Each held call raises smokeHeld, and at HOLD_TICKS (at least 1) the hold use fires once.
        // Releasing earlier sends a tap. With HOLD_TICKS 10, holding 4 calls then releasing gives
        // a tap; holding 12 fires the hold at 10 and nothing on release.
        if (smokeOwned && KeybindRegister.ACTIVE_SKILL_1.isDown()) {
            // Queued clicks are emptied while held so the press is not counted again as separate
            // clicks.
            drain(KeybindRegister.ACTIVE_SKILL_1);
            if (++smokeHeld >= Math.max(1, RoverConfig.HOLD_TICKS) && !equipped) {
                equipped = true; ClientCommanderState.useNativeOrInherited("dealt_force_skills:support/rover", SkillSlot.ACTIVE_1, true);
            }
        } else if (smokeHeld > 0) {
            if (smokeOwned && !equipped) ClientCommanderState.useNativeOrInherited("dealt_force_skills:support/rover", SkillSlot.ACTIVE_1, false);
            smokeHeld = 0; equipped = false;
        }
        // The injector has only a tap use: one per queued click, so several quick presses between
        // calls all count.
        while (injectorOwned && KeybindRegister.ACTIVE_SKILL_2.consumeClick()) {
            ClientCommanderState.useNativeOrInherited("dealt_force_skills:support/rover", SkillSlot.ACTIVE_2, false);
        }
        // Same hold/tap scheme as smoke, with recalled as the fired flag.
        if (coreOwned && KeybindRegister.CORE_SKILL.isDown()) {
            drain(KeybindRegister.CORE_SKILL);
            if (++coreHeld >= Math.max(1, RoverConfig.HOLD_TICKS) && !recalled) {
                recalled = true; ClientCommanderState.useNativeOrInherited("dealt_force_skills:support/rover", SkillSlot.CORE, true);
            }
        } else if (coreHeld > 0) {
            // Draining on release keeps this press's click from being replayed as an extra tap by
            // the click loop on the next call.
            drain(KeybindRegister.CORE_SKILL);
            if (!recalled) ClientCommanderState.useNativeOrInherited("dealt_force_skills:support/rover", SkillSlot.CORE, false);
            coreHeld = 0; recalled = false;
        } else if (coreOwned) {
            while (KeybindRegister.CORE_SKILL.consumeClick())
                ClientCommanderState.useNativeOrInherited("dealt_force_skills:support/rover", SkillSlot.CORE, false);
        }
        // With a tool out and no priority item held, attack, use, drop and swap-offhand clicks are
        // discarded so vanilla never acts on them.
        if (tool() > 0 && !refreshItemHasPriority(mc)) {
            drain(mc.options.keyAttack); drain(mc.options.keyUse); drain(mc.options.keyDrop); drain(mc.options.keySwapOffhand);
        }
    }
    /**
     * consumeClick returns true once per queued press, so this loop empties the key's queue.
     */
    private static void drain(KeyMapping key) { while (key.consumeClick()) {} }

    /**
     * Holding one of these items hands mouse input back to vanilla even while a tool is out.
     */
    private static boolean refreshItemHasPriority(Minecraft mc) {
        return mc.player != null && (mc.player.getMainHandItem().is(ModItems.SPECIAL_EQUIPMENT_SUPPLY.get())
                || mc.player.getOffhandItem().is(ModItems.SPECIAL_EQUIPMENT_SUPPLY.get())
                || mc.player.getMainHandItem().is(ModItems.HOOK_AUTHOR_BLESSING.get()));
    }

    /**
     * HIGHEST priority lets this run before other listeners. Left and right buttons are cancelled
     * on both press and release, but only action 1 (press) sends. Tool 1 maps left to 1 and right
     * to 0, and any other tool maps left to 2 and right to 3, so a right click with Tool 2 sends
     * 3.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void mouse(InputEvent.MouseButton.Pre event) {
        Minecraft mc = Minecraft.getInstance(); if (tool() == 0 || mc.screen != null || mc.player == null) return;
        if (mc.player.hasEffect(ModEffects.ROVER_DOWNED) || !refreshItemHasPriority(mc)) {
            if (event.getButton() != 0 && event.getButton() != 1) return;
            event.setCanceled(true); if (event.getAction() != 1) return;
            boolean left = event.getButton() == 0;
            int action = state.getInt("Tool") == 1 ? (left ? 1 : 0) : (left ? 2 : 3);
            NetworkHandler.sendToServer(new C2S_RoverAction(action));
        }
    }
    /**
     * Cancels vanilla attack/use/pick triggers and the arm swing while downed, even without a
     * tool, or while a tool is out without a priority item.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void interaction(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && (mc.player.hasEffect(ModEffects.ROVER_DOWNED)
                || tool() > 0 && !refreshItemHasPriority(mc))) {
            event.setCanceled(true); event.setSwingHand(false);
        }
    }

    @SubscribeEvent public static void hud(RenderGuiLayerEvent.Post event) {
        // Draws only inside SkillHudRenderCompat's own dispatch, not on the real hotbar event.
        if (!SkillHudRenderCompat.shouldRender(event)) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;
        GuiGraphics g = event.getGuiGraphics();
        if (ClientCharacterSelectionState.isDisplayedCharacter("dealt_force_skills:support/rover")) {
            // Three slots 50 px apart near the bottom-left; the max keeps y at least 8 on very
            // short windows.
            int x = ClientHudLayout.x(8), y = ClientHudLayout.y(Math.max(8, g.guiHeight() - 68));
            slot(g, x, y, "dog", KeybindRegister.CORE_SKILL, state.getInt("CoreCooldown"),
                    state.getInt("DogTicks") > 0 ? seconds(state.getInt("DogTicks")) : "", 0xFFE0CB83);
            // The injector and smoke slots show a cooldown only at zero charges, with
            // "charges/max" as their detail.
            slot(g, x+50, y, "injector", KeybindRegister.ACTIVE_SKILL_2,
                    state.getInt("Injector") == 0 ? state.getInt("InjectorCooldown") : 0,
                    state.getInt("Injector") + "/" + state.getInt("InjectorMax"), 0xFF9AD68C);
            slot(g, x+100, y, "smoke", KeybindRegister.ACTIVE_SKILL_1,
                    state.getInt("Smoke") == 0 ? state.getInt("SmokeCooldown") : 0,
                    state.getInt("Smoke") + "/" + state.getInt("SmokeMax"), 0xFFBAC0C3);
            // Tool 2 shows its bounce or impact mode just below the screen centre.
            if (state.getInt("Tool") == 2) g.drawCenteredString(mc.font, Component.translatable(
                    state.getBoolean("Bounce") ? "hud.dealt_force_skills.rover.bounce" : "hud.dealt_force_skills.rover.impact"),
                    g.guiWidth()/2, g.guiHeight()/2+18, 0xFFA8DE92);
        }
        if (state.getInt("Downed") > 0) g.drawCenteredString(mc.font, Component.translatable(
                "hud.dealt_force_skills.rover.downed", seconds(state.getInt("Downed"))), g.guiWidth()/2, 26, 0xFFE9B881);
        // A 120 px bar filled in proportion: Rescue 30 of RescueRequired 60 gives 60 px. The max
        // avoids dividing by zero and the min caps the fill at 120.
        if (state.getInt("Rescue") > 0) {
            g.fill(g.guiWidth()/2-60, 43, g.guiWidth()/2+60, 50, 0xAA111111);
            g.fill(g.guiWidth()/2-60, 43, g.guiWidth()/2-60+Math.min(120, 120*state.getInt("Rescue")/Math.max(1, state.getInt("RescueRequired"))), 50, 0xFF9AD68C);
        }
    }
    private static void slot(GuiGraphics g, int x, int y, String name, net.minecraft.client.KeyMapping key, int cooldown, String detail, int color) {
        StingerHudOverlay.drawSlot(g, Minecraft.getInstance().font, x, y, color, key,
                Component.translatable("character.dealt_force_skills.rover.skill." + name), cooldown, detail);
    }
    /**
     * Ticks to whole seconds, rounded up with a minimum of 1: 21 gives 2s, 20 gives 1s, 0 gives
     * 1s.
     */
    private static String seconds(int t) { return Math.max(1, (t + 19) / 20) + "s"; }

    /**
     * Each entry of Markers, plus Waypoint, is drawn as a flat 0.8-wide box and a 1.5-tall pole. A
     * label one block above the base faces the camera and shows its kind and its distance from the
     * player.
     */
    @SubscribeEvent public static void markers(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || !selected() && !ClientCommanderState.inherits("dealt_force_skills:support/rover")) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        Camera camera = mc.gameRenderer.getMainCamera();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        PoseStack pose = event.getPoseStack();
        // The copy keeps the added waypoint out of the stored state; 10 is the compound tag type.
        ListTag markers = state.getList("Markers", 10).copy();
        if (state.contains("Waypoint")) { CompoundTag waypoint = state.getCompound("Waypoint").copy(); waypoint.putString("Kind", "waypoint"); markers.add(waypoint); }
        for (Tag value : markers) {
            CompoundTag marker = (CompoundTag) value;
            Vec3 base = new Vec3(marker.getDouble("X"), marker.getDouble("Y"), marker.getDouble("Z"));
            Vec3 cameraPos = camera.getPosition();
            VertexConsumer lines = buffers.getBuffer(DfsRenderTypes.xrayLines());
            // Boxes are shifted by minus the camera position because the stage's pose is
            // camera-relative.
            LevelRenderer.renderLineBox(pose, lines, new AABB(base.x-.4,base.y,base.z-.4,base.x+.4,base.y+.15,base.z+.4).move(-cameraPos.x,-cameraPos.y,-cameraPos.z), .66f,.87f,.57f,1f);
            LevelRenderer.renderLineBox(pose, lines, new AABB(base.x-.06,base.y,base.z-.06,base.x+.06,base.y+1.5,base.z+.06).move(-cameraPos.x,-cameraPos.y,-cameraPos.z), .66f,.87f,.57f,1f);
            // Flushes this marker's lines before its label is queued.
            buffers.endBatch(DfsRenderTypes.xrayLines());
            Vec3 pos = new Vec3(marker.getDouble("X"), marker.getDouble("Y")+1.0, marker.getDouble("Z"));
            pose.pushPose(); Vec3 relative = pos.subtract(camera.getPosition());
            pose.translate(relative.x, relative.y, relative.z); pose.mulPose(camera.rotation());
            // The negative x/y scale keeps font glyphs upright and unmirrored in world space, and
            // 0.025 turns font pixels into blocks.
            pose.scale(-.025f,-.025f,.025f);
            String text = Component.translatable("hud.dealt_force_skills.rover.marker." + marker.getString("Kind")).getString()
                    + " " + Math.round(pos.distanceTo(mc.player.position())) + "m";
            // SEE_THROUGH with a translucent backing and full-bright light 0xF000F0 keeps labels
            // readable behind blocks.
            mc.font.drawInBatch(text, -mc.font.width(text)/2f, 0, 0xFFA8DE92, false, pose.last().pose(), buffers, Font.DisplayMode.SEE_THROUGH, 0x66000000, 0xF000F0);
            pose.popPose();
        }
        // Flushes all queued label text.
        buffers.endBatch();
    }
}
