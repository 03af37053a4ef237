// Plain stand-in for the game's camera render state: where the camera is and where it looks, this frame.
package net.minecraft.client.renderer.state.level;

import org.joml.Quaternionf;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
    public Quaternionf orientation = new Quaternionf();
    public float yRot;
    /** What the camera sees; null culls nothing. */
    public Frustum cullFrustum;
}
