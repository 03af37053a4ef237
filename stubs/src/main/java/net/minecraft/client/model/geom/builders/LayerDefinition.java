// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.geom.builders.LayerDefinition: only what TalriVo calls.
package net.minecraft.client.model.geom.builders;

public class LayerDefinition {
    private final MeshDefinition siatka;
    private final int szerokosc;
    private final int wysokosc;

    private LayerDefinition(MeshDefinition siatka, int szerokosc, int wysokosc) {
        this.siatka = siatka;
        this.szerokosc = szerokosc;
        this.wysokosc = wysokosc;
    }

    public static LayerDefinition create(MeshDefinition siatka, int szerokosc, int wysokosc) {
        return new LayerDefinition(siatka, szerokosc, wysokosc);
    }

    /** A fresh part tree of the mesh. */
    public net.minecraft.client.model.geom.ModelPart bakeRoot() {
        return siatka.getRoot().bake(szerokosc, wysokosc);
    }
}
