// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.geom.builders.PartDefinition: only what TalriVo calls.
package net.minecraft.client.model.geom.builders;

public class PartDefinition {
    private final java.util.List<net.minecraft.client.model.geom.ModelPart.Cube> kostki;
    private final net.minecraft.client.model.geom.PartPose poza;
    private final java.util.Map<String, PartDefinition> dzieci = new java.util.LinkedHashMap<>();

    PartDefinition(java.util.List<net.minecraft.client.model.geom.ModelPart.Cube> kostki, net.minecraft.client.model.geom.PartPose poza) {
        this.kostki = kostki;
        this.poza = poza;
    }

    /** Adds the child, replacing one of the same name (its children are kept). */
    public PartDefinition addOrReplaceChild(String nazwa, CubeListBuilder kostki, net.minecraft.client.model.geom.PartPose poza) {
        PartDefinition nowe = new PartDefinition(kostki.getCubes(), poza);
        PartDefinition stare = dzieci.put(nazwa, nowe);
        if (stare != null) {
            nowe.dzieci.putAll(stare.dzieci);
        }
        return nowe;
    }

    public PartDefinition getChild(String nazwa) {
        PartDefinition p = dzieci.get(nazwa);
        if (p == null) {
            throw new java.util.NoSuchElementException("Can't find part " + nazwa);
        }
        return p;
    }

    /** The part tree with every part in its pose (which becomes its initial pose). */
    public net.minecraft.client.model.geom.ModelPart bake(int szer, int wys) {
        java.util.Map<String, net.minecraft.client.model.geom.ModelPart> czesci = new java.util.LinkedHashMap<>();
        dzieci.forEach((n, d) -> czesci.put(n, d.bake(szer, wys)));
        // Texture width and height go unused here: cubes keep raw offsets, while the game's bake
        // uses them to give each face its UVs.
        net.minecraft.client.model.geom.ModelPart p = new net.minecraft.client.model.geom.ModelPart(kostki, czesci);
        p.setInitialPose(poza);
        p.loadPose(poza);
        return p;
    }
}
