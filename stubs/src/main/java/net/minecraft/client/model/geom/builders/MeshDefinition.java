// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.geom.builders.MeshDefinition: only what TalriVo calls.
package net.minecraft.client.model.geom.builders;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(java.util.List.of(), net.minecraft.client.model.geom.PartPose.ZERO);

    public PartDefinition getRoot() {
        return root;
    }
}
