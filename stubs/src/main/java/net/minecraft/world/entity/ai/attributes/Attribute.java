// Stand-in for Minecraft: net.minecraft.world.entity.ai.attributes.Attribute, written from the calls of this project; not the real class.
package net.minecraft.world.entity.ai.attributes;

/** An attribute kind: its id, the value an entity starts with and the range its value is kept in. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() { return defaultValue; }
    public double sanitizeValue(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }
}
