// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.state.ArmedEntityRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.HumanoidArm;

public class ArmedEntityRenderState extends LivingEntityRenderState {
    public HumanoidArm mainArm = HumanoidArm.RIGHT;
}
