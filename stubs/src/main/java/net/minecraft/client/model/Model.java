// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.Model: only what TalriVo calls.
package net.minecraft.client.model;

public class Model<T> {
}
