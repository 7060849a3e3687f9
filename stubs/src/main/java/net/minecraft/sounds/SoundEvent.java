// Stand-in for Minecraft: net.minecraft.sounds.SoundEvent, written from the calls of this project; not the real class.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound by id, heard up to a fixed range or a range that grows with volume. */
public class SoundEvent {
    private final ResourceLocation location;
    private final float fixedRange;
    private final boolean newSystem;

    private SoundEvent(ResourceLocation location, float fixedRange, boolean newSystem) {
        this.location = location;
        this.fixedRange = fixedRange;
        this.newSystem = newSystem;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location, 16.0F, false); }
    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) { return new SoundEvent(location, range, true); }

    public ResourceLocation getLocation() { return location; }

    @Override
    public String toString() { return location.toString(); }
}
