// Plain stand-in for the game's view frustum: here a box around the camera; a box inside or touching it is visible.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    private final AABB seen;

    public Frustum(AABB seen) {
        this.seen = seen;
    }

    public boolean isVisible(AABB box) {
        // The game's frustum tests the box against the planes of the camera's view instead.
        return seen.intersects(box);
    }
}
