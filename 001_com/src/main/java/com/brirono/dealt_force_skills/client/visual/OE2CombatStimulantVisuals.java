/*
 * Draws the combat stimulant's animated model on the client, both in the local player's
 * first-person hand view and on the arms of players rendered in third person. In first person,
 * onRenderHand cancels both vanilla hands whenever the player holds or uses a stimulant, then
 * draws the model once, for the hand chosen by displayedStimulantHand. The model's arm groups are
 * swapped for the player's skinned arms. In third person, after each visible player is rendered, a
 * smaller copy is attached to each arm that holds a stimulant and follows that arm's pose. Both
 * views play "use" with the elapsed use time, or "idle" at time zero, and push and pop the pose
 * stack so their transforms do not leak into later rendering.
 */
package com.brirono.dealt_force_skills.client.visual;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.brirono.dealt_force_skills.client.renderer.BlockbenchAnimatedModelRenderer;
import com.brirono.dealt_force_skills.registry.ModItems;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/**
 * Dist.CLIENT limits this subscriber to the physical client, so these rendering classes are never
 * registered on a dedicated server.
 */
@EventBusSubscriber(modid = "dealt_force_skills", value = Dist.CLIENT)
public final class OE2CombatStimulantVisuals {
    /**
     * Both views render this one model id; they differ only in the hidden groups and the
     * transforms applied before rendering.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "dealt_force_skills", "oe2_combat_stimulant");
    // Groups skipped in first person; the arm groups are replaced by the player's arms instead.
    private static final Set<String> HIDDEN_FIRST_PERSON_GROUPS = Set.of("thirdperson_hand", "camera");
    /**
     * In third person the arm groups are hidden too, because the model is already placed on the
     * player model's own arm.
     */
    private static final Set<String> HIDDEN_THIRD_PERSON_GROUPS = Set.of(
            "lefthand", "righthand", "thirdperson_hand", "camera");

    private static final double IDLE_VIEW_X = -2.75;
    private static final double IDLE_VIEW_Y = 14.2875;
    private static final double IDLE_VIEW_Z = 14.0;

    private OE2CombatStimulantVisuals() {
    }

    // While a stimulant is shown, both vanilla hands are cancelled and only the
    // stimulant's hand renders the model.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        InteractionHand modelHand = player == null ? null : displayedStimulantHand(player);
        // A null player occurs before a world is joined; with no stimulant held the method returns
        // without cancelling, so vanilla hands render normally.
        if (player == null || modelHand == null) return;

        // The event fires once per hand and is cancelled for both, so the other hand is hidden
        // even if it holds a different item.
        event.setCanceled(true);
        // Only the event for the chosen hand draws, so the model appears once per frame.
        if (event.getHand() != modelHand) return;

