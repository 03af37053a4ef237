// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.attributes.RangedAttribute: only what TalriVo calls.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        // Bounds go unchecked here; the game throws when the default or minimum lies outside the
        // range.
        super(descriptionId, defaultValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /** NaN becomes the minimum; the rest is kept within [min, max]. */
    @Override
    public double sanitizeValue(double v) {
        return Double.isNaN(v) ? minValue : net.minecraft.util.Mth.clamp(v, minValue, maxValue);
    }
}
