// Stand-in for Minecraft: net.minecraft.world.entity.LightningBolt, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A lightning strike; a visual-only one hurts nothing and sets nothing on fire. */
public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
}
