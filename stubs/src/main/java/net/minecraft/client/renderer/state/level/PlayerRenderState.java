// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.state.level.PlayerRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class PlayerRenderState {
    /** The local player's body as the first-person view draws its hands. */
    public AvatarRenderState avatarRenderState;
}
