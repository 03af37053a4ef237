// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.geom.builders.CubeDeformation: only what TalriVo calls.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float growX, float growY, float growZ) {
    public static final CubeDeformation NONE = new CubeDeformation(0.0f);

    public CubeDeformation(float grow) {
        this(grow, grow, grow);
    }
}
