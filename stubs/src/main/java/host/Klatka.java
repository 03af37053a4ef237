// The host's world frame, as the game draws one: the loader's world render events, then each loaded entity's and block entity's renderer.
package host;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.BlockOutlineRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** {@code frame}: renders one world frame and prints what was submitted, one line each, by who submitted it. */
final class Klatka {
    /** Renderers are made once per type, as the game makes them when resources load. */
    private static final Map<EntityType<?>, EntityRenderer<?, ?>> RENDERERY = new HashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> RENDERERY_BLOKOW = new HashMap<>();
    private static final ItemModelResolver MODELE = new ItemModelResolver();
    private static final float CZESC_TIKU = 1f;

    private Klatka() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void rysuj(PrintStream out) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            out.println("frame: no world");
            return;
        }
        // The camera is the player's eyes (first person).
        LevelRenderState stan = new LevelRenderState();
        CameraRenderState kamera = stan.cameraRenderState;
        kamera.pos = mc.player.getEyePosition(CZESC_TIKU);
        kamera.yRot = mc.player.getYRot();
        kamera.orientation = new Quaternionf().rotationYXZ((float) Math.PI - (float) Math.toRadians(mc.player.getYRot()),
                -(float) Math.toRadians(mc.player.getXRot()), 0f);
        PoseStack poza = new PoseStack();
        SubmitNodeCollector kolektor = new SubmitNodeCollector();
        LevelRenderContext kontekst = new LevelRenderContext(stan, poza, kolektor);
        out.println("frame: camera at " + xyz(kamera.pos) + " yaw " + kamera.yRot + " pitch " + mc.player.getXRot());

        // The extraction: each loaded entity's state (the camera's own body is not drawn in first person).
        List<Entity> byty = new ArrayList<>();
        List<EntityRenderState> stany = new ArrayList<>();
        for (Entity byt : mc.level.entitiesForRendering()) {
            if (byt == mc.player) continue;
            byty.add(byt);
            stany.add(((EntityRenderer) renderer(byt.getType())).createRenderState(byt, CZESC_TIKU));
        }
        List<BlockEntity> bloki = new ArrayList<>();
        List<BlockEntityRenderState> stanyBlokow = new ArrayList<>();
        for (BlockEntity byt : List.copyOf(mc.level.blockEntities())) {
            BlockEntityRenderer r = renderer(byt.getType());
            if (r == null) continue;
            BlockEntityRenderState s = r.createRenderState();
            r.extractRenderState(byt, s, CZESC_TIKU, kamera.pos, null);
            bloki.add(byt);
            stanyBlokow.add(s);
        }

        // The world render events, in order.
        LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(kontekst);
        wypisz(out, "level", kolektor, kamera.pos);
        if (mc.hitResult instanceof BlockHitResult trafienie && trafienie.getType() == HitResult.Type.BLOCK) {
            BlockPos p = trafienie.getBlockPos();
            boolean obrys = LevelRenderEvents.BEFORE_BLOCK_OUTLINE.invoker().beforeBlockOutline(kontekst, new BlockOutlineRenderState(p));
            out.println("frame level: outline " + p.getX() + " " + p.getY() + " " + p.getZ() + (obrys ? "" : " kept from being drawn"));
        }

        // Each entity and block entity submits at its place, relative to the camera.
        for (int i = 0; i < byty.size(); i++) {
            EntityRenderState s = stany.get(i);
            poza.pushPose();
            poza.translate(s.x - kamera.pos.x, s.y - kamera.pos.y, s.z - kamera.pos.z);
            ((EntityRenderer) renderer(byty.get(i).getType())).submit(s, poza, kolektor, kamera);
            // The game draws an item entity and an item display as their item.
            if (byty.get(i) instanceof ItemEntity przedmiot && EntityRendererRegistry.get(przedmiot.getType()) == null) {
                kolektor.keep("item", przedmiot.getItem().toString(), poza, 0f, 0f);
            } else if (byty.get(i) instanceof Display.ItemDisplay pokaz && EntityRendererRegistry.get(pokaz.getType()) == null) {
                kolektor.keep("item", pokaz.getItemStack().toString(), poza, 0f, 0f);
            } else if (byty.get(i) instanceof Display.BlockDisplay pokaz && pokaz.getBlockState() != null
                    && EntityRendererRegistry.get(pokaz.getType()) == null) {
                kolektor.keep("block", BuiltInRegistries.BLOCK.getKey(pokaz.getBlockState().getBlock()).toString(), poza, 0f, 0f);
            }
            poza.popPose();
            wypisz(out, java.util.Objects.requireNonNullElse(BuiltInRegistries.ENTITY_TYPE.getKey(byty.get(i).getType()), byty.get(i).getType()) + " #" + byty.get(i).getId(), kolektor, kamera.pos);
        }
        for (int i = 0; i < bloki.size(); i++) {
            BlockPos p = bloki.get(i).getBlockPos();
            poza.pushPose();
            poza.translate(p.getX() - kamera.pos.x, p.getY() - kamera.pos.y, p.getZ() - kamera.pos.z);
            ((BlockEntityRenderer) renderer(bloki.get(i).getType())).submit(stanyBlokow.get(i), poza, kolektor, kamera);
            poza.popPose();
            wypisz(out, BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(bloki.get(i).getType()) + " at " + p.getX() + " " + p.getY() + " " + p.getZ(),
                    kolektor, kamera.pos);
        }

        // The gizmos the last tick emitted.
        for (GizmoProperties g : Gizmos.emitted()) {
            out.println("frame gizmo: " + g.description + (g.alwaysOnTop ? " (on top)" : ""));
        }
    }

    /** Prints what was submitted since the last print (at its place in the world), then forgets it. */
    private static void wypisz(PrintStream out, String kto, OrderedSubmitNodeCollector kolektor, Vec3 kamera) {
        for (OrderedSubmitNodeCollector.Submitted s : kolektor.submitted()) {
            out.println("frame " + kto + ": " + s.kind() + " " + s.what() + " at "
                    + xyz(new Vec3(s.at().x() + kamera.x, s.at().y() + kamera.y, s.at().z() + kamera.z)));
        }
        kolektor.submitted().clear();
    }

    /** The renderer registered for the type; the game's own types get one that draws only the name over the entity. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static EntityRenderer<?, ?> renderer(EntityType<?> typ) {
        return RENDERERY.computeIfAbsent(typ, t -> {
            EntityRendererProvider<?> dostawca = EntityRendererRegistry.get((EntityType) t);
            if (dostawca != null) return dostawca.create(new EntityRendererProvider.Context());
            return new EntityRenderer<Entity, EntityRenderState>(new EntityRendererProvider.Context()) {
                @Override
                public EntityRenderState createRenderState() {
                    return new EntityRenderState();
                }
            };
        });
    }

    /** The renderer registered for the block entity type, or null (the game's own block entities draw nothing here). */
    private static BlockEntityRenderer<?, ?> renderer(BlockEntityType<?> typ) {
        if (!RENDERERY_BLOKOW.containsKey(typ)) {
            BlockEntityRendererProvider<?, ?> dostawca = BlockEntityRendererRegistry.get(typ);
            RENDERERY_BLOKOW.put(typ, dostawca == null ? null : dostawca.create(new BlockEntityRendererProvider.Context(MODELE)));
        }
        return RENDERERY_BLOKOW.get(typ);
    }

    private static String xyz(Vec3 v) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", v.x, v.y, v.z);
    }
}
