// Plain stand-in for the game's net.minecraft.world.entity.ai.attributes.AttributeMap: only what TalriVo calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** A living entity's attributes: one instance for each attribute its type's supplier holds. */
public class AttributeMap {
    private final AttributeSupplier supplier;
    private final java.util.Map<Holder<Attribute>, AttributeInstance> instancje = new java.util.HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** The instance, or null when the entity's type has no such attribute. */
    public AttributeInstance getInstance(Holder<Attribute> a) {
        if (!supplier.hasAttribute(a)) {
            return null;
        }
        return instancje.computeIfAbsent(a, k -> new AttributeInstance(k, supplier.getBaseValue(k)));
    }

    public boolean hasAttribute(Holder<Attribute> a) { return supplier.hasAttribute(a); }

    public double getValue(Holder<Attribute> a) {
        AttributeInstance i = getInstance(a);
        return i != null ? i.getValue() : supplier.getBaseValue(a);
    }

    public double getBaseValue(Holder<Attribute> a) {
        AttributeInstance i = getInstance(a);
        return i != null ? i.getBaseValue() : supplier.getBaseValue(a);
    }
}
