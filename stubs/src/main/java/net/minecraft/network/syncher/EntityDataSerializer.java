// Plain stand-in for the game's net.minecraft.network.syncher.EntityDataSerializer: only what TalriVo calls.
package net.minecraft.network.syncher;

/** The kind of value a synched data key holds. */
public record EntityDataSerializer<T>(Class<T> typ) {
}
