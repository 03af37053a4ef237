// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry: only what TalriVo calls.
package net.fabricmc.fabric.api.object.builder.v1.entity;

public class FabricDefaultAttributeRegistry {
}
