/*
 * Builds and keeps client-only display entities that draw a race track's layout around the track
 * geometry from TorWyscigowy. The constructor places every layout element once: obstacles and flat
 * patches become block displays turned to the track direction, and other kinds become floating
 * item displays. tik animates the pickups and hides the ones marked as gone, while przyjmij takes
 * the server's view, replacing the gone set and adding or removing trap displays to match it.
 * Every spawned entity draws its id from one shared descending counter, and usun discards all of
 * them.
 */
package talrivo.client.wyscigi;

import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PoweredRailBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import talrivo.common.network.wyscigi.WyscigStanPayload;
import talrivo.common.wyscigi.TorWyscigowy;
import talrivo.common.wyscigi.UkladToru;

/** Elementy toru po stronie klienta wedlug ukladu {@link UkladToru}: przeszkody jako bloki
 *  obrocone zgodnie z torem, znajdzki jako przedmioty, stawiane pulapki. */
final class ElementyToru {

    /**
     * Vertical translation used by plama and pulapka, so the bottom face of patches and traps sits
     * just above the track point instead of exactly on it.
     */
    private static final float NAD = 0.012f;
    /**
     * Static, so it is shared by every instance; each spawned display takes the current value and
     * decrements it, giving ids -1_500_000_000, -1_500_000_001 and so on.
     */
    private static int nastepnyNumer = -1_500_000_000;

    private final TorWyscigowy tor;
    private final UkladToru uklad;
    private final ClientLevel swiat;

    /**
     * Holds every block display made through blok (logs, hay, stone and patch cells); trap
     * displays are kept separately in pulapki.
     */
    private final List<Display> stale = new ArrayList<>();
    private final Map<Integer, Display.ItemDisplay> znajdzki = new HashMap<>();
    /**
     * Base position of each pickup by element id; tik recomputes the height from this each tick,
     * so the bobbing never accumulates drift.
     */
    private final Map<Integer, Vec3> miejscaZnajdzek = new HashMap<>();
    private final Map<Integer, Display> pulapki = new HashMap<>();
    /**
     * Replaced as a whole in przyjmij, never edited in place.
     */
    private Set<Integer> znikniete = new HashSet<>();
    private int tik;

    ElementyToru(ClientLevel swiat, TorWyscigowy tor, UkladToru uklad) {
        this.swiat = swiat;
        this.tor = tor;
        this.uklad = uklad;
        // Entities are added to the world during construction, so usun must be called to take them
        // out again.
        for (UkladToru.Element e : uklad.elementy()) {
            postaw(e);
        }
    }

    ClientLevel swiat() {
        return swiat;
    }

