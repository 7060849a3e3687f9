/*
 * Draws a four-slot commander skill bar after each GUI layer renders, but only when both gates
 * pass and the GUI is not hidden. render places a tactical-points label above the bar and calls
 * drawSlot once per slot. drawSlot frames the slot, then asks selectedSkillName and
 * selectedSkillDetail for its text. Each slot is tied to a CommanderSkillChoice whose source
 * character id, read from ClientCommanderState, decides which character's skill and which
 * per-character HUD state fill that slot. All values are read again from static client-side
 * holders on every frame, and this class keeps only constants.
 */
package com.brirono.dealt_force_skills.client;

import com.brirono.dealt_force_skills.character.ModCharacters;
import com.brirono.dealt_force_skills.character.SkillDefinition;
import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.character.commander.CommanderSkillChoice;
import com.brirono.dealt_force_skills.client.character.ClientCommanderState;
import com.brirono.dealt_force_skills.client.character.ClientDWolfHudState;
import com.brirono.dealt_force_skills.client.character.ClientGizmoHudState;
import com.brirono.dealt_force_skills.client.character.ClientHackclawHudState;
import com.brirono.dealt_force_skills.client.character.ClientLunaHudState;
import com.brirono.dealt_force_skills.client.character.ClientMorseHudState;
import com.brirono.dealt_force_skills.client.character.ClientNTwoHudState;
import com.brirono.dealt_force_skills.client.character.ClientNoxHudState;
import com.brirono.dealt_force_skills.client.character.ClientRaptorHudState;
import com.brirono.dealt_force_skills.client.character.ClientShepherdHudState;
import com.brirono.dealt_force_skills.client.character.ClientSinevaHudState;
import com.brirono.dealt_force_skills.client.character.ClientStingerHudState;
import com.brirono.dealt_force_skills.client.character.ClientTempestHudState;
import com.brirono.dealt_force_skills.client.character.ClientUluruHudState;
import com.brirono.dealt_force_skills.client.character.ClientVlinderHudState;
import com.brirono.dealt_force_skills.client.character.ClientVyronHudState;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

/**
 * Registered on the client side only, so the render hook is never subscribed on a dedicated
 * server.
 */
@EventBusSubscriber(modid = "dealt_force_skills", value = Dist.CLIENT)
public final class CommanderHudOverlay {
    /**
     * Edge length in GUI pixels of one square slot; every offset inside drawSlot is laid out
     * against this 40-pixel box.
     */
    private static final int SLOT = 40;
    /**
     * Horizontal spacing between neighbouring slots, so slot n starts at x + n * 44.
     */
    private static final int GAP = 4;

    private CommanderHudOverlay() {
    }

