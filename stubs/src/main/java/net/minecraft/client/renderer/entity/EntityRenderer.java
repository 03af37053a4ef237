// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.EntityRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.entity;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity,
        S extends net.minecraft.client.renderer.entity.state.EntityRenderState> {
    protected float shadowRadius;

    /**
     * The context is ignored here; the game's renderer takes the entity render dispatcher and the
     * font from it.
     */
    protected EntityRenderer(EntityRendererProvider.Context kontekst) {
    }

    public abstract S createRenderState();

    /** A new state of the entity at the partial tick. */
    public final S createRenderState(T byt, float czesc) {
        S stan = createRenderState();
        extractRenderState(byt, stan, czesc);
        return stan;
    }

    public void extractRenderState(T byt, S stan, float czesc) {
        stan.id = byt.getId();
        stan.entityType = byt.getType();
        stan.ageInTicks = byt.tickCount + czesc;
        stan.x = byt.xo + (byt.getX() - byt.xo) * czesc;
        stan.y = byt.yo + (byt.getY() - byt.yo) * czesc;
        stan.z = byt.zo + (byt.getZ() - byt.zo) * czesc;
        stan.boundingBoxWidth = byt.getBbWidth();
        stan.boundingBoxHeight = byt.getBbHeight();
        stan.isInvisible = byt.isInvisible();
        stan.isPassenger = byt.isPassenger();
        // A name shows here only when it is custom and set visible, at any distance; the game's
        // check also weighs the distance to the camera and what the crosshair points at.
        stan.nameTag = byt.hasCustomName() && byt.isCustomNameVisible() ? byt.getCustomName() : null;
        // The name hangs half a block over the entity's head; the camera is the local player.
        stan.nameTagAttachment = new net.minecraft.world.phys.Vec3(0, byt.getBbHeight() + 0.5, 0);
        net.minecraft.world.entity.Entity kamera = net.minecraft.client.Minecraft.getInstance().player;
        stan.distanceToCameraSq = kamera == null ? 0 : byt.distanceToSqr(kamera);
        stan.shadowRadius = getShadowRadius(stan);
    }

    protected float getShadowRadius(S stan) {
        return shadowRadius;
    }

    /** Submits what the entity draws (the stand-in draws nothing of its own). */
    public void submit(S stan, com.mojang.blaze3d.vertex.PoseStack poza, net.minecraft.client.renderer.SubmitNodeCollector kolektor,
                       net.minecraft.client.renderer.state.level.CameraRenderState kamera) {
        if (stan.nameTag != null) {
            submitNameTag(stan, poza, kolektor, kamera);
        }
    }

    /** The name over the entity, at its attachment point (nothing is drawn here; the collector keeps it). */
    protected void submitNameTag(S stan, com.mojang.blaze3d.vertex.PoseStack poza,
                                 net.minecraft.client.renderer.SubmitNodeCollector kolektor,
                                 net.minecraft.client.renderer.state.level.CameraRenderState kamera) {
        if (stan.nameTagAttachment == null) return;
        poza.pushPose();
        poza.translate(stan.nameTagAttachment.x, stan.nameTagAttachment.y, stan.nameTagAttachment.z);
        kolektor.keep("name", "\"" + stan.nameTag.getString() + "\"", poza, 0f, 0f);
        poza.popPose();
    }
}
