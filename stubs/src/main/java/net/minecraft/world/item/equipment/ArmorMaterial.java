// Plain stand-in for the game's net.minecraft.world.item.equipment.ArmorMaterial: only what TalriVo calls.
package net.minecraft.world.item.equipment;

/** What an armor set is made of: durability factor, defense by piece, toughness, knockback resistance. */
public record ArmorMaterial(int durability, java.util.Map<ArmorType, Integer> defense, int enchantmentValue, float toughness,
                            float knockbackResistance) {
}
