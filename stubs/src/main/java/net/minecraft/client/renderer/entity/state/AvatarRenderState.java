// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.state.AvatarRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
    /** Whether the player's extra ears are shown, and whether the player is sneaking (shown discreetly). */
    public boolean showExtraEars;
    public boolean isDiscrete;

}
