// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.geom.ModelPart: only what TalriVo calls.
package net.minecraft.client.model.geom;

public final class ModelPart {
    /** One box of a part, in the part's pixels. */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int texU, int texV, boolean mirror) {
    }

    public float x, y, z;
    public float xRot, yRot, zRot;
    public float xScale = 1.0f, yScale = 1.0f, zScale = 1.0f;
    public boolean visible = true;
    private final java.util.List<Cube> cubes;
    private final java.util.Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(java.util.List<Cube> cubes, java.util.Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public boolean hasChild(String nazwa) { return children.containsKey(nazwa); }

    /** The named child; throws when there is none. */
    public ModelPart getChild(String nazwa) {
        ModelPart p = children.get(nazwa);
        if (p == null) {
            throw new java.util.NoSuchElementException("Can't find part " + nazwa);
        }
        return p;
    }

    public java.util.Map<String, ModelPart> children() { return java.util.Collections.unmodifiableMap(children); }

    /** This part and every part below it, parents first. */
    public java.util.stream.Stream<ModelPart> getAllParts() {
        return java.util.stream.Stream.concat(java.util.stream.Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    public PartPose storePose() { return new PartPose(x, y, z, xRot, yRot, zRot, xScale, yScale, zScale); }
    public PartPose getInitialPose() { return initialPose; }

    public void setInitialPose(PartPose p) {
        this.initialPose = p;
    }

    public void loadPose(PartPose p) {
        x = p.x(); y = p.y(); z = p.z();
        xRot = p.xRot(); yRot = p.yRot(); zRot = p.zRot();
        xScale = p.xScale(); yScale = p.yScale(); zScale = p.zScale();
    }

    public void resetPose() { loadPose(initialPose); }

    public void setRotation(float x, float y, float z) { xRot = x; yRot = y; zRot = z; }
    public void offsetPos(org.joml.Vector3fc v) { x += v.x(); y += v.y(); z += v.z(); }
    public void offsetRotation(org.joml.Vector3fc v) { xRot += v.x(); yRot += v.y(); zRot += v.z(); }
    public void offsetScale(org.joml.Vector3fc v) { xScale += v.x(); yScale += v.y(); zScale += v.z(); }

    /** Moves the pose stack to this part: offset in pixels (16 a block), then the rotations, then the scale. */
    public void translateAndRotate(com.mojang.blaze3d.vertex.PoseStack poza) {
        poza.translate(x / 16.0f, y / 16.0f, z / 16.0f);
        if (xRot != 0.0f || yRot != 0.0f || zRot != 0.0f) {
            poza.mulPose(new org.joml.Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        if (xScale != 1.0f || yScale != 1.0f || zScale != 1.0f) {
            poza.scale(xScale, yScale, zScale);
        }
    }

    /** Every corner of every visible cube, in the space of the given pose (blocks, 16 pixels each). */
    public void getExtentsForGui(com.mojang.blaze3d.vertex.PoseStack poza, java.util.function.Consumer<org.joml.Vector3fc> wyjscie) {
        if (!visible) return;
        poza.pushPose();
        translateAndRotate(poza);
        org.joml.Matrix4f m = poza.last().pose();
        for (Cube c : cubes) {
            for (int i = 0; i < 8; i++) {
                wyjscie.accept(m.transformPosition(((i & 1) == 0 ? c.minX() : c.maxX()) / 16.0f,
                        ((i & 2) == 0 ? c.minY() : c.maxY()) / 16.0f, ((i & 4) == 0 ? c.minZ() : c.maxZ()) / 16.0f,
                        new org.joml.Vector3f()));
            }
        }
        for (ModelPart dziecko : children.values()) dziecko.getExtentsForGui(poza, wyjscie);
        poza.popPose();
    }
}
