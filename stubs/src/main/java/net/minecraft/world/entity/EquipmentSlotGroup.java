// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.EquipmentSlotGroup: only what TalriVo calls.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR, BODY;

    /** Whether an item's modifier for this group applies while the item is in the slot. */
    public boolean test(EquipmentSlot slot) {
        return switch (this) {
            case ANY -> true;
            case HAND -> slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND;
            case ARMOR -> slot == EquipmentSlot.FEET || slot == EquipmentSlot.LEGS || slot == EquipmentSlot.CHEST || slot == EquipmentSlot.HEAD;
            default -> name().equals(slot.name());
        };
    }
}
