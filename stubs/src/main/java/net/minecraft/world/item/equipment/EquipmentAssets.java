// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.equipment.EquipmentAssets: only what TalriVo calls.
package net.minecraft.world.item.equipment;

public final class EquipmentAssets {
    public static final net.minecraft.resources.ResourceKey<net.minecraft.core.Registry<EquipmentAsset>> ROOT_ID =
            net.minecraft.resources.ResourceKey.createRegistryKey(net.minecraft.resources.Identifier.withDefaultNamespace("equipment_asset"));

    private EquipmentAssets() {
    }
}