    private void postaw(UkladToru.Element e) {
        switch (e.rodzaj()) {
            case KLODA -> {
                // kloda dzielona na kawalki na szerokosc elementu, os wzdluz X
                int n = Math.max(1, (int) Math.round(e.szer()));
                // With szer 3.0 and w 0, n is 3 and pieces of width 1 are centred at w = -1, 0 and
                // 1; a width under 0.5 rounds to 0, so there is one piece of that full width.
                for (int k = 0; k < n; k++) {
                    double w = e.w() - e.szer() / 2.0 + (k + 0.5) * e.szer() / n;
                    blok(Blocks.OAK_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X),
                            e.s(), w, 0f, (float) (e.szer() / n), 0.6f, (float) e.dl());
                }
            }
            // Hay and stone are a single scaled block over the whole element, not split like the
            // log.
            case SIANO -> blok(Blocks.HAY_BLOCK.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X),
                    e.s(), e.w(), 0f, (float) e.szer(), 0.75f, (float) e.dl());
            case KAMIEN -> blok(Blocks.MOSSY_COBBLESTONE.defaultBlockState(), e.s(), e.w(), 0f, (float) e.szer(), 0.6f, (float) e.dl());
            case BLOTO -> plama(Blocks.MUD.defaultBlockState(), e, 0.06f);
            case LOD -> plama(Blocks.PACKED_ICE.defaultBlockState(), e, 0.04f);
            case PRZYSPIESZENIE -> plama(Blocks.POWERED_RAIL.defaultBlockState()
                    .setValue(PoweredRailBlock.POWERED, Boolean.TRUE)
                    .setValue(PoweredRailBlock.SHAPE, RailShape.NORTH_SOUTH), e, 1.0f);
            // The item shown is chosen inside znajdzka from the same rodzaj.
            default -> znajdzka(e); // pozostale rodzaje to znajdzki
        }
    }

    /** Plaska przeszkode pokrywa siatka blokow tuz nad torem. */
    private void plama(BlockState stan, UkladToru.Element e, float wys) {
        // With dl 2.4 and szer 1.0 the grid is 2 by 1: cells 1.2 long centred at s - 0.6 and s +
        // 0.6. Each cell is then drawn 2% larger than its spacing, so neighbours overlap slightly
        // and leave no gaps.
        int nS = Math.max(1, (int) Math.round(e.dl()));
        int nW = Math.max(1, (int) Math.round(e.szer()));
        for (int a = 0; a < nS; a++) {
            for (int b = 0; b < nW; b++) {
                double s = e.s() - e.dl() / 2.0 + (a + 0.5) * e.dl() / nS;
                double w = e.w() - e.szer() / 2.0 + (b + 0.5) * e.szer() / nW;
                blok(stan, s, w, NAD, (float) (e.szer() / nW) * 1.02f, wys, (float) (e.dl() / nS) * 1.02f);
            }
        }
    }

    /** Stawia blok-wyswietlacz obrocony zgodnie z kierunkiem toru. */
    private Display blok(BlockState stan, double s, double w, float nad, float szer, float wys, float dl) {
        Display.BlockDisplay d = new Display.BlockDisplay(EntityTypes.BLOCK_DISPLAY, swiat);
        d.setId(nastepnyNumer--);
        d.setBlockState(stan);
        // Translation by minus half the width and length centres the box on the entity position;
        // width lies along the local X axis and length along local Z.
        d.setTransformation(new Transformation(new Vector3f(-szer / 2f, nad, -dl / 2f), new Quaternionf(),
                new Vector3f(szer, wys, dl), new Quaternionf()));
        d.setViewRange(2f);
        Vec3 p = tor.punktObok(s, w, 0.0);
        // The yaw comes from tor.kierunek(s), so the local axes turn with the track at that point.
        d.snapTo(p.x, p.y, p.z, tor.kierunek(s), 0f);
        // Setting the old position right after the snap keeps the first rendered frame from
        // interpolating from the world origin.
        d.setOldPosAndRot();
        swiat.addEntity(d);
        stale.add(d);
        return d;
    }

    private void znajdzka(UkladToru.Element e) {
        Display.ItemDisplay d = new Display.ItemDisplay(EntityTypes.ITEM_DISPLAY, swiat);
        d.setId(nastepnyNumer--);
        // Any kind without its own case shows a slime ball.
        Item item = switch (e.rodzaj()) {
            case KOSC -> Items.BONE;
            case MARCHEWKA -> Items.CARROT;
            case PAJECZYNA -> Items.COBWEB;
            default -> Items.SLIME_BALL;
        };
        d.setItemStack(new ItemStack(item));
        d.setItemTransform(ItemDisplayContext.FIXED);
        d.setTransformation(new Transformation(new Vector3f(), new Quaternionf(),
                new Vector3f(0.55f, 0.55f, 0.55f), new Quaternionf()));
        d.setViewRange(2f);
        // Placed 0.55 above the track point; this point is stored as the base position for the
        // bobbing.
        Vec3 p = tor.punktObok(e.s(), e.w(), 0.55);
        d.snapTo(p.x, p.y, p.z, 0f, 0f);
        d.setOldPosAndRot();
        swiat.addEntity(d);
        znajdzki.put(e.id(), d);
        miejscaZnajdzek.put(e.id(), p);
    }

    /** Animacja znajdzek: unoszenie i obrot; zebrane sa ukrywane. */
    void tik() {
        tik++;
        for (var e : znajdzki.entrySet()) {
            Display.ItemDisplay d = e.getValue();
            Vec3 p = miejscaZnajdzek.get(e.getKey());
            boolean jest = !znikniete.contains(e.getKey());
            d.setInvisible(!jest);
            // Visible pickups bob by 0.08 with a period of about 42 ticks (2π / 0.15), shifted by
            // 7 ticks per id so neighbours are out of step; a gone pickup is also dropped 2.0
            // below its base.
            double h = jest ? 0.08 * Math.sin((tik + e.getKey() * 7) * 0.15) : -2.0;
            // The old position is set before the move, so rendering interpolates from last tick's
            // height to the new one.
            d.setOldPosAndRot();
            d.setPos(p.x, p.y + h, p.z);
            // 9 degrees per tick is a full turn every 40 ticks, offset by 40 degrees per id.
            d.setYRot((tik * 9f + e.getKey() * 40f) % 360f);
        }
    }

    /** Stan znajdziek + pulapki z serwera. Zebrana znajdzka dostaje krotki blysk; pulapki pojawiaja sie i znikaja. */
    void przyjmij(List<Integer> zniknieteTeraz, List<WyscigStanPayload.Pulapka> leza) {
        Set<Integer> nowe = new HashSet<>(zniknieteTeraz);
        for (Integer id : nowe) {
            // Only ids not gone before get the particle, so a pickup reported again in later
            // updates flashes just once.
            if (!znikniete.contains(id)) {
                Vec3 p = miejscaZnajdzek.get(id);
                if (p != null) {
                    swiat.addParticle(ParticleTypes.HAPPY_VILLAGER, p.x, p.y + 0.2, p.z, 0, 0.05, 0);
                }
            }
        }
        // Because the set is replaced, a pickup missing from a later list is shown again on the
        // next tik.
        znikniete = nowe;

        // pulapki: nowe dostawiamy, te, ktorych serwer juz nie zglasza, usuwamy
        Set<Integer> sa = new HashSet<>();
        for (WyscigStanPayload.Pulapka q : leza) {
            sa.add(q.id());
            // Traps already shown are kept as they are; a repeated id in the list still makes only
            // one display.
            if (!pulapki.containsKey(q.id())) {
                pulapki.put(q.id(), pulapka(q));
            }
        }
        // Removal goes through the iterator so the map can be changed while it is being walked.
        Iterator<Map.Entry<Integer, Display>> it = pulapki.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Display> e = it.next();
            if (!sa.contains(e.getKey())) {
                Vec3 p = e.getValue().position();
                swiat.addParticle(ParticleTypes.POOF, p.x, p.y + 0.2, p.z, 0, 0.04, 0);
                swiat.removeEntity(e.getValue().getId(), Entity.RemovalReason.DISCARDED);
                it.remove();
            }
        }
    }

    private Display pulapka(WyscigStanPayload.Pulapka q) {
        Display.BlockDisplay d = new Display.BlockDisplay(EntityTypes.BLOCK_DISPLAY, swiat);
        d.setId(nastepnyNumer--);
        // Only PAJECZYNA gives a cobweb 0.8 high; every other kind becomes a thin slime slab 0.08
        // high.
        boolean siec = UkladToru.Rodzaj.z(q.rodzaj()) == UkladToru.Rodzaj.PAJECZYNA;
        float szer = 1.0f;
        float wys = siec ? 0.8f : 0.08f;
        d.setBlockState(siec ? Blocks.COBWEB.defaultBlockState() : Blocks.SLIME_BLOCK.defaultBlockState());
        d.setTransformation(new Transformation(new Vector3f(-szer / 2f, NAD, -szer / 2f), new Quaternionf(),
                new Vector3f(szer, wys, szer), new Quaternionf()));
        d.setViewRange(2f);
        Vec3 p = tor.punktObok(q.s(), q.w(), 0.0);
        d.snapTo(p.x, p.y, p.z, tor.kierunek(q.s()), 0f);
        d.setOldPosAndRot();
        swiat.addEntity(d);
        // Spawning a trap also gives a particle burst matching its material.
        swiat.addParticle(siec ? ParticleTypes.ITEM_COBWEB : ParticleTypes.ITEM_SLIME, p.x, p.y + 0.3, p.z, 0, 0.1, 0);
        return d;
    }

    /** Zwolnienie wszystkich encji. */
    void usun() {
        // Discards the three entity groups and empties their collections; miejscaZnajdzek and
        // znikniete are left as they are, and since znajdzki is empty, a later tik does nothing.
        for (Display d : stale) {
            swiat.removeEntity(d.getId(), Entity.RemovalReason.DISCARDED);
        }
        stale.clear();
        for (Display d : znajdzki.values()) {
            swiat.removeEntity(d.getId(), Entity.RemovalReason.DISCARDED);
        }
        znajdzki.clear();
        for (Display d : pulapki.values()) {
            swiat.removeEntity(d.getId(), Entity.RemovalReason.DISCARDED);
        }
        pulapki.clear();
    }

    int ile() {
        // Counts the entities this instance still holds: static blocks, pickups and current traps.
        return stale.size() + znajdzki.size() + pulapki.size();
    }
}
