// Plain stand-in for the game's (or its loader's) net.minecraft.world.phys.shapes.CollisionContext: only what TalriVo calls.
package net.minecraft.world.phys.shapes;

public class CollisionContext {
}
