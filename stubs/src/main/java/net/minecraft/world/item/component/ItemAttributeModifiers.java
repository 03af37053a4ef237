// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.ItemAttributeModifiers: only what TalriVo calls.
package net.minecraft.world.item.component;

public record ItemAttributeModifiers(java.util.List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(java.util.List.of());

    public record Entry(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute,
                        net.minecraft.world.entity.ai.attributes.AttributeModifier modifier, net.minecraft.world.entity.EquipmentSlotGroup slot) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final java.util.List<Entry> wpisy = new java.util.ArrayList<>();

        /** Adds the modifier; one with the same id on the same attribute replaces it. */
        public Builder add(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> a,
                           net.minecraft.world.entity.ai.attributes.AttributeModifier m, net.minecraft.world.entity.EquipmentSlotGroup slot) {
            wpisy.removeIf(e -> e.attribute().equals(a) && e.modifier().id().equals(m.id()));
            wpisy.add(new Entry(a, m, slot));
            return this;
        }

        public ItemAttributeModifiers build() {
            return new ItemAttributeModifiers(java.util.List.copyOf(wpisy));
        }
    }
}
