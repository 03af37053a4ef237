// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.equipment.Equippable: only what TalriVo calls.
package net.minecraft.world.item.equipment;

public record Equippable(net.minecraft.world.entity.EquipmentSlot slot, net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> equipSound,
                         java.util.Optional<net.minecraft.resources.ResourceKey<EquipmentAsset>> assetId, boolean swappable) {
    public static Builder builder(net.minecraft.world.entity.EquipmentSlot slot) {
        return new Builder(slot);
    }

    public static final class Builder {
        private final net.minecraft.world.entity.EquipmentSlot slot;
        /**
         * Stays null unless set, while the game's builder starts with the generic armour equip
         * sound.
         */
        private net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> equipSound;
        private net.minecraft.resources.ResourceKey<EquipmentAsset> asset;
        private boolean swappable = true;

        private Builder(net.minecraft.world.entity.EquipmentSlot slot) {
            this.slot = slot;
        }

        public Builder setEquipSound(net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> s) { equipSound = s; return this; }
        public Builder setEquipSound(net.minecraft.sounds.SoundEvent s) { return setEquipSound(net.minecraft.core.Holder.direct(s)); }
        public Builder setAsset(net.minecraft.resources.ResourceKey<EquipmentAsset> a) { asset = a; return this; }
        public Builder setSwappable(boolean b) { swappable = b; return this; }

        public Equippable build() {
            return new Equippable(slot, equipSound, java.util.Optional.ofNullable(asset), swappable);
        }
    }
}
