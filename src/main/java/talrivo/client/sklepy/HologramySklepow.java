/*
 * Shows floating shop displays on the client. Each one is a local item-display entity above the
 * shop block plus a text panel drawn each frame. przyjmij treats every payload as the full list:
 * entries with an unchanged fingerprint are kept, changed ones are rebuilt and missing ones are
 * removed. The map is tied to the level it was built in. When the level changes it is reset, and
 * rysuj draws nothing for a level it was not built for. Local entities take descending negative
 * ids, starting at −1 000 000 000.
 */
package talrivo.client.sklepy;

import com.mojang.math.Transformation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import talrivo.client.hologramy.PanelSwiata;
import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.sklepy.SklepyHologramyPayload;
import talrivo.mixin.client.DisplayInvoker;
import talrivo.mixin.client.PrzedmiotDisplayInvoker;

/**
 * Hologramy na sklepach graczy — klient.
 *
 * <p>Serwer przysyła dane sklepów; klient stawia lokalne encje przedmiotu
 * i rysuje panel z opisem. Lokalne encje dostają kolejne ujemne identyfikatory.
 */
public final class HologramySklepow {

    /**
     * Distance passed to PanelSwiata.zOdleglosci. It gives the fade factor, and panels whose
     * factor drops to zero or below are skipped.
     */
    private static final double ZASIEG = 40;

    private static final class Hologram {
        final Display.ItemDisplay przedmiot;
        final BlockPos pos;
        final Component tekst;
        /** Skrót danych z pakietu; zmiana oznacza przebudowę hologramu. */
        final int odcisk;
        /**
         * Built on the first draw and reused after that. A rebuilt hologram is a new object, so
         * its panel starts over from null.
         */
        PanelSwiata.Rysunek rysunek;

        Hologram(Display.ItemDisplay przedmiot, BlockPos pos, Component tekst, int odcisk) {
            this.przedmiot = przedmiot;
            this.pos = pos;
            this.tekst = tekst;
            this.odcisk = odcisk;
        }
    }

    /**
     * Wrap width for the panel text lines.
     */
    private static final int SZEROKOSC = 240;
    private static final Map<Long, Hologram> AKTYWNE = new HashMap<>();
    /**
     * Level the entries in AKTYWNE were created in.
     */
    private static ClientLevel poziom;
    private static int nastepnyNumer = -1_000_000_000;

    private HologramySklepow() {
    }

