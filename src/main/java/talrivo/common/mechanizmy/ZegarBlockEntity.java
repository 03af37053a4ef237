/*
 * Keeps one cycle object per block and drives it from the server ticker. Each tick may re-read the
 * clock's input, then advances the cycle and applies the returned change bits. Bit 1 updates
 * POWERED, bit 2 updates the comparator output, bit 8 plays a bell, and bit 4 allows a throttled
 * client sync. Settings changes made from outside go through zmienione, which applies them without
 * sound and syncs at once. Settings persist through saving, through the item's custom data, and to
 * clients through an update tag that carries the game time used to interpolate the clock hand.
 */
package talrivo.common.mechanizmy;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Encja bloku Zegara, trzyma {@link CyklZegara} i przesuwa go przy każdym ticku.
 */
public final class ZegarBlockEntity extends BlockEntity {
    public static final int DOMYSLNIE_SEKUND = 10 * 60;
    public static final int MAKS_KROKOW = 4;

    /**
     * Key of the nested compound that holds the clock settings inside the item's custom data.
     */
    public static final String KLUCZ_PRZEDMIOTU = "talrivo_zegar";

    /** Najkrótszy odstęp (600 ticków) między synchronizacjami z klientami przy zmianach w tiku. */
    static final long SYNCHRONIZACJA_TIKOW = 30 * 20;

    /**
     * A single cycle lives for the whole life of the entity, and cykl() hands it out directly.
     */
    private final CyklZegara cykl = new CyklZegara();

    /**
     * Starts true so the first tick reads the input. loadAdditional and sasiadZmieniony set it
     * again.
     */
    private boolean sprawdzWejscie = true;
    /**
     * Starts at -1, so the first bit-2 change notifies neighbours unless the cycle itself reports
     * -1.
     */
    private int poziomKomparatora = -1;
    /**
     * Zero means the entity has not ticked yet, which tik treats as a reason to sync.
     */
    private long ostatniTik;
    private long ostatniaSynchronizacja;
    /** Klient: czas gry z ostatniej synchronizacji, do interpolacji wskazówki. */
    private long stanOd;

    /**
     * Kiedy ostatnio zaakceptowano akcję gracza. Minimalny odstęp między akcjami
     * to {@code ODSTEP_AKCJI} ticków.
     */
    private long ostatniaAkcja = -10L;
    static final long ODSTEP_AKCJI = 10L;


    public ZegarBlockEntity(BlockPos pozycja, BlockState stan) {
        super(ZegarBlock.TYP_BYTU, pozycja, stan);
    }

    public CyklZegara cykl() {
        return cykl;
    }

    public List<Integer> kroki() {
        return cykl.kroki();
    }

    public int krok() {
        return cykl.krok();
    }

    public int pozostalo() {
        return cykl.pozostalo();
    }

    public int poziomKomparatora() {
        return cykl.poziomKomparatora();
    }

    /** Ułamek położenia wskazówki dla podanego czasu gry. */
    public double ulamekWskazowki(double czasGry) {
        // Without a synced time (stanOd is 0), the elapsed time is 0. For example, stanOd 1000 and
        // czasGry 1012.5 pass 12.5 ticks to the cycle.
        return cykl.ulamek(stanOd > 0 ? czasGry - stanOd : 0.0);
    }

    /**
     * Wymusza sprawdzenie wejścia w najbliższym {@link #tik}.
     */
    void sasiadZmieniony() {
        sprawdzWejscie = true;
    }
    /**
     * @return true, jeśli od ostatniej akcji minęło co najmniej {@code ODSTEP_AKCJI} ticków
     */
    public boolean akcjaDozwolona() {
        // Without a level, no time can be measured, so every action is refused.
        if (level == null) {
            return false;
        }
        long teraz = level.getGameTime();
        // Example: with the last action at 100, time 109 gives 9 < 10 and is refused, while 110 is
        // accepted. The initial -10 lets an action at game time 0 through.
        if (teraz - ostatniaAkcja < ODSTEP_AKCJI) {
            return false;
        }
        // Acceptance records the time, so the check also starts a new cooldown, even if the caller
        // then does nothing.
        ostatniaAkcja = teraz;
        return true;
    }

