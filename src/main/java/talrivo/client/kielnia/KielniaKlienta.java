/*
 * Client-only preview for the trowel: it shows ghost blocks for a shape dragged with right click
 * and sends the finished shape to the server, placing nothing itself. Registration hooks a client
 * tick, a level render pass, a HUD element after the crosshair and a disconnect reset.
 * przejmijPrawy starts a drag by fixing the start block, clicked face, hit point, rotation and a
 * one-item template of the main-hand stack. Each tik then syncs the offhand mode, cancels on any
 * broken condition, moves the end through celownik and rebuilds ghosts in przelicz. Releasing the
 * button sends the shape through pusc. All state is static and shared by these callbacks, and
 * anuluj resets it.
 */
package talrivo.client.kielnia;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;

import talrivo.client.MozliwosciKlienta;
import talrivo.client.Sterowanie;
import talrivo.client.dzialki.BlokWidmo;
import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.ZasadyAreny;
import talrivo.client.gui.Pigulki;
import talrivo.common.KomunikatPaska;
import talrivo.common.kielnia.FiltrKielni;
import talrivo.common.kielnia.KielniaItem;
import talrivo.common.kielnia.KontekstKielni;
import talrivo.common.kielnia.KsztaltKielni;
import talrivo.common.kielnia.TrybKielni;
import talrivo.common.kielnia.ZasadyKielni;
import talrivo.common.network.kielnia.KielniaBudujPayload;
import talrivo.common.network.kielnia.KielniaTrybPayload;

/**
 * Klient kielni murarskiej — tylko PODGLĄD, niczego nie stawia sam.
 *
 * PPM z kielnią w drugiej ręce łapie punkt początkowy, ruch celownika wyznacza koniec kształtu,
 * a puszczenie PPM wysyła kształt do serwera.
 */
public final class KielniaKlienta implements HudElement {
    private static final int MIEDZ = 0xFFE07B45;
    private static final int BIALY = 0xFFF0E8DC;
    private static final int CZERWONY = 0xFFFF7A70;
    private static final int KOLOR_DUCHA = 0x9AFFFFFF;
    private static final int KOLOR_ZLY = 0x90FF4A40;
    /**
     * Packed lightmap value with block and sky light both at 0xF0, so ghosts render at full
     * brightness.
     */
    private static final int PELNE_SWIATLO = 0x00F0_00F0;
    /** Najwięcej duchów rysowanych naraz. */
    private static final int MAKS_DUCHOW = 2048;
    /**
     * Pill height in GUI pixels; the hint line sits 3 pixels below it.
     */
    private static final int WYSOKOSC_PIGULKI = 17;
    /** Odstęp pigułki od środka ekranu. */
    private static final int POD_CELOWNIKIEM = 13;
    /** Po własnej zmianie trybu przez tyle ms nie nadpisujemy go trybem z przedmiotu. */
    private static final long ZAUFANIE_MS = 1000L;
    /**
     * Created lazily on the first rysuj call and reused afterwards.
     */
    private static RenderType warstwa;

