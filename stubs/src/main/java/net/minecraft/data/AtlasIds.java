// Plain stand-in for the game's (or its loader's) net.minecraft.data.AtlasIds: only what TalriVo calls.
package net.minecraft.data;

public class AtlasIds {
    public static final net.minecraft.resources.Identifier ITEMS = net.minecraft.resources.Identifier.withDefaultNamespace("items");
}
