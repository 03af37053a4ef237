/*
 * Keeps up to nine single wine bottles, each with the wall-clock time it was put in, and ripens
 * them when they come out. The list works as a stack: wloz appends and wyjmij removes the newest
 * entry. Each insert or removal passes through zmiana, which writes the new count into the block's
 * ILE property, plays a sound and marks the entity for saving. Ripening in dojrzale turns the
 * bottle's current stars back into an age, adds the time spent in the rack and maps the result to
 * stars using the barrel's wine thresholds.
 */
package talrivo.common.karczma;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import talrivo.common.browar.BeczkaBrowaruBlockEntity;
import talrivo.common.browar.Browar;
import talrivo.common.browar.Fermentacja;
import talrivo.common.browar.ReceptaPiwa;
import talrivo.common.browar.TrunekItem;
import talrivo.common.browar.UrzadzenieBrowaru;
import talrivo.common.browar.UstawieniaBrowaru;

/**
 * Butelki w stojaku razem z chwilą włożenia. Przy wyjęciu wino dostaje gwiazdki
 * za czas, który przeleżało w stojaku.
 */
public final class StojakNaWinoBlockEntity extends BlockEntity implements UrzadzenieBrowaru {
    /**
     * Equals the upper bound of ILE, so the count written in zmiana always stays within that
     * property's range.
     */
    public static final int MIEJSC = 9;

    /**
     * wlozonoMs comes from System.currentTimeMillis, so ripening counts real time, including time
     * while the chunk is unloaded or the server is stopped.
     */
    private record Butelka(ItemStack stos, long wlozonoMs) {
        static final Codec<Butelka> KODEK = RecordCodecBuilder.create(instancja -> instancja.group(
                ItemStack.CODEC.fieldOf("stos").forGetter(Butelka::stos),
                Codec.LONG.fieldOf("ms").forGetter(Butelka::wlozonoMs)
        ).apply(instancja, Butelka::new));
    }

    private final List<Butelka> butelki = new ArrayList<>();

    public StojakNaWinoBlockEntity(BlockPos pozycja, BlockState stan) {
        super(Karczma.TYP_STOJAKA, pozycja, stan);
    }

    void wloz(ServerPlayer gracz, ItemStack stos) {
        // When the rack is full the player's stack is left untouched and only a message is shown.
        if (butelki.size() >= MIEJSC) {
            gracz.sendOverlayMessage(Component.literal("W stojaku nie ma już miejsca.").withStyle(ChatFormatting.RED));
            return;
        }
        // A one-bottle copy is taken before consume shrinks the held stack; reversing the order
        // could copy an already reduced or empty stack.
        butelki.add(new Butelka(stos.copyWithCount(1), System.currentTimeMillis()));
        stos.consume(1, gracz);
        zmiana(0.9f);
        gracz.sendOverlayMessage(Component.literal("Wino leży w stojaku i dojrzewa dalej. Butelek: "
                + butelki.size() + " z " + MIEJSC + "."));
    }

    void wyjmij(ServerPlayer gracz) {
        if (butelki.isEmpty()) {
            gracz.sendOverlayMessage(Component.literal("Stojak jest pusty. Włóż do niego butelkę wina.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // The newest bottle comes out first, ripened to the current moment.
        ItemStack wino = dojrzale(butelki.removeLast(), System.currentTimeMillis());
        int gwiazdki = TrunekItem.gwiazdki(wino);
        // If the inventory has no room, the bottle is dropped at the player, so it is never lost.
        if (!gracz.getInventory().add(wino)) gracz.drop(wino, false, Prediction.SERVER_ONLY);
        // The higher pitch (1.1 against 0.9 on insert) lets players hear whether a bottle went in
        // or came out.
        zmiana(1.1f);
        gracz.sendOverlayMessage(Component.literal("Wino " + ReceptaPiwa.gwiazdkiTekst(gwiazdki)
                + ". Zostało butelek: " + butelki.size() + "."));
    }

    void powiedzStan(ServerPlayer gracz) {
        gracz.sendOverlayMessage(Component.literal("Butelek w stojaku: " + butelki.size() + " z " + MIEJSC
                + ". Wino dojrzewa w nim dalej."));
    }

    private void zmiana(float wysokoscDzwieku) {
        if (level != null) {
            // UPDATE_CLIENTS only resends the state to clients; neighbours get no block update
            // from this count change.
            level.setBlock(worldPosition, getBlockState().setValue(StojakNaWinoBlock.ILE, butelki.size()), Block.UPDATE_CLIENTS);
            level.playSound(null, worldPosition, SoundEvents.DECORATED_POT_INSERT, SoundSource.BLOCKS, 0.7f, wysokoscDzwieku);
        }
        // Called even without a level, so the changed list is still saved.
        setChanged();
    }

    /** Wino z butelki po czasie leżenia w stojaku, liczone progami wina z beczki. */
    private static ItemStack dojrzale(Butelka butelka, long terazMs) {
        // For example, if wiekWina maps a 2-star bottle to 10 000 000 ms and it lay 5 000 000 ms
        // in the rack, gwiazdkiWina is asked about 15 000 000 ms; any result below 2 is raised
        // back to 2.
        ItemStack stos = butelka.stos();
        // The 1000L literal makes the multiplication long, so a large seconds setting does not
        // overflow int.
        long fermentacja = UstawieniaBrowaru.winoFermentacjaSekund * 1000L;
        long[] progi = BeczkaBrowaruBlockEntity.progiWinaMs();
        int bylo = TrunekItem.gwiazdki(stos);
        long wiek = Fermentacja.wiekWina(bylo, fermentacja, progi)
                + Math.max(0, terazMs - butelka.wlozonoMs());
        int jest = Math.max(bylo, Fermentacja.gwiazdkiWina(wiek, fermentacja, progi));
        // Unchanged stars return a plain copy; otherwise a new stack is built with the new stars
        // and the source stack's piwowar, etykieta and rocznik.
        return jest == bylo ? stos.copy()
                : TrunekItem.partia(Browar.BUTELKA_WINA, jest, TrunekItem.piwowar(stos),
                TrunekItem.etykieta(stos), TrunekItem.rocznik(stos));
    }

    /** Rozbiórka stojaka wyrzuca butelki, dojrzałe na tę chwilę. */
    @Override
    public void preRemoveSideEffects(BlockPos pozycja, BlockState stan) {
        // All bottles are dropped with one shared timestamp, then the list is cleared so none of
        // them remain stored.
        if (level != null) {
            long teraz = System.currentTimeMillis();
            for (Butelka butelka : butelki) {
                Block.popResource(level, pozycja, dojrzale(butelka, teraz));
            }
            butelki.clear();
        }
        super.preRemoveSideEffects(pozycja, stan);
    }

    @Override
    public CompoundTag zawartosc() {
        return null;
    }

    @Override
    public void wczytajZawartosc(CompoundTag dane) {
    }

    @Override
    protected void saveAdditional(ValueOutput wyjscie) {
        super.saveAdditional(wyjscie);
        // Each bottle is written through KODEK as its stack plus the "ms" insertion time.
        ValueOutput.TypedOutputList<Butelka> lista = wyjscie.list("butelki", Butelka.KODEK);
        for (Butelka butelka : butelki) lista.add(butelka);
    }

    @Override
    protected void loadAdditional(ValueInput wejscie) {
        super.loadAdditional(wejscie);
        // The list is cleared first, so loading into an existing entity replaces its bottles
        // instead of adding to them.
        butelki.clear();
        for (Butelka butelka : wejscie.listOrEmpty("butelki", Butelka.KODEK)) butelki.add(butelka);
    }
}
