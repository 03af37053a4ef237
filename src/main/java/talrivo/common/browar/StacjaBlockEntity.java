/*
 * Server-side state of a distillation kettle: a batch (kind, count, star quality, brewer) plus
 * fuel. Once per second tick may start a timed pass or advance one, and the result goes into the
 * neighbouring ChlodnicaBlockEntity. Players add fuel or liquids through uzyjPrzedmiotu. A pass
 * starts only when the cooler exists and is empty, fuel is present and the batch reaches
 * Destylacja.potrzeba; finishing clears the batch. pokazPrace mirrors pracuje into the PRACUJE
 * block property. zawartosc/wczytajZawartosc move contents as a CompoundTag, separately from the
 * world save in saveAdditional/loadAdditional.
 */
package talrivo.common.browar;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class StacjaBlockEntity extends BlockEntity implements UrzadzenieBrowaru {
    /**
     * Fuel capacity; each pass uses one unit.
     */
    private static final int MAKS_OPALU = 8;

    /**
     * Batch kind: 0 empty, 1 a fermented bucket, 2 bimber bottles, 3 vodka bottles, as set by wlej
     * and dolej.
     */
    private int wsad = 0;
    private int ile;
    private int gwiazdki;
    private String piwowar = "";
    private int opal;
    private int postep;
    private boolean pracuje;

    public StacjaBlockEntity(BlockPos pozycja, BlockState stan) {
        super(Browar.TYP_STACJI, pozycja, stan);
    }

    /**
     * Looked up fresh on each call on the side given by doChlodnicy; null with no level, no side,
     * or no cooler there.
     */
    private ChlodnicaBlockEntity chlodnica() {
        if (level == null) {
            return null;
        }
        Direction strona = KociolDestylacyjnyBlock.doChlodnicy(getBlockState());
        return strona != null
                && level.getBlockEntity(worldPosition.relative(strona)) instanceof ChlodnicaBlockEntity byt
                ? byt : null;
    }

    void tick(ServerLevel poziom, BlockPos pozycja) {
        // Runs once every 20 game ticks, so postep counts seconds against destylacjaSekund.
        if (poziom.getGameTime() % 20L != 0L) {
            return;
        }
        ChlodnicaBlockEntity chlodnica = chlodnica();
        if (!pracuje) {
            // Starting a pass takes its fuel unit up front.
            if (chlodnica != null && chlodnica.pusta() && opal > 0 && wsad != 0
                    && ile >= Destylacja.potrzeba(wsad)) {
                opal--;
                postep = 0;
                pracuje = true;
                pokazPrace();
                setChanged();
                dzwiek(SoundEvents.FLINTANDSTEEL_USE);
            }
            return;
        }
        // While the cooler is missing or still holds output, postep does not advance; the pass
        // pauses and resumes once the cooler is emptied.
        if (chlodnica == null || !chlodnica.pusta()) {
            return;
        }
        postep++;
        // With destylacjaSekund 60, the pass finishes on its 60th working second.
        if (postep >= UstawieniaBrowaru.destylacjaSekund) {
            Destylacja.Wynik wynik = Destylacja.wynik(wsad, gwiazdki);
            // A null result discards the batch with no output.
            if (wynik != null) {
                chlodnica.przyjmij(wynik, piwowar);
            }
            wsad = 0;
            ile = 0;
            gwiazdki = 0;
            postep = 0;
            pracuje = false;
            pokazPrace();
            dzwiek(SoundEvents.BREWING_STAND_BREW);
        }
        setChanged();
    }

    void uzyjPrzedmiotu(ServerPlayer gracz, InteractionHand reka, ItemStack stos) {
        // Fuel is accepted even during a pass; liquids are refused while one runs.
        if (stos.is(Items.COAL) || stos.is(Items.CHARCOAL)) {
            dorzucOpal(gracz, stos);
            return;
        }
        if (pracuje) {
            gracz.sendOverlayMessage(Component.literal(
                            "Przebieg trwa: poczekaj, aż się skończy.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        if (stos.is(Browar.WIADRO_PRZEFERMENTOWANE)) {
            wlej(gracz, reka, stos);
        } else if (stos.is(Browar.BUTELKA_BIMBRU)) {
            dolej(gracz, reka, stos, 2);
        } else if (WodkaItem.kieliszki(stos) >= 5) {
            dolej(gracz, reka, stos, 3);
        } else {
            gracz.sendOverlayMessage(Component.literal("Do stacji tylko pełne butelki.")
                    .withStyle(ChatFormatting.RED));
        }
    }

    private void dorzucOpal(ServerPlayer gracz, ItemStack stos) {
        if (opal >= MAKS_OPALU) {
            gracz.sendOverlayMessage(Component.literal("Palenisko jest pełne.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        opal++;
        stos.consume(1, gracz);
        setChanged();
        dzwiek(SoundEvents.FIRE_AMBIENT);
        gracz.sendOverlayMessage(Component.literal("Opał na przebiegi: " + opal + "/" + MAKS_OPALU
                + "."));
    }

    private void wlej(ServerPlayer gracz, InteractionHand reka, ItemStack stos) {
        if (wsad != 0) {
            gracz.sendOverlayMessage(Component.literal("W kotle czeka wsad "
                            + Destylacja.nazwaWsadu(wsad) + ": skończ ten przebieg.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // One bucket fills the whole batch at once; quality is at least one star, and the brewer
        // is copied from the stack.
        wsad = 1;
        ile = 1;
        gwiazdki = Math.max(1, TrunekItem.gwiazdki(stos));
        piwowar = TrunekItem.piwowar(stos);
        // Replaces the held item with an empty bucket.
        gracz.setItemInHand(reka,
                ItemUtils.createFilledResult(stos, gracz, new ItemStack(Items.BUCKET)));
        setChanged();
        dzwiek(SoundEvents.BUCKET_EMPTY);
        powiedzStan(gracz);
    }

    private void dolej(ServerPlayer gracz, InteractionHand reka, ItemStack stos, int rodzaj) {
        int jakosc = Math.max(1, TrunekItem.gwiazdki(stos));
        // The batch is refused if it differs from the waiting one in kind or in star quality.
        if (wsad != 0 && (wsad != rodzaj || jakosc != gwiazdki)) {
            gracz.sendOverlayMessage(Component.literal("W kotle czeka wsad "
                            + Destylacja.nazwaWsadu(wsad) + " "
                            + ReceptaPiwa.gwiazdkiTekst(gwiazdki) + ": nie mieszaj.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // Stops once the batch has what its kind needs, so ile never passes potrzeba.
        if (wsad == rodzaj && ile >= Destylacja.potrzeba(rodzaj)) {
            gracz.sendOverlayMessage(Component.literal("Wystarczy na przebieg.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        if (wsad == 0) {
            wsad = rodzaj;
            ile = 0;
            gwiazdki = jakosc;
        }
        ile++;
        // Unlike wlej, the brewer becomes whoever poured last.
        piwowar = gracz.getGameProfile().name();
        gracz.setItemInHand(reka,
                ItemUtils.createFilledResult(stos, gracz, new ItemStack(Items.GLASS_BOTTLE)));
        setChanged();
        dzwiek(SoundEvents.BOTTLE_EMPTY);
        powiedzStan(gracz);
    }

    void powiedzStan(ServerPlayer gracz) {
        gracz.sendOverlayMessage(Component.literal(opisStanu()));
    }

    private String opisStanu() {
        // Messages follow a priority order: not connected, running, empty, incomplete, no fuel,
        // cooler busy.
        if (!getBlockState().getValue(KociolDestylacyjnyBlock.POLACZONY)) {
            return "Postaw obok chłodnicę: stacja to dwa bloki łączone rurą.";
        }
        if (pracuje) {
            return "Przebieg " + Destylacja.nazwaWsadu(wsad) + ": zostało "
                    + Fermentacja.czas(Math.max(0, UstawieniaBrowaru.destylacjaSekund - postep))
                    + ".";
        }
        if (wsad == 0) {
            return "Stacja czeka: wlej wiadro przefermentowanego zacieru albo dolej bimber lub "
                    + "wódkę. Opał: " + opal + ".";
        }
        int potrzeba = Destylacja.potrzeba(wsad);
        if (ile < potrzeba) {
            return "Wsad " + Destylacja.nazwaWsadu(wsad) + " " + ile + "/" + potrzeba + ".";
        }
        if (opal <= 0) {
            return "Brakuje opału: dorzuć węgla.";
        }
        ChlodnicaBlockEntity chlodnica = chlodnica();
        return chlodnica == null || chlodnica.pusta()
                ? "Przebieg zaraz ruszy."
                : "Najpierw rozlej to, co czeka na półce chłodnicy.";
    }

    private void pokazPrace() {
        if (level == null) {
            return;
        }
        if (getBlockState().getValue(KociolDestylacyjnyBlock.PRACUJE) != pracuje) {
            // Flag 2 pushes the new state to clients; the block is only rewritten when the
            // property differs.
            level.setBlock(worldPosition,
                    getBlockState().setValue(KociolDestylacyjnyBlock.PRACUJE, pracuje), 2);
        }
    }

    private void dzwiek(SoundEvent dzwiek) {
        if (level != null) {
            level.playSound(null, worldPosition, dzwiek, SoundSource.BLOCKS, 0.8f, 1.0f);
        }
    }

    @Override
    public CompoundTag zawartosc() {
        // Null when there is neither a batch nor fuel to carry.
        if (wsad == 0 && opal == 0) {
            return null;
        }
        CompoundTag dane = new CompoundTag();
        dane.putInt("wsad", wsad);
        dane.putInt("ile", ile);
        dane.putInt("gwiazdki", gwiazdki);
        dane.putString("piwowar", piwowar);
        // postep and pracuje are not included, so a running pass is stored as one more unit of
        // fuel, returning the unit it took at the start.
        dane.putInt("opal", opal + (pracuje ? 1 : 0));
        return dane;
    }

    @Override
    public void wczytajZawartosc(CompoundTag dane) {
        if (dane == null) {
            return;
        }
        // Incoming values are clamped: kind 0..3, count to what the kind needs, stars 0..5, fuel
        // 0..MAKS_OPALU, so a refunded ninth unit is lost.
        wsad = Math.clamp(dane.getIntOr("wsad", 0), 0, 3);
        ile = Math.clamp(dane.getIntOr("ile", 0), 0, Destylacja.potrzeba(wsad));
        gwiazdki = Math.clamp(dane.getIntOr("gwiazdki", 0), 0, 5);
        piwowar = dane.getStringOr("piwowar", "");
        opal = Math.clamp(dane.getIntOr("opal", 0), 0, MAKS_OPALU);
        setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput wyjscie) {
        super.saveAdditional(wyjscie);
        wyjscie.putInt("wsad", wsad);
        wyjscie.putInt("ile", ile);
        wyjscie.putInt("gwiazdki", gwiazdki);
        wyjscie.putString("piwowar", piwowar);
        wyjscie.putInt("opal", opal);
        wyjscie.putInt("postep", postep);
        // Unlike zawartosc, the full state is written, including the pass progress and the running
        // flag as an int.
        wyjscie.putInt("pracuje", pracuje ? 1 : 0);
    }

    @Override
    protected void loadAdditional(ValueInput wejscie) {
        super.loadAdditional(wejscie);
        // Values are read back without the clamping that wczytajZawartosc applies.
        wsad = wejscie.getIntOr("wsad", 0);
        ile = wejscie.getIntOr("ile", 0);
        gwiazdki = wejscie.getIntOr("gwiazdki", 0);
        piwowar = wejscie.getStringOr("piwowar", "");
        opal = wejscie.getIntOr("opal", 0);
        postep = wejscie.getIntOr("postep", 0);
        pracuje = wejscie.getIntOr("pracuje", 0) != 0;
    }
}
