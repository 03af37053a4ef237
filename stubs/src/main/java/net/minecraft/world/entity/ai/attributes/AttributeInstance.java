// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.attributes.AttributeInstance: only what TalriVo calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;
    private final java.util.Map<Identifier, AttributeModifier> modifiers = new java.util.LinkedHashMap<>();

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double v) { this.baseValue = v; }

    public AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }

    public void addTransientModifier(AttributeModifier m) { dodaj(m); }
    /**
     * Both kinds go into one map and act alike here; in the game only permanent modifiers are
     * saved with the entity.
     */
    public void addPermanentModifier(AttributeModifier m) { dodaj(m); }

    private void dodaj(AttributeModifier m) {
        if (modifiers.containsKey(m.id())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute: " + m.id());
        }
        modifiers.put(m.id(), m);
    }

    public boolean removeModifier(Identifier id) { return modifiers.remove(id) != null; }

    /** Base plus added values, times (1 + base multipliers), times each total multiplier, kept in range. */
    public double getValue() {
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) v += m.amount();
        }
        double wynik = v;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) wynik += v * m.amount();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) wynik *= 1.0 + m.amount();
        }
        return attribute.value().sanitizeValue(wynik);
    }
}
