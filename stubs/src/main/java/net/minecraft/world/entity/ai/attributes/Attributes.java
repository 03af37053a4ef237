// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.attributes.Attributes: only what TalriVo calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
