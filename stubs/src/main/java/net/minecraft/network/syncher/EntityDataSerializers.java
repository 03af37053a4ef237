// Plain stand-in for the game's (or its loader's) net.minecraft.network.syncher.EntityDataSerializers: only what TalriVo calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
