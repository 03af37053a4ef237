// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.state.EntityRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    /** The entity's id, its age in ticks (with the partial tick) and whether it is invisible. */
    public int id;
    public float ageInTicks;
    public boolean isInvisible;
    /** The name shown over the entity (null: none), where it hangs, the squared distance to the camera, the outline colour (0: none). */
    public net.minecraft.network.chat.Component nameTag;
    public net.minecraft.world.phys.Vec3 nameTagAttachment;
    public double distanceToCameraSq;
    public int outlineColor;
    /** Where the entity stands (with the partial tick), its box, the packed light, the shadow. */
    public double x, y, z;
    public float boundingBoxWidth, boundingBoxHeight;
    public int lightCoords = 0xF000F0;
    public float shadowRadius;
    public net.minecraft.world.entity.EntityType<?> entityType;
    public boolean isPassenger;

    /** Extra data put on the state by mods, under the loader's keys. */
    private final java.util.Map<net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey<?>, Object> dane = new java.util.HashMap<>();

    public <T> void setData(net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey<T> klucz, T wartosc) {
        if (wartosc == null) dane.remove(klucz);
        else dane.put(klucz, wartosc);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey<T> klucz) {
        return (T) dane.get(klucz);
    }
}
