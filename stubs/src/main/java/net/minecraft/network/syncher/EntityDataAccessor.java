// Plain stand-in for the game's (or its loader's) net.minecraft.network.syncher.EntityDataAccessor: only what TalriVo calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
