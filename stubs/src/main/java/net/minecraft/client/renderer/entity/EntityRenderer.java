// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.EntityRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.entity;

public class EntityRenderer<T, U> {
}
