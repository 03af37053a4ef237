// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.equipment.ArmorMaterials: only what TalriVo calls.
package net.minecraft.world.item.equipment;

public final class ArmorMaterials {
    /**
     * Lacks the game's equip sound, repair items and asset.
     */
    public static final ArmorMaterial NETHERITE = new ArmorMaterial(37,
            java.util.Map.of(ArmorType.BOOTS, 3, ArmorType.LEGGINGS, 6, ArmorType.CHESTPLATE, 8, ArmorType.HELMET, 3, ArmorType.BODY, 11),
            15, 3.0f, 0.1f);

    private ArmorMaterials() {
    }
}
