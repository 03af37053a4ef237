// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.equipment.ArmorType: only what TalriVo calls.
package net.minecraft.world.item.equipment;

public enum ArmorType {
    HELMET(net.minecraft.world.entity.EquipmentSlot.HEAD), CHESTPLATE(net.minecraft.world.entity.EquipmentSlot.CHEST),
    LEGGINGS(net.minecraft.world.entity.EquipmentSlot.LEGS), BOOTS(net.minecraft.world.entity.EquipmentSlot.FEET),
    BODY(net.minecraft.world.entity.EquipmentSlot.BODY);

    /**
     * Lacks the game's per-piece durability factor and name.
     */
    private final net.minecraft.world.entity.EquipmentSlot slot;

    ArmorType(net.minecraft.world.entity.EquipmentSlot slot) {
        this.slot = slot;
    }

    public net.minecraft.world.entity.EquipmentSlot getSlot() {
        return slot;
    }
}
