// Plain stand-in for the game's villager data: the villager's profession.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;

/**
 * The game's record also holds type and level.
 */
public record VillagerData(Holder<VillagerProfession> profession) {
}
