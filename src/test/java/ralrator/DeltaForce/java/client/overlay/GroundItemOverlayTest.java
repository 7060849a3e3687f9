/*
 * Places a GroundItemEntity holding two gold bars in front of Dev and checks the ground-item panel
 * against the host's screen output. The panel must name the item and its quality, warn once about
 * a missing description file, follow the hud settings in customdrop.toml, and fade once the drop
 * is gone. Settings are changed through CustomDropConfigProvider: setValue reports whether a value
 * was accepted, and save writes the toml.
 */
package ralrator.DeltaForce.java.client.overlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;
import ralrator.DeltaForce.java.client.CustomDropConfigProvider;
import ralrator.DeltaForce.java.entity.DeltaForceEntities;
import ralrator.DeltaForce.java.entity.GroundItemEntity;
import ralrator.DeltaForce.java.item.DeltaForceItems;

/** The ground-item panel for a GroundItemEntity in view, as customdrop.toml sets it. */
class GroundItemOverlayTest {
    @Test
    void panelShowsTheDropInViewAsCustomdropTomlSays() throws Exception {
        Hosted.host();
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        // At the origin facing yaw and pitch 0, the player looks along +Z, so the drop at (0, 1.5,
        // 3) is straight ahead at about eye height.
        mc.player.setPos(0, 0, 0);
        mc.player.setXRot(0);
        mc.player.setYRot(0);
        CompoundTag data = new CompoundTag();
        // The stack is saved under an Item tag with the level's registry access, and load gives
        // the drop its two gold bars from that tag.
        data.put("Item", new ItemStack(DeltaForceItems.GOLD_BAR.get(), 2).save(mc.level.registryAccess()));
        GroundItemEntity drop = new GroundItemEntity(DeltaForceEntities.GROUND_ITEM.get(), mc.level);
        drop.load(data);
        drop.setPos(0, 1.5, 3);
        mc.level.addFreshEntity(drop);
        CustomDropConfigProvider provider = new CustomDropConfigProvider();
        Path toml = FMLPaths.CONFIGDIR.get().resolve("deltaforce/customdrop.toml");
        try {
            // One client tick lets the new entity be picked up before the frame is drawn.
            String hud = Hosted.run("tick 1", "screen");
            assertTrue(hud.contains("item.deltaforce.gold_bar") && hud.contains("tooltip.dealt_force_skills.quality"), hud);
            // The missing-description warning must appear in Dev's client output exactly once.
            assertEquals(1, hud.lines().filter(l -> l.startsWith("[client Dev] ") && l.contains("未添加描述文件")).count(), hud);
            assertFalse(Hosted.run("screen").contains("未添加描述文件"), "warned once");
            // Invalid values are refused: a non-numeric scale and an empty hotkey both return
            // false.
            assertFalse(provider.setValue("customdrop.hud.scale", "big"));
            assertFalse(provider.setValue("customdrop.hud.hotkey", ""));
            assertTrue(provider.setValue("customdrop.hud.enabled", "false"));
            provider.save();
            assertTrue(Files.readString(toml).contains("enabled = false"), Files.readString(toml));
            assertFalse(Hosted.run("screen").contains("item.deltaforce.gold_bar"), "hud.enabled = false hides the panel");
            // The panel is turned back on before the drop is removed, so the fade-out is checked
            // with the panel enabled.
            provider.setValue("customdrop.hud.enabled", "true");
            provider.save();
            drop.remove(Entity.RemovalReason.DISCARDED);
            Hosted.run("tick 1");
            // Several frames are drawn after the drop is gone before the panel is expected to have
            // faded.
            for (int i = 0; i < 12; i++) Hosted.run("screen");
            assertFalse(Hosted.run("screen").contains("item.deltaforce.gold_bar"), "faded out once out of view");
        } finally {
            // Removing the drop again in finally covers a failure before the first removal.
            drop.remove(Entity.RemovalReason.DISCARDED);
            mc.player.shown.clear();
        }
    }
}
