// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.state.LivingEntityRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    /** Body yaw; head yaw relative to the body (degrees); pitch; walk position and speed; scale. */
    public float bodyRot;
    public float yRot;
    public float xRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public float scale = 1.0f;
    public float ageScale = 1.0f;
    public boolean isBaby;
    public float deathTime;
    public boolean hasRedOverlay;
    public net.minecraft.world.entity.Pose pose = net.minecraft.world.entity.Pose.STANDING;

    public boolean hasPose(net.minecraft.world.entity.Pose p) {
        return pose == p;
    }
}
