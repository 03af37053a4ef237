// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.HumanoidModel: only what TalriVo calls.
package net.minecraft.client.model;

public class HumanoidModel<T> {
}
