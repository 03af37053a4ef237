// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.geom.builders.CubeListBuilder: only what TalriVo calls.
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
    private final java.util.List<net.minecraft.client.model.geom.ModelPart.Cube> kostki = new java.util.ArrayList<>();
    private int u, v;
    private boolean lustro;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder mirror() { return mirror(true); }

    public CubeListBuilder mirror(boolean b) {
        lustro = b;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.NONE);
    }

    /** A box grown on every side by the deformation. */
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation g) {
        // Grows the box now; the game keeps the deformation in its cube definition and grows it
        // when baking.
        kostki.add(new net.minecraft.client.model.geom.ModelPart.Cube(x - g.growX(), y - g.growY(), z - g.growZ(),
                x + w + g.growX(), y + h + g.growY(), z + d + g.growZ(), u, v, lustro));
        return this;
    }

    public java.util.List<net.minecraft.client.model.geom.ModelPart.Cube> getCubes() {
        return java.util.List.copyOf(kostki);
    }
}
