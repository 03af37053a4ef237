// Plain stand-in for the game's net.minecraft.client.renderer.entity.state.ArmorStandRenderState: an armour stand as it is drawn.
package net.minecraft.client.renderer.entity.state;

/**
 * Empty here; the game's state also holds the stand's part poses and flags such as small, marker
 * and arms shown.
 */
public class ArmorStandRenderState extends HumanoidRenderState {
}