    /** Ustawia kroki w sekundach, jednostki, tryb na zmianę i dźwięk. */
    public void ustaw(List<Integer> sekundy, int jednostki, boolean naZmiane, boolean dzwiek) {
        boolean odNowa = cykl.ustaw(sekundy, jednostki, naZmiane, dzwiek);
        // A restart passes bits 1 and 2, so power and comparator are refreshed. Otherwise 0 still
        // marks the entity dirty and syncs it.
        zmienione(odNowa ? 3 : 0);
    }

    public void ustawMinuty(List<Integer> minuty) {
        boolean odNowa = cykl.ustawMinuty(minuty);
        zmienione(odNowa ? 3 : 0);
    }

    public void ustaw(int noweMinuty) {
        ustawMinuty(List.of(noweMinuty));
    }

    /**
     * Natychmiast wyzwala sygnał; zwraca false, gdy nic się nie zmieniło.
     */
    public boolean sygnalTeraz() {
        // Unlike zmienione, this path keeps any sound bit, and it neither calls setChanged nor
        // sends the state to clients.
        int zmiany = cykl.sygnalTeraz();
        if (zmiany == 0) {
            return false;
        }
        if (level != null) {
            zastosuj(level, worldPosition, getBlockState(), zmiany);
        }
        return true;
    }

    /** Uruchamia cykl od nowa. */
    public void odNowa() {
        zmienione(cykl.odNowa());
    }

    /**
     * Oznacza zmianę, stosuje ją bez dźwięku i wysyła stan do klientów.
     */
    private void zmienione(int zmiany) {
        setChanged();
        if (level != null && !level.isClientSide()) {
            // Clearing bit 8 drops the sound; for example, 11 becomes 3. The client sync happens
            // even when zmiany is 0.
            zastosuj(level, worldPosition, getBlockState(), zmiany & ~8);
            wyslij();
        }
    }


    void tik(Level poziom, BlockPos pozycja, BlockState stan) {
        long teraz = poziom.getGameTime();
        // Sync on the first tick or after a gap of more than one tick. For example, the last tick
        // at 500 and now 503 gives 3 > 1.
        boolean wyslac = ostatniTik == 0L || teraz - ostatniTik > 1;
        ostatniTik = teraz;

        // The position offsets the periodic check, so each block reads its input once every 20
        // ticks at its own phase. For example, asLong 7 at time 13 gives floorMod(20, 20) = 0.
        // floorMod also keeps negative sums in range.
        if (sprawdzWejscie || Math.floorMod(teraz + pozycja.asLong(), ZegarBlock.IMPULS_TIKOW) == 0) {
            sprawdzWejscie = false;
            // A true result from zatrzymaj forces a sync on this tick.
            if (cykl.zatrzymaj(WejscieZegara.zatrzymany(poziom, pozycja))) {
                wyslac = true;
            }
        }

        // The input is read before advancing, so a stop state set on this tick is already in the
        // cycle when tik runs.
        int zmiany = cykl.tik();
        if (zmiany != 0) {
            zastosuj(poziom, pozycja, stan, zmiany);
        }

        // Bit 4 syncs only if 600 ticks have passed since the last send. For example, after a sync
        // at 1000, bit 4 at 1500 is skipped and at 1600 it is sent.
        if ((zmiany & 4) != 0
            && teraz - ostatniaSynchronizacja >= SYNCHRONIZACJA_TIKOW) {
            wyslac = true;
        }
        if (wyslac) {
            wyslij();
        }
    }

    /** Stosuje zmiany: sygnał redstone, dźwięk i poziom komparatora. */
    private void zastosuj(Level poziom, BlockPos pozycja, BlockState stan, int zmiany) {
        // The block is rewritten only when POWERED differs from the cycle's output, which avoids
        // needless UPDATE_ALL updates. The hasProperty check guards against a state without
        // POWERED.
        if ((zmiany & 1) != 0 && stan.hasProperty(ZegarBlock.POWERED)
            && stan.getValue(ZegarBlock.POWERED) != cykl.daje()) {
            poziom.setBlock(pozycja, stan.setValue(ZegarBlock.POWERED, cykl.daje()), Block.UPDATE_ALL);
        }
        if ((zmiany & 8) != 0 && cykl.dzwiek()) {

            // Pitch is 1.2 in alternating mode while the cycle is off, and 1.7 otherwise. The null
            // player means every nearby player hears it.
            float wysokosc = cykl.naZmiane() && !cykl.wlaczony() ? 1.2F : 1.7F;
            poziom.playSound(null, pozycja, SoundEvents.NOTE_BLOCK_BELL.value(),
                SoundSource.BLOCKS, 0.3F, wysokosc);
        }
        if ((zmiany & 2) != 0) {
            int poziomTeraz = cykl.poziomKomparatora();
            // Neighbours such as comparators are notified only when the level actually changes.
            // blockEntityChanged still runs for every bit-2 change.
            if (poziomTeraz != poziomKomparatora) {
                poziomKomparatora = poziomTeraz;
                poziom.updateNeighbourForOutputSignal(pozycja, stan.getBlock());
            }
            poziom.blockEntityChanged(pozycja);
        }
    }