    public static void przyjmij(SklepyHologramyPayload payload) {
        ClientLevel teraz = Minecraft.getInstance().level;
        if (teraz == null) {
            return;
        }
        // After a level change the old entities belong to a level no longer in use, so the map is
        // only cleared, not walked for removals.
        if (teraz != poziom) {
            AKTYWNE.clear();
            poziom = teraz;
        }
        Set<Long> obecne = new HashSet<>();
        for (SklepyHologramyPayload.Hologram h : payload.hologramy()) {
            obecne.add(h.id());
            int odcisk = odcisk(h);
            Hologram stary = AKTYWNE.get(h.id());
            // Skipping unchanged shops keeps their entity and cached panel, so a resent payload
            // with the same data costs nothing.
            if (stary != null && stary.odcisk == odcisk) {
                continue;
            }
            // The old entity is removed before the replacement is added, so one shop never shows
            // two items.
            if (stary != null) {
                usun(teraz, stary);
            }
            AKTYWNE.put(h.id(), postaw(teraz, h, odcisk));
        }
        // The iterator's remove drops stale entries while looping; calling AKTYWNE.remove here
        // would break the iteration.
        Iterator<Map.Entry<Long, Hologram>> it = AKTYWNE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Hologram> wpis = it.next();
            if (!obecne.contains(wpis.getKey())) {
                usun(teraz, wpis.getValue());
                it.remove();
            }
        }
    }

    /** Usuwa encje z bieżącego świata, jeśli to ten sam, i czyści dane. */
    public static void wyczysc() {
        ClientLevel teraz = Minecraft.getInstance().level;
        // Entities are removed only from the level they were added to. Either way the map and the
        // level reference are reset.
        if (teraz != null && teraz == poziom) {
            AKTYWNE.values().forEach(h -> usun(teraz, h));
        }
        AKTYWNE.clear();
        poziom = null;
    }

    public static void rysuj(LevelRenderContext kontekst) {
        Minecraft mc = Minecraft.getInstance();
        if (AKTYWNE.isEmpty() || mc.level == null || mc.level != poziom) {
            return;
        }
        for (Hologram h : AKTYWNE.values()) {
            double x = h.pos.getX() + 0.5;
            // The panel sits at +1.62 above the block, over the item placed at +1.3 by postaw.
            double y = h.pos.getY() + 1.62;
            double z = h.pos.getZ() + 0.5;
            float alfa = PanelSwiata.zOdleglosci(kontekst, x, y, z, ZASIEG);
            if (alfa <= 0) {
                continue;
            }
            if (h.rysunek == null) {
                h.rysunek = PanelSwiata.zLinii(mc.font,
                        PanelSwiata.linie(mc.font, h.tekst, SZEROKOSC), false,
                        PanelSwiata.TLO, PanelSwiata.KONTUR);
            }
            // Drawn at scale 0.6, turned toward the camera, with the distance fade as alpha.
            PanelSwiata.rysuj(kontekst, x, y, z, h.rysunek, 0.6f,
                    PanelSwiata.doKamery(PanelSwiata.kamera(kontekst)), alfa);
        }
    }

    private static int odcisk(SklepyHologramyPayload.Hologram h) {
        return Objects.hash(h.pos().asLong(), h.paczka(), h.cenaSprzedazy(), h.cenaSkupu(),
                h.nick(), h.stan(), ItemStack.hashItemAndComponents(h.wzor()));
    }

    private static Hologram postaw(ClientLevel swiat, SklepyHologramyPayload.Hologram h, int odcisk) {
        // The id is taken before decrementing, so the first hologram gets −1 000 000 000 and the
        // next −1 000 000 001.
        Display.ItemDisplay przedmiot = new Display.ItemDisplay(EntityTypes.ITEM_DISPLAY, swiat);
        przedmiot.setId(nastepnyNumer--);
        przedmiot.setPos(h.pos().getX() + 0.5, h.pos().getY() + 1.3, h.pos().getZ() + 0.5);
        ((PrzedmiotDisplayInvoker) przedmiot).talrivo$ustawPrzedmiot(h.wzor().copyWithCount(1));
        ((PrzedmiotDisplayInvoker) przedmiot).talrivo$ustawUlozenie(ItemDisplayContext.FIXED);
        ((DisplayInvoker) przedmiot).talrivo$ustawObracanie(Display.BillboardConstraints.VERTICAL);
        ((DisplayInvoker) przedmiot).talrivo$ustawPrzeksztalcenie(new Transformation(
                new Vector3f(), new Quaternionf(), new Vector3f(0.45f, 0.45f, 0.45f), new Quaternionf()));
        swiat.addEntity(przedmiot);
        return new Hologram(przedmiot, h.pos(), tekst(h), odcisk);
    }

    /** Opis sklepu: sprzedaż, skup i właściciel. Bit 1 stanu to brak towaru, bit 2 to wstrzymany skup. */
    private static Component tekst(SklepyHologramyPayload.Hologram h) {
        // Each line appears only when its price is positive. The owner line is always added after
        // a newline, so with both prices at zero the text opens with an empty line. Example: stan
        // = 3 greys out both lines and adds both red notes.
        MutableComponent tekst = Component.empty();
        boolean linia = false;
        if (h.cenaSprzedazy() > 0) {
            boolean brak = (h.stan() & 1) != 0;
            tekst.append(Component.literal("Sprzedaje ")
                            .withStyle(brak ? ChatFormatting.DARK_GRAY : ChatFormatting.GREEN))
                    .append(Component.literal(h.paczka() + " szt. za "
                                    + KwotaHandlu.format(h.cenaSprzedazy()))
                            .withStyle(brak ? ChatFormatting.GRAY : ChatFormatting.WHITE));
            if (brak) {
                tekst.append(Component.literal(" · brak towaru").withStyle(ChatFormatting.RED));
            }
            linia = true;
        }
        if (h.cenaSkupu() > 0) {
            boolean stoi = (h.stan() & 2) != 0;
            if (linia) {
                tekst.append("\n");
            }
            tekst.append(Component.literal("Skupuje ")
                            .withStyle(stoi ? ChatFormatting.DARK_GRAY : ChatFormatting.AQUA))
                    .append(Component.literal(h.paczka() + " szt. za "
                                    + KwotaHandlu.format(h.cenaSkupu()))
                            .withStyle(stoi ? ChatFormatting.GRAY : ChatFormatting.WHITE));
            if (stoi) {
                tekst.append(Component.literal(" · skup wstrzymany").withStyle(ChatFormatting.RED));
            }
        }
        tekst.append("\n").append(Component.literal("sklep " + h.nick())
                .withStyle(ChatFormatting.GOLD));
        return tekst;
    }

    private static void usun(ClientLevel swiat, Hologram h) {
        // The entity is removed by the id given in postaw, marked DISCARDED.
        swiat.removeEntity(h.przedmiot.getId(), Entity.RemovalReason.DISCARDED);
    }
}
