// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.ClipContext: only what TalriVo calls.
package net.minecraft.world.level;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }

    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }

    private final net.minecraft.world.phys.Vec3 from;
    private final net.minecraft.world.phys.Vec3 to;
    private final Block block;
    /**
     * Stored but never read here; the game's ClipContext uses it to choose which fluids the ray
     * can hit.
     */
    private final Fluid fluid;
    private final net.minecraft.world.phys.shapes.CollisionContext collisionContext;

    public ClipContext(net.minecraft.world.phys.Vec3 from, net.minecraft.world.phys.Vec3 to, Block block, Fluid fluid,
                       net.minecraft.world.entity.Entity byt) {
        this(from, to, block, fluid, byt == null ? net.minecraft.world.phys.shapes.CollisionContext.empty()
                : net.minecraft.world.phys.shapes.CollisionContext.of(byt));
    }

    public ClipContext(net.minecraft.world.phys.Vec3 from, net.minecraft.world.phys.Vec3 to, Block block, Fluid fluid,
                       net.minecraft.world.phys.shapes.CollisionContext kontekst) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = kontekst;
    }

    public net.minecraft.world.phys.Vec3 getFrom() { return from; }
    public net.minecraft.world.phys.Vec3 getTo() { return to; }
    public Block block() { return block; }
    public net.minecraft.world.phys.shapes.CollisionContext collisionContext() { return collisionContext; }
}
