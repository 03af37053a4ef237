// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab: only what TalriVo calls.
package net.fabricmc.fabric.api.creativetab.v1;

public class FabricCreativeModeTab {
}