    /** Wysyła stan bloku graczom śledzącym jego pozycję. */
    private void wyslij() {
        // Nothing is sent on a client or without a level.
        if (!(level instanceof ServerLevel serwerowy)) {
            return;
        }
        ostatniaSynchronizacja = serwerowy.getGameTime();
        // One packet is built from getUpdateTag and reused for every player tracking this
        // position.
        Packet<ClientGamePacketListener> pakiet = ClientboundBlockEntityDataPacket.create(this);
        for (ServerPlayer gracz : PlayerLookup.tracking(serwerowy, worldPosition)) {
            gracz.connection.send(pakiet);
        }
    }

    /** Zapisuje ustawienia zegara w przedmiocie, chyba że są domyślne. */
    public void doPrzedmiotu(ItemStack stos) {
        // Default settings leave the stack without custom data, so it matches a plain clock item.
        if (cykl.domyslne()) {
            return;
        }
        CompoundTag ustawienia = new CompoundTag();
        cykl.zapiszUstawienia(ustawienia::putInt);
        // Writes only under KLUCZ_PRZEDMIOTU, so other custom data entries on the stack stay
        // untouched.
        CustomData.update(DataComponents.CUSTOM_DATA, stos,
            dane -> dane.put(KLUCZ_PRZEDMIOTU, ustawienia));
    }

    /** Wczytuje ustawienia z przedmiotu; zwraca false, jeśli przedmiot ich nie ma. */
    public boolean zPrzedmiotu(ItemStack stos) {
        CompoundTag ustawienia = ustawieniaPrzedmiotu(stos);
        if (ustawienia == null) {
            return false;
        }
        // After the settings are read, the cycle restarts and its change bits go through
        // zmienione, which applies them and syncs.
        cykl.wczytajUstawienia(ustawienia::getIntOr);
        zmienione(cykl.odNowa());
        return true;
    }

    /**
     * @return ustawienia zegara zapisane w przedmiocie lub null, gdy ich brak
     */
    public static CompoundTag ustawieniaPrzedmiotu(ItemStack stos) {
        CustomData dane = stos.get(DataComponents.CUSTOM_DATA);
        if (dane == null || dane.isEmpty()) {
            return null;
        }
        // A missing compound reads as empty. maUstawienia then decides, so null covers both absent
        // and unusable settings.
        CompoundTag ustawienia = dane.copyTag().getCompoundOrEmpty(KLUCZ_PRZEDMIOTU);
        return CyklZegara.maUstawienia(ustawienia::getIntOr) ? ustawienia : null;
    }

    public static String opisPrzedmiotu(ItemStack stos) {
        CompoundTag ustawienia = ustawieniaPrzedmiotu(stos);
        if (ustawienia == null) {
            return null;
        }
        // A throwaway cycle is used only to build the description, so no block entity is affected.
        CyklZegara c = new CyklZegara();
        c.wczytajUstawienia(ustawienia::getIntOr);
        return c.opisPrzedmiotu();
    }

    @Override
    protected void loadAdditional(ValueInput wejscie) {
        super.loadAdditional(wejscie);
        cykl.wczytaj(wejscie::getIntOr);
        // Only getUpdateTag writes "teraz", so data loaded from disk leaves stanOd at 0.
        stanOd = wejscie.getLongOr("teraz", 0);
        // After any load, the input is re-read on the next tick.
        sprawdzWejscie = true;
    }

    @Override
    protected void saveAdditional(ValueOutput wyjscie) {
        super.saveAdditional(wyjscie);
        cykl.zapisz(wyjscie::putInt);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider rejestry) {
        // The update tag is the full save plus the stopped flag and the current game time. The
        // client reads that time into stanOd.
        CompoundTag dane = saveWithoutMetadata(rejestry);
        dane.putInt("zatrzymany", cykl.zatrzymany() ? 1 : 0);
        dane.putLong("teraz", level != null ? level.getGameTime() : 0);
        return dane;
    }
}
