// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.rendertype.RenderTypes: only what TalriVo calls.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
    private RenderTypes() {
    }

    /**
     * Gives a fresh record of just a name and a texture, without the drawing setup that the game's
     * render types carry.
     */
    public static RenderType entityCutout(net.minecraft.resources.Identifier t) { return new RenderType("entity_cutout", t); }
    public static RenderType entityCutoutNoCull(net.minecraft.resources.Identifier t) { return new RenderType("entity_cutout_no_cull", t); }
    public static RenderType entityTranslucent(net.minecraft.resources.Identifier t) { return new RenderType("entity_translucent", t); }
    public static RenderType entitySolidGlint(net.minecraft.resources.Identifier t) { return new RenderType("entity_solid_glint", t); }
    public static RenderType eyes(net.minecraft.resources.Identifier t) { return new RenderType("eyes", t); }
    public static RenderType armorCutoutNoCull(net.minecraft.resources.Identifier t) { return new RenderType("armor_cutout_no_cull", t); }
    public static RenderType armorCutoutNoCullGlint(net.minecraft.resources.Identifier t) { return new RenderType("armor_cutout_no_cull_glint", t); }
    /** The scrolling energy swirl (offsets kept in the name). */
    public static RenderType energySwirl(net.minecraft.resources.Identifier t, float u, float v) {
        return new RenderType("energy_swirl " + u + " " + v, t);
    }
}
