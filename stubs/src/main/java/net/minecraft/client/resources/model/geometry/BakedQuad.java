// Plain stand-in for the game's baked quad: four corners with texture coordinates, the face it points to, its tint.
package net.minecraft.client.resources.model.geometry;

import org.joml.Vector3fc;

import net.minecraft.core.Direction;

public record BakedQuad(Vector3fc[] positions, long[] packedUVs, Direction direction, MaterialInfo materialInfo) {
    /** Which tint (index into the block's tint sources, -1 for none) the quad takes. */
    public record MaterialInfo(int tintIndex) {
        public boolean isTinted() {
            return tintIndex != -1;
        }
    }

    public Vector3fc position(int corner) {
        return positions[corner];
    }

    public long packedUV(int corner) {
        return packedUVs[corner];
    }
}