    /** Sześć ścian i {@code null} dla czworokątów bez ściany. */
    private static final Direction[] SCIANY_I_SRODEK = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST, null};

    /**
     * One preview cell; zly marks a cell drawn in the red colour because it is forbidden or beyond
     * the blocks available.
     */
    record Duch(BlockPos pos, BlockState stan, boolean zly) {
    }

    // Wybór trybu.
    private static TrybKielni pokazany = TrybKielni.ZWYKLE;
    /**
     * Last mode read from the offhand item, or null when no trowel is there, so the item's mode is
     * re-read after re-equipping.
     */
    private static TrybKielni zPrzedmiotu;
    /**
     * Time of the last local mode change, compared with ZAUFANIE_MS in tik.
     */
    private static long zmienionyMs;
    /**
     * Whether the trowel was in the offhand on the previous tick; used to notice the moment it
     * arrives.
     */
    private static boolean wDrugiej;

    // Ciągnięcie w toku.
    private static boolean ciagnie;
    /**
     * Mode frozen when the drag starts; tik cancels the drag if the shown mode drifts away from
     * it.
     */
    private static TrybKielni trybCiagniecia = TrybKielni.ZWYKLE;
    private static BlockPos poczatek = BlockPos.ZERO;
    private static BlockPos koniec = BlockPos.ZERO;
    private static Direction sciana = Direction.UP;
    /**
     * Hit point inside the start block, each axis in [0, 1]; it is sent to the server and fed to
     * the placement context.
     */
    private static Vec3 wPierwszym = Vec3.ZERO;
    /**
     * Yaw and pitch are captured at the start, so blocks are oriented as faced at the click, not
     * as faced on release.
     */
    private static float obrot;
    private static float pochylenie;
    /**
     * Single-item copy of the held stack; tik compares it by item and components only, so the
     * count shrinking does not cancel a drag.
     */
    private static ItemStack wzor = ItemStack.EMPTY;
    /**
     * Height for shapes that use it, kept in 1..32 by kolko and not reset by anuluj, so it carries
     * over to the next drag.
     */
    private static int wysokosc = 3;
    /**
     * Set when the end or height changes; the next tik then recomputes immediately instead of
     * waiting for the 10-tick refresh.
     */
    private static boolean doPrzeliczenia;

    // Podgląd.
    private static List<Duch> duchy = List.of();
    /**
     * Null means there is nothing to show; the HUD element draws only while this is non-null.
     */
    private static String napis;
    /** Czworokąty modeli, zapamiętane per stan bloku na czas ciągnięcia. */
    private static final Map<BlockState, List<BakedQuad>> CZWOROKATY = new HashMap<>();

    private KielniaKlienta() {
    }

    public static void zarejestruj() {
        ClientTickEvents.END_CLIENT_TICK.register(KielniaKlienta::tik);
        LevelRenderEvents.COLLECT_SUBMITS.register(KielniaKlienta::rysuj);
        HudElementRegistry.attachElementAfter(VanillaHudElements.CROSSHAIR, Identifier.fromNamespaceAndPath("talrivo", "kielnia"), new KielniaKlienta());
        // Dropping the connection ends any drag and forgets the offhand state, so the next world
        // re-reads the item's mode and shows it again.
        ClientPlayConnectionEvents.DISCONNECT.register((obsluga, klient) -> {
            anuluj();
            zPrzedmiotu = null;
            wDrugiej = false;
        });
    }

    static TrybKielni tryb(LocalPlayer gracz) {
        // Without a trowel in the offhand the mode is always ZWYKLE, whatever the last selected
        // mode was.
        return gracz != null && KielniaItem.kielnia(gracz.getOffhandItem()) ? pokazany : TrybKielni.ZWYKLE;
    }

    public static boolean ciagnie() {
        return ciagnie;
    }

    /**
     * Kółko myszy: w trakcie ciągnięcia zmienia wysokość, a przykucniętym z kielnią w drugiej ręce
     * zmienia tryb. Zwraca true, gdy ruch kółka został przejęty.
     */
    public static boolean kolko(int krok) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer gracz = mc.player;
        if (gracz == null)
            return false;
        // During a drag the wheel only changes height. With krok 1 and height 3 the result is 2;
        // at height 1 the clamp keeps 1, so no recompute is requested.
        if (ciagnie) {
            if (trybCiagniecia.maWysokosc()) {
                int nowa = Math.clamp(wysokosc - krok, 1, 32);
                if (nowa != wysokosc) {
                    wysokosc = nowa;
                    doPrzeliczenia = true; // tik przeliczy duchy
                }
            }
            return true; // w trakcie ciągnięcia kółko jest zawsze przejęte
        }
        if (!gracz.isShiftKeyDown() || !KielniaItem.kielnia(gracz.getOffhandItem()) || !ClientPlayNetworking.canSend(KielniaTrybPayload.TYPE))
            return false;
        // The new mode is shown locally at once and sent to the server; zmienionyMs keeps tik from
        // overwriting it with the item's older mode in the meantime.
        pokazany = pokazany.obok(krok);
        zmienionyMs = System.currentTimeMillis();
        ClientPlayNetworking.send(new KielniaTrybPayload(pokazany));
        pokazTryb(mc);
        return true;
    }

    /** Pokazuje bieżący tryb na pasku akcji. */
    private static void pokazTryb(Minecraft mc) {
        MutableComponent tekst = Component.literal("Kielnia: ").withColor(0xE07B45).append(Component.literal(pokazany.nazwa()).withColor(0xF2A778)).append(Component.literal(" — " + pokazany.opis()).withColor(0xF0E8DC));
        // The message goes to the action bar, which is why it can be repeated whenever the trowel
        // enters the offhand.
        mc.gui.hud.setOverlayMessage(KomunikatPaska.zKropka(tekst), false);
    }

    /**
     * PPM — złap punkt początkowy i zacznij ciągnięcie. Zwraca true, gdy kliknięcie zostało przejęte;
     * kliknięcia w bloki z własnym działaniem zostają grze.
     */
    public static boolean przejmijPrawy() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer gracz = mc.player;
        ClientLevel poziom = mc.level;
        if (gracz == null || poziom == null || mc.gui.screen() != null || gracz.isSpectator())
            return false;
        // A second click during a drag is swallowed so the game does not also use the item.
        if (ciagnie)
            return true;

        final TrybKielni tryb = tryb(gracz);
        final ItemStack wReku = gracz.getMainHandItem();
        // Sneaking, a non-shape mode, a stack rejected by FiltrKielni or a server without the
        // build channel all leave the click to vanilla.
        if (!tryb.ksztalt() || gracz.isShiftKeyDown() || !FiltrKielni.dozwolony(wReku) || !ClientPlayNetworking.canSend(KielniaBudujPayload.TYPE))
            return false;
        if (mc.hitResult instanceof BlockHitResult trafienie && trafienie.getType() == HitResult.Type.BLOCK) {
            final BlockPos klikniety = trafienie.getBlockPos();
            final BlockState stan = poziom.getBlockState(klikniety);
            if (uzywalny(poziom, klikniety, stan))
                return false;
            // Blok zastępowalny zajmujemy wprost, w inny stawiamy obok klikniętej ściany.
            poczatek = stan.canBeReplaced() ? klikniety : klikniety.relative(trafienie.getDirection());
            koniec = poczatek;
            sciana = trafienie.getDirection();
            // Punkt trafienia względem bloku początkowego, przycięty do [0, 1].
            Vec3 w = trafienie.getLocation().subtract(poczatek.getX(), poczatek.getY(), poczatek.getZ());
            // Since the start may be the neighbour of the clicked block, the hit lies on its
            // boundary, so one axis is 0 or 1; clamping removes floating error just outside that
            // range.
            wPierwszym = new Vec3(Math.clamp(w.x, 0, 1), Math.clamp(w.y, 0, 1), Math.clamp(w.z, 0, 1));
            obrot = gracz.getYRot();
            pochylenie = gracz.getXRot();
            wzor = wReku.copyWithCount(1);
            trybCiagniecia = tryb;
            ciagnie = true;
            // The model cache lives for one drag only and is cleared here and in anuluj.
            CZWOROKATY.clear();
            // Ghosts are computed right away so the first frame already shows the start cell.
            przelicz(mc, gracz);
            gracz.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, false);
            return true;
        }
        return false;
    }

    /**
     * Czy kliknięty blok ma własne działanie w grze (menu, drzwi, przyciski, bloki spoza vanilli
     * itp.) — wtedy kielnia nie przejmuje kliknięcia.
     */
    static boolean uzywalny(Level poziom, BlockPos pos, BlockState stan) {
        final Block blok = stan.getBlock();
        // A block entity, a menu provider, any block outside the minecraft namespace or one of the
        // listed interactive types counts as usable, and the click stays with the game.
        return poziom.getBlockEntity(pos) != null || stan.getMenuProvider(poziom, pos) != null
                || !"minecraft".equals(BuiltInRegistries.BLOCK.getKey(blok).getNamespace())
                || blok instanceof DoorBlock || blok instanceof TrapDoorBlock
                || blok instanceof FenceGateBlock
                || blok instanceof ButtonBlock || blok instanceof LeverBlock
                || blok instanceof BedBlock
                || blok instanceof NoteBlock || blok instanceof DiodeBlock
                || blok instanceof CakeBlock;
    }

    private static void tik(Minecraft mc) {
        LocalPlayer gracz = mc.player;
        if (gracz == null) {
            anuluj();
            return;
        }
        ItemStack druga = gracz.getOffhandItem();
        boolean jest = KielniaItem.kielnia(druga);
        if (jest) {
            // Tryb z przedmiotu przyjmujemy tylko przy jego zmianie i nie tuż po własnej zmianie.
            TrybKielni zItemu = KielniaItem.tryb(druga);
            // The item's mode is taken only when it differs from the last one read. A change
            // reported within ZAUFANIE_MS of a local scroll is recorded but not shown, for example
            // the server's echo 200 ms after the scroll.
            if (zItemu != zPrzedmiotu) {
                zPrzedmiotu = zItemu;
                if (System.currentTimeMillis() - zmienionyMs > ZAUFANIE_MS)
                    pokazany = zItemu;
            }
            // Kielnia właśnie trafiła do drugiej ręki — przypomnij tryb.
            if (!wDrugiej && pokazany.ksztalt())
                pokazTryb(mc);
        } else
            zPrzedmiotu = null;
        wDrugiej = jest;

        if (!ciagnie)
            return;
        // A drag ends without building if a screen opens, the trowel leaves the offhand, the mode
        // changes, the player becomes a spectator or the main hand no longer holds the template
        // item.
        if (mc.gui.screen() != null || !jest || pokazany != trybCiagniecia || gracz.isSpectator() || !ItemStack.isSameItemSameComponents(gracz.getMainHandItem(), wzor)) {
            anuluj();
            return;
        }
        // Puszczenie PPM buduje.
        if (!mc.options.keyUse.isDown()) {
            pusc(gracz);
            return;
        }

        BlockPos nowy = celownik(mc, gracz);
        // A null end, such as looking at the sky, keeps the previous end instead of collapsing the
        // shape.
        if (nowy != null && !nowy.equals(koniec)) {
            koniec = nowy;
            doPrzeliczenia = true;
        }
        // Poza zmianami przeliczamy co 10 ticków, bo świat wokół też się zmienia.
        if (doPrzeliczenia || gracz.tickCount % 10 == 0)
            przelicz(mc, gracz);
    }

    /** Wysyła kształt do zbudowania i kończy ciągnięcie. */
    private static void pusc(LocalPlayer gracz) {
        // If the channel disappeared mid-drag nothing is sent, but the swing and reset still
        // happen.
        if (ClientPlayNetworking.canSend(KielniaBudujPayload.TYPE))
            ClientPlayNetworking.send(new KielniaBudujPayload(trybCiagniecia, poczatek, koniec, wysokosc, sciana, (float) wPierwszym.x, (float) wPierwszym.y, (float) wPierwszym.z, obrot, pochylenie));
        gracz.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, false);
        anuluj();
    }

    private static void anuluj() {
        ciagnie = false;
        duchy = List.of();
        napis = null;
        doPrzeliczenia = false;
        CZWOROKATY.clear();
    }

    /**
     * Gdzie kończy się ciągnięcie: blok pod celownikiem (dla kształtów płaskich z Y początku), a bez
     * trafienia punkt na osi (linia) albo na poziomej płaszczyźnie początku.
     */
    private static BlockPos celownik(Minecraft mc, LocalPlayer gracz) {
        Vec3 oko = gracz.getEyePosition();
        Vec3 wzrok = gracz.getViewVector(1.0F);
        // Ray of 40 blocks that ignores fluids, so aiming at water falls through to the block
        // beneath or to the fallback.
        HitResult trafienie = gracz.pick(40.0, 1.0F, false);
        BlockPos zBloku = null;
        if (trafienie instanceof BlockHitResult blok && blok.getType() == HitResult.Type.BLOCK && mc.level != null) {
            BlockPos h = blok.getBlockPos();
            // The same rule as at the start: a replaceable block is taken itself, otherwise the
            // cell in front of the hit face.
            zBloku = mc.level.getBlockState(h).canBeReplaced() ? h : h.relative(blok.getDirection());
        }
        if (trybCiagniecia == TrybKielni.LINIA) {
            // A line may leave the start level when a block is hit, and only without a hit does it
            // snap to the nearest axis through the start.
            return zBloku != null ? zBloku : CelownikKielni.naOsi(oko, wzrok, poczatek);
        }
        if (zBloku != null)
            return new BlockPos(zBloku.getX(), poczatek.getY(), zBloku.getZ()); // zachowaj Y początku
        return CelownikKielni.naPlaszczyznie(oko, wzrok, poczatek);
    }

    /** Przelicza duchy i napis dla bieżącego kształtu. */
    private static void przelicz(Minecraft mc, LocalPlayer gracz) {
        doPrzeliczenia = false;
        ClientLevel poziom = mc.level;
        if (poziom == null || !(wzor.getItem() instanceof BlockItem blokowy)) {
            return;
        }
        // Counts in masz include every main inventory stack with the same item and components as
        // the template, summed over all of them.
        KsztaltKielni.Ksztalt ksztalt = KsztaltKielni.policz(trybCiagniecia, poczatek, koniec, wysokosc);
        boolean tworczy = gracz.hasInfiniteMaterials();
        int masz = 0;
        for (ItemStack stos : gracz.getInventory().getNonEquipmentItems()) {
            if (!stos.isEmpty() && ItemStack.isSameItemSameComponents(stos, wzor))
                masz += stos.getCount();
        }
        int limit = MozliwosciKlienta.limitKielni();
        // In creative only the server limit applies; otherwise the lower of limit and owned
        // blocks. With 5 owned, limit 64 and 8 placeable cells, 5 ghosts are good and 3 are red.
        final int wolno = tworczy ? limit : Math.min(limit, masz);

        Vec3 oko = gracz.getEyePosition();
        boolean dzialki = DzialkiKlienta.wWymiarze(poziom.dimension());

        Block blok = blokowy.getBlock();
        List<Duch> nowe = new ArrayList<>();
        int doPostawienia = 0;
        int dobre = 0;
        for (BlockPos pos : ksztalt.komorki()) {
            BlockState teraz = poziom.getBlockState(pos);
            // Occupied cells get no ghost at all and are not counted.
            if (!teraz.isAir() && !teraz.canBeReplaced())
                continue;
            boolean zakaz = !ZasadyKielni.wZasiegu(oko.x, oko.y, oko.z, pos.getX(), pos.getY(), pos.getZ()) || !poziom.isInWorldBounds(pos) || !poziom.getWorldBorder().isWithinBounds(pos) || BlokWidmo.nieStawiaj(poziom, pos, wzor) || (dzialki && ZasadyAreny.wStrefie(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5));
            BlockState stan = null;
            if (!zakaz) {
                // Each cell asks the block for its placement state as if clicked on the start face
                // with the stored hit point and rotation, so stairs or logs preview as they would
                // be placed.
                stan = blok.getStateForPlacement(KontekstKielni.dla(poziom, gracz, wzor.copy(), pos, sciana, wPierwszym, obrot, pochylenie));
                zakaz = stan == null || !stan.canSurvive(poziom, pos);
            }
            if (stan == null)
                stan = blok.defaultBlockState();
            boolean zly = zakaz;
            if (!zakaz) {
                doPostawienia++;
                // Ponad to, co masz (albo ponad limit), duch jest zły.
                if (dobre >= wolno)
                    zly = true;
                else
                    dobre++;
            }
            // Cells past MAKS_DUCHOW are still counted in doPostawienia but not drawn.
            if (nowe.size() < MAKS_DUCHOW)
                nowe.add(new Duch(pos.immutable(), stan, zly));
        }
        duchy = nowe;
        // masz is passed as -1 in creative; the suffix warns when more cells are placeable than
        // the server accepts at once.
        napis = KsztaltKielni.opis(ksztalt, doPostawienia, tworczy ? -1 : masz) + (doPostawienia > limit ? " · naraz " + limit : "");
    }

    private static void rysuj(LevelRenderContext kontekst) {
        if (!ciagnie)
            return;
        // The list is read once into a local, so a later tik replacing duchy does not change what
        // this frame's callback draws.
        List<Duch> lista = duchy;
        if (lista.isEmpty())
            return;
        Minecraft mc = Minecraft.getInstance();
        Vec3 kamera = kontekst.levelState().cameraRenderState.pos;
        BlockColors barwy = mc.getBlockColors();
        PoseStack poza = kontekst.poseStack();
        if (warstwa == null)
            warstwa = RenderTypes.entityTranslucent(TextureAtlas.LOCATION_BLOCKS);

        kontekst.submitNodeCollector().submitCustomGeometry(poza, warstwa, (pozycja, vc) -> {
            for (Duch d : lista) {
                // Offsets are relative to the camera, as the pose stack expects.
                float dx = (float) (d.pos().getX() - kamera.x);
                float dy = (float) (d.pos().getY() - kamera.y);
                float dz = (float) (d.pos().getZ() - kamera.z);
                int kolor = d.zly() ? KOLOR_ZLY : KOLOR_DUCHA;
                for (BakedQuad q : czworokaty(mc, d.stan())) {
                    int barwa = kolor;
                    // Dobre duchy dostają odcień bloku (trawa, liście itp.).
                    if (!d.zly() && q.materialInfo().isTinted()) {
                        BlockTintSource zrodlo = barwy.getTintSource(d.stan(), q.materialInfo().tintIndex());
                        // A null tint source gives -1, all channels 0xFF, which leaves the colour
                        // unchanged.
                        barwa = mnoz(kolor, zrodlo == null ? -1 : zrodlo.color(d.stan()));
                    }
                    czworokat(pozycja, vc, q, dx, dy, dz, barwa);
                }
            }
        });
    }

    /** Wszystkie czworokąty modelu stanu, ze wszystkich ścian i spoza ścian. */
    private static List<BakedQuad> czworokaty(Minecraft mc, BlockState stan) {
        return CZWOROKATY.computeIfAbsent(stan, s -> {
            List<BlockStateModelPart> czesci = new ArrayList<>();
            // A fixed seed picks the same model variant on every frame, so random variants do not
            // flicker.
            mc.getModelManager().getBlockStateModelSet().get(s).collectParts(RandomSource.create(42L), czesci);
            List<BakedQuad> wynik = new ArrayList<>();
            for (BlockStateModelPart czesc : czesci)
                for (Direction kierunek : SCIANY_I_SRODEK)
                    wynik.addAll(czesc.getQuads(kierunek));
            return wynik;
        });
    }

    private static void czworokat(PoseStack.Pose p, VertexConsumer vc, BakedQuad q, float dx, float dy, float dz, int kolor) {
        // The quad's facing direction serves as the normal for all four vertices.
        Vector3fc n = q.direction().getUnitVec3f();
        for (int i = 0; i < 4; i++) {
            Vector3fc v = q.position(i);
            long uv = q.packedUV(i);
            // Pełne światło — duch nie bierze cieni.
            vc.addVertex(p, v.x() + dx, v.y() + dy, v.z() + dz).setColor(kolor).setUv(UVPair.unpackU(uv), UVPair.unpackV(uv)).setOverlay(OverlayTexture.NO_OVERLAY).setLight(PELNE_SWIATLO).setNormal(p, n.x(), n.y(), n.z());
        }
    }

    /** Mnoży kanały RGB koloru przez odcień, zachowując alfę. */
    static int mnoz(int argb, int rgb) {
        // Each channel is scaled by tint/255, for example 0x80 with tint 0x80 gives 128*128/255 =
        // 64, that is 0x40; alpha is copied unchanged.
        int r = ((argb >> 16) & 0xFF) * ((rgb >> 16) & 0xFF) / 255;
        int g = ((argb >> 8) & 0xFF) * ((rgb >> 8) & 0xFF) / 255;
        int b = (argb & 0xFF) * (rgb & 0xFF) / 255;
        return argb & 0xFF000000 | r << 16 | g << 8 | b;
    }

    /** Pigułka z trybem i liczbą bloków pod celownikiem oraz podpowiedź sterowania pod nią. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        String tekst = napis;
        // Nothing is drawn until przelicz has produced a caption, or while any screen is open.
        if (!ciagnie || tekst == null || mc.player == null || mc.gui.screen() != null)
            return;

        Font font = mc.font;
        // Nazwa trybu w kolorze miedzi, reszta napisu osobno.
        String nazwa = trybCiagniecia.nazwa();
        // If the caption begins with the mode name, that prefix is cut off and drawn in copper;
        // otherwise a space separates the name from the whole caption.
        String reszta = tekst.startsWith(nazwa) ? tekst.substring(nazwa.length()) : " " + tekst;
        // The count turns red whenever at least one ghost is red, whether from rules or from
        // missing blocks.
        boolean brakuje = duchy.stream().anyMatch(Duch::zly);
        // 8 pixels of padding on each side around the two text parts, centred horizontally just
        // below the screen centre.
        int szer = 8 + font.width(nazwa) + font.width(reszta) + 8;
        int x0 = (g.guiWidth() - szer) / 2;
        int y0 = g.guiHeight() / 2 + POD_CELOWNIKIEM;
        Pigulki.okno(g, x0, y0, x0 + szer, y0 + WYSOKOSC_PIGULKI, 8, 0xFF1B1C26, MIEDZ);
        g.text(font, nazwa, x0 + 8, y0 + 5, MIEDZ, true);
        g.text(font, reszta, x0 + 8 + font.width(nazwa), y0 + 5, brakuje ? CZERWONY : BIALY, true);
        // The wheel hint appears only for modes with a height, matching kolko, which changes
        // height only for them.
        String podpowiedz = trybCiagniecia.maWysokosc() ? "{kółko} wysokość · puść {PPM} — buduj" : "puść {PPM} — buduj";
        Component linia = Sterowanie.tekst(podpowiedz, 0xFFB9BAC6);
        int szerLinii = font.width(linia);
        g.text(font, linia, (g.guiWidth() - szerLinii) / 2, y0 + WYSOKOSC_PIGULKI + 3, 0xFFB9BAC6, true);
    }
}
