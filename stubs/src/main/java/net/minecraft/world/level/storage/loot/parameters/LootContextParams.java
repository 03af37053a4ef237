// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.storage.loot.parameters.LootContextParams: only what TalriVo calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams {
}
