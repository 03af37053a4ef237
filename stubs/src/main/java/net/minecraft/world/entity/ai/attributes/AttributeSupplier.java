// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.attributes.AttributeSupplier: only what TalriVo calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
}
