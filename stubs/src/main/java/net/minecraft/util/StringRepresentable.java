// Plain stand-in for the game's (or its loader's) net.minecraft.util.StringRepresentable: only what TalriVo calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
