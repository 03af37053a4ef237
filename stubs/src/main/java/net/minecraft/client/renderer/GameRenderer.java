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
     * The crosshair's pick along the player's view, as far as the longer reach: the nearest pickable entity
     * unless a block is nearer, else the block looked at. What is beyond its own reach (entities 3 blocks,
     * blocks the player's block reach; 5 both in creative) is a miss.
     */
    public void pick(float partialTick) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        mc.crosshairPickEntity = null;
        mc.hitResult = null;
        if (mc.player == null || mc.level == null) return;
        // Fixed at 3 or 5 here, where the game reads the player's entity interaction range.
        double zasiegBytu = mc.player.isCreative() ? 5.0 : 3.0;
        double zasieg = Math.max(mc.player.blockInteractionRange(), zasiegBytu);
        net.minecraft.world.phys.HitResult blok = mc.player.pick(zasieg, partialTick, false);
        net.minecraft.world.phys.Vec3 oko = mc.player.getEyePosition(partialTick);
        net.minecraft.world.phys.Vec3 koniec = oko.add(mc.player.getViewVector(partialTick).scale(zasieg));
        double najblizej = blok.getType() == net.minecraft.world.phys.HitResult.Type.MISS
                ? Double.MAX_VALUE : blok.getLocation().distanceToSqr(oko);
        net.minecraft.world.phys.EntityHitResult byt = null;
        for (net.minecraft.world.entity.Entity e : mc.level.getEntities(mc.player,
                new net.minecraft.world.phys.AABB(oko, koniec).inflate(1.0), net.minecraft.world.entity.Entity::isPickable)) {
            // The box is not widened by the entity's pick radius, and spectators are not left out,
            // unlike the game's pick.
            net.minecraft.world.phys.AABB pudlo = e.getBoundingBox();
            java.util.Optional<net.minecraft.world.phys.Vec3> traf = pudlo.contains(oko) ? java.util.Optional.of(oko) : pudlo.clip(oko, koniec);
            if (traf.isPresent() && traf.get().distanceToSqr(oko) < najblizej) {
                najblizej = traf.get().distanceToSqr(oko);
                byt = new net.minecraft.world.phys.EntityHitResult(e, traf.get());
            }
        }
        net.minecraft.world.phys.HitResult wynik = byt != null ? byt : blok;
        double doKonca = byt != null ? zasiegBytu : mc.player.blockInteractionRange();
        if (wynik.getType() != net.minecraft.world.phys.HitResult.Type.MISS && wynik.getLocation().distanceToSqr(oko) > doKonca * doKonca) {
            net.minecraft.world.phys.Vec3 v = mc.player.getViewVector(partialTick);
            wynik = net.minecraft.world.phys.BlockHitResult.miss(wynik.getLocation(),
                    net.minecraft.core.Direction.getApproximateNearest(v.reverse()), net.minecraft.core.BlockPos.containing(wynik.getLocation()));
        }
        mc.hitResult = wynik;
        mc.crosshairPickEntity = wynik instanceof net.minecraft.world.phys.EntityHitResult e ? e.getEntity() : null;
    }

    /** Draws the hand and the held item in first person; nothing is drawn here. */
    public void renderItemInHand(float partialTick) {
    }
}
