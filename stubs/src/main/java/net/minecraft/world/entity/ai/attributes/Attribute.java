// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.attributes.Attribute: only what TalriVo calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }
    public String getDescriptionId() { return descriptionId; }

    public double sanitizeValue(double v) { return v; }
}