    @SubscribeEvent
    public static void render(RenderGuiLayerEvent.Post event) {
        // Either gate failing skips the whole frame, including the points label.
        if (!SkillHudRenderCompat.shouldRender(event) || !ClientCommanderState.shouldRender()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // With no local player, or with the GUI hidden by the player, nothing is drawn.
        if (mc.player == null || mc.options.hideGui) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        Font font = mc.font;

        int x = ClientHudLayout.x(8);
        // The row sits 28 pixels above a slot's height from the bottom of the GUI. For a
        // 240-pixel-high GUI the raw value is 240 - 40 - 28 = 172. On GUIs shorter than 76 pixels
        // the max keeps the value passed to ClientHudLayout.y at 8.
        int y = ClientHudLayout.y(Math.max(8, graphics.guiHeight() - SLOT - 28));
        // Both core slots sit after the two active slots
        int listingCoreX = x + (SLOT + GAP) * 2;

        // The points label is drawn 12 pixels above the slot row in gold with a shadow, outside
        // any per-slot scale.
        graphics.drawString(
                font,
                Component.translatable("hud.dealt_force_skills.commander.points", ClientCommanderState.tacticalPoints()),
                x,
                y - 12,
                0xFFFFD866,
                true
        );

        // Slots go left to right at x, x + 44, x + 88 and x + 132. Each call passes the choice
        // whose source character is looked up, the slot kind used on that character, and the key
        // whose name is printed.
        drawSlot(graphics, font, x, y, 0xFF69C5FF, CommanderSkillChoice.ACTIVE_1, SkillSlot.ACTIVE_1, KeybindRegister.ACTIVE_SKILL_1, false);
        drawSlot(graphics, font, x + SLOT + GAP, y, 0xFF80E0A8, CommanderSkillChoice.ACTIVE_2, SkillSlot.ACTIVE_2, KeybindRegister.ACTIVE_SKILL_2, false);
        drawSlot(graphics, font, listingCoreX, y, 0xFFFFC85A, CommanderSkillChoice.CORE_1, SkillSlot.CORE, KeybindRegister.CORE_SKILL, false);
        // The second core reuses the core key and the CORE slot kind, but of its own source
        // character. Passing true wraps the key name in the shift_key text, so the two core slots
        // show different key labels.
        drawSlot(graphics, font, listingCoreX + SLOT + GAP, y, 0xFFFFA85A, CommanderSkillChoice.CORE_2, SkillSlot.CORE, KeybindRegister.CORE_SKILL, true);
    }

    private static void drawSlot(GuiGraphics graphics, Font font, int x, int y, int accent,
                                 CommanderSkillChoice choice, SkillSlot slot, KeyMapping key, boolean slotChord) {
        // The scale handle is opened before any drawing and closed when the block exits, even on
        // an exception, so every fill and text call below runs while it is open.
        try (ClientHudLayout.ButtonScale ignored = ClientHudLayout.scaleButton(graphics, x, y, SLOT)) {
            // The background goes first, then four 1-pixel accent edges over it, then a darker
            // inner panel inset 5 pixels from y + 5 to y + 27 behind the name and status lines.
            graphics.fill(x, y, x + SLOT, y + SLOT, 0xAA101216);
            graphics.fill(x, y, x + SLOT, y + 1, accent);
            graphics.fill(x, y + SLOT - 1, x + SLOT, y + SLOT, accent);
            graphics.fill(x, y, x + 1, y + SLOT, accent);
            graphics.fill(x + SLOT - 1, y, x + SLOT, y + SLOT, accent);
            graphics.fill(x + 5, y + 5, x + SLOT - 5, y + 27, 0xDD171A20);

            Component skillName = selectedSkillName(choice, slot);
            // Text is centred on the slot and fitted to 30 pixels, leaving 5 pixels of padding on
            // each side.
            HudTextHelper.drawCenteredFitted(graphics, font, skillName.getString(), x + SLOT / 2, y + 11, SLOT - 10, 0xFFFFFFFF);

            int cooldown = ClientCommanderState.skillCooldownTicks(choice);
            String skillDetail = selectedSkillDetail(choice, slot);
            String status;
            int statusColor;
            // A running cooldown always shows, with the skill detail appended when there is one.
            // Otherwise the detail shows alone, and failing that the ready text. The status is
            // green unless a cooldown is running.
            if (cooldown > 0) {
                // Ticks become whole seconds, rounded up at 20 ticks per second: 21 ticks gives
                // (21 + 19) / 20 = 2 and 20 ticks gives 1.
                status = Math.max(1, (cooldown + 19) / 20) + "s";
                if (!skillDetail.isBlank()) {
                    status += " " + skillDetail;
                }
                statusColor = 0xFFFFE19A;
            } else if (!skillDetail.isBlank()) {
                status = skillDetail;
                statusColor = 0xFF9BF0B8;
            } else {
                status = Component.translatable("hud.dealt_force_skills.commander.ready").getString();
                statusColor = 0xFF9BF0B8;
            }
            HudTextHelper.drawCenteredFitted(graphics, font, status, x + SLOT / 2, y + 22, SLOT - 10, statusColor);

            // A null key falls back to a question mark.
            String keyText = key == null ? "?" : key.getTranslatedKeyMessage().getString();
            if (slotChord) {
                keyText = Component.translatable("hud.dealt_force_skills.commander.shift_key", keyText).getString();
            }
            // The key line gets a 32-pixel fit, slightly wider than the two lines above it.
            HudTextHelper.drawCenteredFitted(graphics, font, keyText, x + SLOT / 2, y + 31, SLOT - 8, 0xFFCBD1D8);
        }
    }

    /**
     * Resolves the choice to a character id, then to that character's skill in the given slot
     * kind. When the character is unknown or has no skill there, the not-selected text is shown
     * instead.
     */
    private static Component selectedSkillName(CommanderSkillChoice choice, SkillSlot slot) {
        String source = ClientCommanderState.source(choice);
        return ModCharacters.get(source)
                .flatMap(character -> character.skill(slot))
                .map(SkillDefinition::displayName)
                .orElseGet(() -> Component.translatable("screen.dealt_force_skills.commander.skill_not_selected"));
    }

    /**
     * Returns a short per-character status for the slot. It returns an empty string when the
     * source id matches none of the listed characters or that slot kind has nothing to report, and
     * drawSlot then falls back to the ready text or a bare cooldown. The literal sits on the left
     * of equals, so a null source falls through to the empty result.
     */
    private static String selectedSkillDetail(CommanderSkillChoice choice, SkillSlot slot) {
        String source = ClientCommanderState.source(choice);
        if ("dealt_force_skills:engineer/sineva".equals(source)) {
            return switch (slot) {
                // The Sineva, D-Wolf and N-Two counts are joined as-is, without the zero clamp
                // that charges applies.
                case ACTIVE_1 -> ClientSinevaHudState.bladeWireCharges() + "/" + ClientSinevaHudState.bladeWireMaxCharges();
                case CORE -> ClientSinevaHudState.bombSuitActive()
                        ? Component.translatable("hud.dealt_force_skills.sineva.core.active").getString()
                        : "";
                default -> "";
            };
        }
        if ("dealt_force_skills:assault/d_wolf".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> ClientDWolfHudState.handCannonCharges() + "/" + ClientDWolfHudState.handCannonMaxCharges();
                case ACTIVE_2 -> ClientDWolfHudState.smokeCharges() + "/" + ClientDWolfHudState.smokeMaxCharges();
                // While the overload runs it shows the remaining seconds, rounded up (25 ticks
                // gives 2s). During startup it shows the startup text; otherwise the detail is
                // empty.
                case CORE -> {
                    if (ClientDWolfHudState.overloadActiveTicks() > 0) {
                        yield ((ClientDWolfHudState.overloadActiveTicks() + 19) / 20) + "s";
                    }
                    if (ClientDWolfHudState.overloadStartupTicks() > 0) {
                        yield Component.translatable("hud.dealt_force_skills.d_wolf.core.startup").getString();
                    }
                    yield "";
                }
                default -> "";
            };
        }
        if ("dealt_force_skills:engineer/n_two".equals(source)) {
            return switch (slot) {
                case ACTIVE_2 -> ClientNTwoHudState.dewarCharges() + "/" + ClientNTwoHudState.dewarMaxCharges();
                // Core ammo is shown only while the core is active, printed against a fixed
                // maximum of 6.
                case CORE -> ClientNTwoHudState.coreActiveTicks() > 0
                        ? ClientNTwoHudState.coreAmmo() + "/6"
                        : "";
                default -> "";
            };
        }
        if ("dealt_force_skills:engineer/uluru".equals(source)) {
            // For each remaining character, a matched slot kind maps to one charge counter, and
            // any other slot kind gives an empty detail.
            return slot == SkillSlot.ACTIVE_1
                    ? charges(ClientUluruHudState.incendiaryCharges(), ClientUluruHudState.incendiaryMaxCharges())
                    : slot == SkillSlot.ACTIVE_2
                    ? charges(ClientUluruHudState.coverCharges(), ClientUluruHudState.coverMaxCharges())
                    : "";
        }
        if ("dealt_force_skills:engineer/gizmo".equals(source)) {
            return slot == SkillSlot.ACTIVE_1
                    ? charges(ClientGizmoHudState.smokeCharges(), ClientGizmoHudState.smokeMaxCharges())
                    : slot == SkillSlot.ACTIVE_2
                    ? charges(ClientGizmoHudState.spiderCharges(), ClientGizmoHudState.spiderMaxCharges())
                    : "";
        }
        if ("dealt_force_skills:engineer/shepherd".equals(source)) {
            return slot == SkillSlot.ACTIVE_1
                    ? charges(ClientShepherdHudState.trapCharges(), ClientShepherdHudState.trapMaxCharges())
                    : slot == SkillSlot.ACTIVE_2
                    ? charges(ClientShepherdHudState.fragCharges(), ClientShepherdHudState.fragMaxCharges())
                    : "";
        }
        if ("dealt_force_skills:recon/luna".equals(source)) {
            return slot == SkillSlot.ACTIVE_1
                    ? charges(ClientLunaHudState.shockCharges(), ClientLunaHudState.shockMaxCharges())
                    : slot == SkillSlot.ACTIVE_2
                    ? charges(ClientLunaHudState.grenadeCharges(), ClientLunaHudState.grenadeMaxCharges())
                    : "";
        }
        if ("dealt_force_skills:recon/hackclaw".equals(source)) {
            return slot == SkillSlot.ACTIVE_1
                    ? charges(ClientHackclawHudState.knifeCharges(), ClientHackclawHudState.knifeMaxCharges())
                    : slot == SkillSlot.ACTIVE_2
                    ? charges(ClientHackclawHudState.flashDroneCharges(), ClientHackclawHudState.flashDroneMaxCharges())
                    : "";
        }
        // Stinger reports charges on the core slot only, so its active slots show only a cooldown
        // or ready.
        if ("dealt_force_skills:support/stinger".equals(source)) {
            return slot == SkillSlot.CORE
                    ? charges(ClientStingerHudState.stimCharges(), ClientStingerHudState.stimMaxCharges())
                    : "";
        }
        if ("dealt_force_skills:assault/nox".equals(source)) {
            return slot == SkillSlot.ACTIVE_2
                    ? charges(ClientNoxHudState.flashCharges(), ClientNoxHudState.flashMaxCharges())
                    : "";
        }
        if ("dealt_force_skills:recon/morse".equals(source)) {
            return slot == SkillSlot.ACTIVE_1
                    ? charges(ClientMorseHudState.shockCharges(), ClientMorseHudState.shockMaxCharges())
                    : slot == SkillSlot.ACTIVE_2
                    ? charges(ClientMorseHudState.flashCharges(), ClientMorseHudState.flashMaxCharges())
                    : "";
        }
        if ("dealt_force_skills:recon/raptor".equals(source)) {
            return slot == SkillSlot.ACTIVE_2
                    ? charges(ClientRaptorHudState.pulseCharges(), ClientRaptorHudState.pulseMaxCharges())
                    : "";
        }
        if ("dealt_force_skills:support/vlinder".equals(source)) {
            return slot == SkillSlot.ACTIVE_1
                    ? charges(ClientVlinderHudState.medicalCharges(), ClientVlinderHudState.medicalMaxCharges())
                    : slot == SkillSlot.ACTIVE_2
                    ? charges(ClientVlinderHudState.smokeCharges(), ClientVlinderHudState.smokeMaxCharges())
                    : "";
        }
        if ("dealt_force_skills:assault/tempest".equals(source)) {
            return slot == SkillSlot.ACTIVE_1
                    ? charges(ClientTempestHudState.wallCharges(), ClientTempestHudState.wallMaxCharges())
                    : "";
        }
        if ("dealt_force_skills:assault/vyron".equals(source)) {
            return slot == SkillSlot.ACTIVE_2
                    ? charges(ClientVyronHudState.bombCharges(), ClientVyronHudState.bombMaxCharges())
                    : "";
        }
        return "";
    }

    /**
     * Clamps both values at zero before formatting, so charges(-1, 3) gives 0/3.
     */
    private static String charges(int current, int max) {
        return Math.max(0, current) + "/" + Math.max(0, max);
    }
}
