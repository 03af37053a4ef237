// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.attributes.AttributeSupplier: only what TalriVo calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final java.util.Map<Holder<Attribute>, Double> bazowe;

    private AttributeSupplier(java.util.Map<Holder<Attribute>, Double> bazowe) {
        this.bazowe = java.util.Map.copyOf(bazowe);
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean hasAttribute(Holder<Attribute> a) { return bazowe.containsKey(a); }

    /** The base value, or throws when the entity's type has no such attribute. */
    public double getBaseValue(Holder<Attribute> a) {
        Double v = bazowe.get(a);
        if (v == null) {
            throw new IllegalArgumentException("Can't find attribute " + a.value().getDescriptionId());
        }
        return v;
    }

    public static class Builder {
        private final java.util.Map<Holder<Attribute>, Double> bazowe = new java.util.LinkedHashMap<>();

        public Builder add(Holder<Attribute> a) { return add(a, a.value().getDefaultValue()); }

        public Builder add(Holder<Attribute> a, double v) {
            bazowe.put(a, v);
            return this;
        }

        public AttributeSupplier build() { return new AttributeSupplier(bazowe); }
    }
}
