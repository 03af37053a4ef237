// The host's world frame, as the game draws one: the loader's world render events, then each loaded entity's and block entity's renderer.
package host;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Transformation;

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
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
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
import net.minecraft.world.level.block.state.BlockState;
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
    /**
     * Every extraction below uses this fixed partial tick of 1, so entities are taken at their
     * end-of-tick positions; the game passes the fraction of the tick actually elapsed, which
     * changes from frame to frame.
     */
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
        // The camera is the player's eyes (first person), or 4 blocks behind them, or 4 in front of them looking back (third person).
        LevelRenderState stan = new LevelRenderState();
        CameraRenderState kamera = stan.cameraRenderState;
        CameraType widok = mc.options.getCameraType();
        boolean przod = widok == CameraType.THIRD_PERSON_FRONT;
        float yaw = mc.player.getYRot() + (przod ? 180f : 0f);
        float pitch = przod ? -mc.player.getXRot() : mc.player.getXRot();
        // The third-person camera is always placed the full 4 blocks away, while the game shortens
        // that distance when a block lies between the eyes and the camera.
        kamera.pos = mc.player.getEyePosition(CZESC_TIKU).subtract(Vec3.directionFromRotation(pitch, yaw).scale(widok == CameraType.FIRST_PERSON ? 0 : 4));
        kamera.yRot = yaw;
        kamera.orientation = new Quaternionf().rotationYXZ((float) Math.PI - (float) Math.toRadians(yaw),
                -(float) Math.toRadians(pitch), 0f);
        PoseStack poza = new PoseStack();
        SubmitNodeCollector kolektor = new SubmitNodeCollector();
        LevelRenderContext kontekst = new LevelRenderContext(stan, poza, kolektor);
        out.println("frame: camera at " + xyz(kamera.pos) + " yaw " + kamera.yRot + " pitch " + pitch
                + (widok == CameraType.FIRST_PERSON ? "" : " (" + widok + ")"));
        // What the sky shows (the client level's rain and thunder) and how the view is tilted (the hurt bob, in degrees about x y z).
        out.println(String.format(Locale.ROOT, "frame sky: rain %.2f thunder %.2f", mc.level.getRainLevel(CZESC_TIKU), mc.level.getThunderLevel(CZESC_TIKU)));
        PoseStack bujanie = new PoseStack();
        // Only the hurt tilt is applied to the view here; the game also applies the walking view
        // bob when that option is on.
        mc.gameRenderer.bobHurt(kamera, bujanie);
        org.joml.Vector3f katy = bujanie.last().pose().getEulerAnglesZYX(new org.joml.Vector3f());
        out.println(String.format(Locale.ROOT, "frame camera: bob %.1f %.1f %.1f", stopnie(katy.x), stopnie(katy.y), stopnie(katy.z)));

        // The extraction: each loaded entity's state (the camera's own body is not drawn in first person).
        List<Entity> byty = new ArrayList<>();
        List<EntityRenderState> stany = new ArrayList<>();
        for (Entity byt : mc.level.entitiesForRendering()) {
            if (byt == mc.player && widok == CameraType.FIRST_PERSON) continue;
            byty.add(byt);
            stany.add(((EntityRenderer) renderer(byt)).createRenderState(byt, CZESC_TIKU));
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
            ((EntityRenderer) renderer(byty.get(i))).submit(s, poza, kolektor, kamera);
            // The game draws an item entity as its item.
            if (byty.get(i) instanceof ItemEntity przedmiot && EntityRendererRegistry.get(przedmiot.getType()) == null) {
                // The item is submitted at the entity's own position, with none of the bobbing and
                // spinning that the game's item entity renderer adds.
                kolektor.keep("item", przedmiot.getItem().toString(), poza, 0f, 0f);
            }
            poza.popPose();
            wypisz(out, BuiltInRegistries.ENTITY_TYPE.getKey(byty.get(i).getType()) + " #" + byty.get(i).getId(), kolektor, kamera.pos);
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

        // The particles added since the last frame, by kind, with the box they fill.
        Map<String, List<ClientLevel.Particle>> czastki = new java.util.TreeMap<>();
        for (ClientLevel.Particle c : mc.level.particles()) czastki.computeIfAbsent(c.options().getType().name(), k -> new ArrayList<>()).add(c);
        czastki.forEach((rodzaj, lista) -> {
            Vec3 od = new Vec3(lista.stream().mapToDouble(ClientLevel.Particle::x).min().orElse(0),
                    lista.stream().mapToDouble(ClientLevel.Particle::y).min().orElse(0), lista.stream().mapToDouble(ClientLevel.Particle::z).min().orElse(0));
            Vec3 doo = new Vec3(lista.stream().mapToDouble(ClientLevel.Particle::x).max().orElse(0),
                    lista.stream().mapToDouble(ClientLevel.Particle::y).max().orElse(0), lista.stream().mapToDouble(ClientLevel.Particle::z).max().orElse(0));
            out.println("frame particles: " + lista.size() + " " + rodzaj + " within " + xyz(od) + " -> " + xyz(doo));
        });
        mc.level.particles().clear();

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

    /**
     * The renderer registered for the entity's type; the game's own displays draw their block or item, the game's
     * other own types get one that draws only the name over the entity.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static EntityRenderer<?, ?> renderer(Entity byt) {
        return RENDERERY.computeIfAbsent(byt.getType(), t -> {
            EntityRendererProvider<?> dostawca = EntityRendererRegistry.get((EntityType) t);
            if (dostawca != null) return dostawca.create(new EntityRendererProvider.Context());
            if (byt instanceof Display) return new Wyswietlacz(new EntityRendererProvider.Context());
            if (byt instanceof Player) return new Gracze(new EntityRendererProvider.Context());
            return new EntityRenderer<Entity, EntityRenderState>(new EntityRendererProvider.Context()) {
                @Override
                public EntityRenderState createRenderState() {
                    return new EntityRenderState();
                }
            };
        });
    }

    /** A player's state, with the skin their player list entry gives. */
    private static final class StanGracza extends AvatarRenderState {
        Identifier skora;
    }

    /** The game's player renderer: the humanoid body in the player's skin, and the player's name over the head. */
    private static final class Gracze extends AvatarRenderer<Player> {
        Gracze(EntityRendererProvider.Context kontekst) {
            // These model parts hold no cubes, so the body contributes no geometry of its own,
            // unlike the game's player model, which is built from cuboids.
            super(kontekst, new HumanoidModel<>(new ModelPart(List.of(), Map.of(
                    "head", new ModelPart(List.of(), Map.of("hat", czesc())), "body", czesc(),
                    "right_arm", czesc(), "left_arm", czesc(), "right_leg", czesc(), "left_leg", czesc()))));
        }

        private static ModelPart czesc() {
            return new ModelPart(List.of(), Map.of());
        }

        @Override
        public AvatarRenderState createRenderState() {
            return new StanGracza();
        }

        @Override
        public void extractRenderState(Player byt, AvatarRenderState stan, float czesc) {
            super.extractRenderState(byt, stan, czesc);
            if (!byt.isInvisible()) stan.nameTag = Component.literal(byt.getGameProfile().name());
            stan.isDiscrete = byt.isShiftKeyDown();
            PlayerInfo wpis = Minecraft.getInstance().getConnection() == null ? null
                    : Minecraft.getInstance().getConnection().getPlayerInfo(byt.getUUID());
            ((StanGracza) stan).skora = (wpis == null ? DefaultPlayerSkin.get(byt.getUUID()) : wpis.getSkin()).body().texturePath();
        }

        @Override
        public Identifier getTextureLocation(AvatarRenderState stan) {
            return ((StanGracza) stan).skora;
        }
    }

    /** The state of a block or item display: what it shows and how it is turned, moved and scaled. */
    private static final class StanWyswietlacza extends EntityRenderState {
        float obrot;
        Transformation przeksztalcenie;
        BlockState blok;
        final ItemStackRenderState przedmiot = new ItemStackRenderState();
    }

    /** The game's display renderer: the block or the item, turned with the entity and transformed as the display says. */
    private static final class Wyswietlacz extends EntityRenderer<Display, StanWyswietlacza> {
        Wyswietlacz(EntityRendererProvider.Context kontekst) {
            super(kontekst);
        }

        @Override
        public StanWyswietlacza createRenderState() {
            return new StanWyswietlacza();
        }

        @Override
        public void extractRenderState(Display byt, StanWyswietlacza stan, float czesc) {
            super.extractRenderState(byt, stan, czesc);
            stan.obrot = byt.getYRot();
            stan.przeksztalcenie = byt.getTransformation();
            if (byt instanceof Display.BlockDisplay blok) stan.blok = blok.getBlockState();
            if (byt instanceof Display.ItemDisplay p) MODELE.updateForTopItem(stan.przedmiot, p.getItemStack(), p.getItemTransform(), byt.level(), null, byt.getId());
        }

        @Override
        public void submit(StanWyswietlacza stan, PoseStack poza, SubmitNodeCollector kolektor, CameraRenderState kamera) {
            poza.pushPose();
            // Only the display's yaw turns it here, whatever its billboard setting; the game also
            // applies the pitch for a fixed billboard and turns other billboard modes toward the
            // camera.
            poza.mulPose(new Quaternionf().rotationY((float) Math.toRadians(-stan.obrot)));
            Transformation t = stan.przeksztalcenie;
            if (t != null) {
                poza.translate(t.translation().x(), t.translation().y(), t.translation().z());
                poza.mulPose(t.leftRotation());
                poza.scale(t.scale().x(), t.scale().y(), t.scale().z());
                poza.mulPose(t.rightRotation());
            }
            if (stan.blok != null) {
                // A block is drawn from its corner; it is named at its middle.
                poza.translate(0.5f, 0.5f, 0.5f);
                kolektor.keep("block", stan.blok.toString(), poza, 0f, 0f);
            }
            stan.przedmiot.submit(poza, kolektor, stan.lightCoords, 0, stan.outlineColor);
            poza.popPose();
            super.submit(stan, poza, kolektor, kamera);
        }
    }

    /** The renderer registered for the block entity type, or null (the game's own block entities draw nothing here). */
    private static BlockEntityRenderer<?, ?> renderer(BlockEntityType<?> typ) {
        if (!RENDERERY_BLOKOW.containsKey(typ)) {
            BlockEntityRendererProvider<?, ?> dostawca = BlockEntityRendererRegistry.get(typ);
            RENDERERY_BLOKOW.put(typ, dostawca == null ? null : dostawca.create(new BlockEntityRendererProvider.Context(MODELE)));
        }
        return RENDERERY_BLOKOW.get(typ);
    }

    /** Radians to degrees, to a tenth (no negative zero). */
    private static double stopnie(float radiany) {
        return Math.round(Math.toDegrees(radiany) * 10) / 10.0 + 0.0;
    }

    private static String xyz(Vec3 v) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", v.x, v.y, v.z);
    }
}