        renderFirstPerson(player, modelHand, event.getPartialTick(), event.getPoseStack(),
                event.getMultiBufferSource(), event.getPackedLight());
    }

    /**
     * Lowest priority on the Post event runs after the player model has been posed for this frame,
     * so the arm parts carry their current rotations.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();
        Minecraft minecraft = Minecraft.getInstance();
        // The local player in first person is skipped because onRenderHand draws that view; front
        // and back third-person cameras still reach the code below.
        if (player.isInvisible() || (player == minecraft.player && minecraft.options.getCameraType().isFirstPerson())) return;
        // Hands are checked separately, so a player holding a stimulant in each hand gets two
        // models.
        renderThirdPersonHand(event, player, InteractionHand.MAIN_HAND);
        renderThirdPersonHand(event, player, InteractionHand.OFF_HAND);
    }

    private static void renderThirdPersonHand(RenderPlayerEvent.Post event, Player player, InteractionHand hand) {
        if (!isStimulant(player.getItemInHand(hand))) return;

        // side mirrors the X offset and the Z rotation for the left arm: the right arm gets x
        // -0.06 and -90 degrees, the left arm x +0.06 and +90 degrees.
        boolean rightArm = isRightArm(player, hand);
        float side = rightArm ? 1.0F : -1.0F;
        PoseStack poseStack = event.getPoseStack();

        poseStack.pushPose();
        // translateAndRotate moves the stack into the arm part's space; the casts assume the
        // renderer's model is a PlayerModel.
        if (rightArm) {
            ((PlayerModel<?>) event.getRenderer().getModel()).rightArm.translateAndRotate(poseStack);
        } else {
            ((PlayerModel<?>) event.getRenderer().getModel()).leftArm.translateAndRotate(poseStack);
        }
        // The offset is applied in arm space, before the rotations and scale, so it stays the same
        // whatever the model's orientation.
        poseStack.translate(side * -0.06, 0.18, -0.08);
        poseStack.mulPose(Axis.XP.rotationDegrees(180.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(side * -90.0F));
        poseStack.scale(0.46F, 0.46F, 0.46F);
        renderModel(player, hand, event.getPartialTick(), poseStack, event.getMultiBufferSource(),
                event.getPackedLight(), HIDDEN_THIRD_PERSON_GROUPS);
        poseStack.popPose();
    }

    // Plays "use" while this hand is using the stimulant (clamped to 1.5 s), otherwise "idle".
    private static void renderModel(Player player, InteractionHand hand, float partialTick, PoseStack poseStack,
                                    MultiBufferSource buffer, int packedLight, Set<String> hiddenGroups) {
        // Use counts only for this exact hand, so a stimulant in the other hand stays idle while
        // one is being used.
        boolean using = player.isUsingItem()
                && player.getUsedItemHand() == hand
                && isStimulant(player.getUseItem());
        // Ticks run at 20 per second, and partialTick smooths motion between ticks: 10 ticks plus
        // 0.5 gives 0.525 s, while 40 ticks gives 2.0, which is clamped to 1.5.
        float seconds = using
                ? Mth.clamp((player.getTicksUsingItem() + partialTick) / 20.0F, 0.0F, 1.5F)
                : 0.0F;
        BlockbenchAnimatedModelRenderer.render(MODEL, using ? "use" : "idle",
                seconds, poseStack, buffer, packedLight, hiddenGroups);
    }

    private static boolean isStimulant(ItemStack stack) {
        // The null check guards getItemInHand and the other stack lookups before is() is called.
        return stack != null && stack.is(ModItems.OE2_COMBAT_STIMULANT.get());
    }

    private static boolean isRightArm(Player player, InteractionHand hand) {
        // True when "is main hand" and "main arm is right" agree: the main hand of a right-handed
        // player, or the off hand of a left-handed one.
        return (hand == InteractionHand.MAIN_HAND) == (player.getMainArm() == HumanoidArm.RIGHT);
    }

    private static InteractionHand displayedStimulantHand(LocalPlayer player) {
        // An active use takes precedence, so an off-hand stimulant being used wins over a
        // main-hand stimulant; otherwise main hand, then off hand, else null.
        if (player.isUsingItem() && isStimulant(player.getUseItem())) return player.getUsedItemHand();
        if (isStimulant(player.getMainHandItem())) return InteractionHand.MAIN_HAND;
        return isStimulant(player.getOffhandItem()) ? InteractionHand.OFF_HAND : null;
    }

    private static void renderFirstPerson(LocalPlayer player, InteractionHand hand, float partialTick,
                                          PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The same use test and time clamp as renderModel, repeated here because the first-person
        // path calls the replacement-aware renderer instead.
        boolean using = player.isUsingItem()
                && player.getUsedItemHand() == hand
                && isStimulant(player.getUseItem());
        float seconds = using
                ? Mth.clamp((player.getTicksUsingItem() + partialTick) / 20.0F, 0.0F, 1.5F)
                : 0.0F;
        poseStack.pushPose();
        // Offset of the model root in first-person view space.
        poseStack.translate(0.171875, -0.89296875, -0.875);

        // The "_pos" groups are rendered as the player's own arms.
        Map<String, Runnable> armReplacements = Map.of(
                "lefthand_pos", () -> renderAnimatedArm(player, HumanoidArm.LEFT, poseStack, buffer, packedLight),
                "righthand_pos", () -> renderAnimatedArm(player, HumanoidArm.RIGHT, poseStack, buffer, packedLight));
        BlockbenchAnimatedModelRenderer.renderWithGroupReplacements(MODEL,
                using ? "use" : "idle",
                seconds, poseStack, buffer, packedLight, HIDDEN_FIRST_PERSON_GROUPS, armReplacements);
        poseStack.popPose();
    }

    // Places the player's skinned arm at the animated arm group's position.
    private static void renderAnimatedArm(LocalPlayer player, HumanoidArm arm, PoseStack poseStack,
                                          MultiBufferSource buffer, int packedLight) {
        // The push and pop keep each arm's fixed offsets from affecting the groups rendered after
        // it.
        poseStack.pushPose();
        if (arm == HumanoidArm.RIGHT) {
            // Each mulPose acts in the frame left by the previous step, so these translate, rotate
            // and translate steps cannot be reordered.
            poseStack.translate(-0.5, -0.5, 0.625);
            poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
            poseStack.translate(0.5625, 0.40625, 0.5);
            CharacterSkinOverrideVisuals.renderRightHand(poseStack, buffer, packedLight, player);
        } else {
            poseStack.translate(-0.515625, -0.44921875, 0.5859375);
            // The left arm uses three rotations applied in Z, Y, X order, rather than the single X
            // rotation used for the right arm.
            poseStack.mulPose(Axis.ZP.rotationDegrees(-9.97296F));
            poseStack.mulPose(Axis.YP.rotationDegrees(6.22373F));
            poseStack.mulPose(Axis.XP.rotationDegrees(-83.47775F));
            poseStack.translate(0.5, 0.40625, 0.5);
            CharacterSkinOverrideVisuals.renderLeftHand(poseStack, buffer, packedLight, player);
        }
        poseStack.popPose();
    }
}
