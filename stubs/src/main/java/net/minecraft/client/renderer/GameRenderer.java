// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.GameRenderer: only what TalriVo calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.state.level.CameraRenderState;

public class GameRenderer {
    private final com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget = new com.mojang.blaze3d.pipeline.RenderTarget();

    /** The frame the game draws into. */
    public com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }

    /** Tilts the view while the player is hurt; nothing is drawn here. */
    public void bobHurt(CameraRenderState camera, PoseStack poseStack) {
    }

    /**
     * The crosshair's pick along the player's view: the nearest pickable entity within 3 blocks
     * unless a block within reach is nearer, else the block looked at (or a miss).
     */
    public void pick(float partialTick) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        mc.crosshairPickEntity = null;
        mc.hitResult = null;
        if (mc.player == null || mc.level == null) return;
        net.minecraft.world.phys.HitResult blok = mc.player.pick(mc.player.blockInteractionRange(), partialTick, false);
        net.minecraft.world.phys.Vec3 oko = mc.player.getEyePosition(partialTick);
        net.minecraft.world.phys.Vec3 koniec = oko.add(mc.player.getViewVector(partialTick).scale(3.0));
        double najblizej = blok.getType() == net.minecraft.world.phys.HitResult.Type.MISS
                ? Double.MAX_VALUE : blok.getLocation().distanceToSqr(oko);
        net.minecraft.world.phys.EntityHitResult byt = null;
        for (net.minecraft.world.entity.Entity e : mc.level.getEntities(mc.player,
                new net.minecraft.world.phys.AABB(oko, koniec).inflate(1.0), net.minecraft.world.entity.Entity::isPickable)) {
            net.minecraft.world.phys.AABB pudlo = e.getBoundingBox();
            java.util.Optional<net.minecraft.world.phys.Vec3> traf = pudlo.contains(oko) ? java.util.Optional.of(oko) : pudlo.clip(oko, koniec);
            if (traf.isPresent() && traf.get().distanceToSqr(oko) < najblizej) {
                najblizej = traf.get().distanceToSqr(oko);
                byt = new net.minecraft.world.phys.EntityHitResult(e, traf.get());
            }
        }
        mc.hitResult = byt != null ? byt : blok;
        mc.crosshairPickEntity = byt != null ? byt.getEntity() : null;
    }

    /** Draws the hand and the held item in first person; nothing is drawn here. */
    public void renderItemInHand(float partialTick) {
    }
}
