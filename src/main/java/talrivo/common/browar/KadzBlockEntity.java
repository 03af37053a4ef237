/*
 * Runs a grape vat that has no menu. Players add grapes one at a time with right-clicks, then walk
 * inside the vat, and the distance they walk, measured on the server, drives treading progress
 * until the must can be taken with an empty bucket. The block calls tick every server tick and
 * sends item and hand uses to uzyjPrzedmiotu and uzyjReki. All of these share etap, winogrona,
 * droga and piwowar, and they mirror etap into the block state so clients can see the stage.
 * Deptanie turns each player's movement per tick into a step length and turns distance into a
 * percent. The state is kept in saved data and also travels on the dropped item through zawartosc
 * and wczytajZawartosc.
 */
package talrivo.common.browar;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import talrivo.common.HakiSerwera;

/**
 * Kadź bez GUI. Interakcja:
 *   <ul>
 *     <li> użyj winogron w ręce → wrzucasz kolejną porcję, do limitu z ustawień;</li>
 *     <li> gdy pełna → wejdź do kadzi i chodź: postęp rośnie z DROGI, nie z czasu;</li>
 *     <li> gdy deptanie 100% → nabierz pustym wiadrem moszcz.</li>
 *   </ul>
 *
 * <p>Postęp zbiera się z ruchu gracza mierzonego w serwerowym ticku;
 * długość kroku ocenia {@link Deptanie}.
 */
public final class KadzBlockEntity extends BlockEntity implements UrzadzenieBrowaru {

    /**
     * Particle sent around the treading player each time doEfektu passes CO_ILE_EFEKT.
     */
    private static final DustParticleOptions SOK =
            new DustParticleOptions(0x841E5C, 1F);
    /** Co ile zdeptanych bloków „pcha" cząstka i dźwięk. */
    private static final double CO_ILE_EFEKT = 0.8;

    // etap: 0 pusta, 1 winogrona, 2 deptanie, 3 moszcz gotowy
    private int etap = 0;
    /**
     * Grapes added so far; uzyjPrzedmiotu stops adding at UstawieniaBrowaru.winogronNaKadz.
     */
    private int winogrona;
    /**
     * Total step length trodden so far; it is set back to zero only when the must is taken.
     */
    private double droga;
    /**
     * Name of the last player who added grapes; it is stamped onto the must and cleared when the
     * vat empties.
     */
    private String piwowar = "";

    /**
     * Distance since the last particle and sound. It is set to zero rather than reduced, so with
     * steps of 0.5 it reaches 1.0 on the second step, fires, and the extra 0.2 is dropped.
     */
    private double doEfektu;

    /** Ostatnia znana pozycja (x, z) graczy stojących w kadzi. */
    private final Map<UUID, double[]> ostatnie = new HashMap<>();

    public KadzBlockEntity(BlockPos pozycja, BlockState stan) {
        super(Browar.TYP_KADZI, pozycja, stan);
    }

    // ── Deptanie: jeden serwerowy tick ──────────────────────────────────

    void tick(ServerLevel poziom, BlockPos pozycja) {
        // Treading counts only when the grapes are full and the stage is 1 or 2. Clearing the map
        // here means a player already standing inside starts with a fresh first measurement,
        // instead of a jump from an old position.
        if (etap == 0 || etap == 3
                || winogrona < UstawieniaBrowaru.winogronNaKadz) {
            ostatnie.clear();
            return;
        }
        for (ServerPlayer gracz : poziom.players()) {
            // Only players whose block position is the vat's own position count. Removing anyone
            // else means that stepping out and back in starts a new measurement.
            if (!gracz.blockPosition().equals(pozycja)
                    || gracz.isSpectator() || gracz.isPassenger()) {
                ostatnie.remove(gracz.getUUID());
                continue;
            }
            double[] przed = ostatnie.get(gracz.getUUID());
            // The current position is stored before the step is computed, so the next tick
            // measures from here.
            ostatnie.put(gracz.getUUID(), new double[]{gracz.getX(), gracz.getZ()});
            if (przed == null) {
                continue; // pierwszy pomiar — dopiero od niego liczymy ruch
            }
            // krok ocenia Deptanie z przesunięcia, stania na ziemi
            // i tego, czy gracz trzyma klawisz ruchu
            Input klawisze = gracz.getLastClientInput();
            // True if any of the four movement keys was held in the last client input; Deptanie
            // receives this along with the movement.
            boolean klawiszRuchu = klawisze.forward() || klawisze.backward()
                    || klawisze.left() || klawisze.right();
            depcz(poziom, gracz, Deptanie.krok(
                    gracz.getX() - przed[0], gracz.getZ() - przed[1],
                    gracz.onGround(), klawiszRuchu));
        }
    }

    private void depcz(ServerLevel poziom, ServerPlayer gracz, double krok) {
        // Stage 3 is checked again because another player earlier in the same tick may already
        // have finished the treading.
        if (krok <= 0 || etap == 3) {
            return;
        }
        // The percent before this step is kept so that a 10% boundary crossing can be detected
        // below.
        int przed = Deptanie.procent(droga, UstawieniaBrowaru.deptanieKratek);
        droga += krok;
        doEfektu += krok;
        if (doEfektu >= CO_ILE_EFEKT) {
            doEfektu = 0;
            // cząstki soku i dźwięk kroku
            poziom.sendParticles(SOK, gracz.getX(), worldPosition.getY() + 0.4,
                    gracz.getZ(), 5, 0.2, 0.05, 0.2, 0);
            poziom.playSound(null, worldPosition, SoundEvents.HONEY_BLOCK_STEP,
                    SoundSource.BLOCKS, 0.7f, 0.8f + poziom.getRandom().nextFloat() * 0.4f);
        }
        int po = Deptanie.procent(droga, UstawieniaBrowaru.deptanieKratek);
        // Reaching 100% moves the vat straight to stage 3. No further steps count after that, and
        // only a bucket use changes the stage again.
        if (po >= 100) {
            etap = 3;
            pokazEtap();
            dzwiek(SoundEvents.BUCKET_FILL);
            gracz.sendOverlayMessage(Component.literal(
                            "Kadź pełna moszczu: nabierz go pustym wiadrem.")
                    .withStyle(ChatFormatting.GREEN));
        } else {
            if (etap != 2) {
                etap = 2;
                pokazEtap();
            }
            // Compares tens digits: going from 38 to 41 gives 3 and 4, so the new percent is
            // shown; going from 41 to 47 stays silent.
            if (po / 10 != przed / 10) {
                gracz.sendOverlayMessage(Component.literal("Deptanie: " + po + "%"));
            }
        }
        setChanged();
    }

    // ── Interakcje (wołane z bloku) ─────────────────────────────────────

    void uzyjPrzedmiotu(ServerPlayer gracz, InteractionHand reka, ItemStack stos) {
        // A bucket always goes to the must path, whatever the stage is.
        if (stos.is(Items.BUCKET)) {
            zabierzMoszcz(gracz, reka, stos);
            return;
        }
        if (etap == 2 || etap == 3) {
            gracz.sendOverlayMessage(Component.literal(
                            "Te winogrona już są w robocie: najpierw skończ i nabierz moszcz.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // Reached only in stages 0 and 1. Once the count hits the limit, the player must start
        // treading.
        if (winogrona >= UstawieniaBrowaru.winogronNaKadz) {
            gracz.sendOverlayMessage(Component.literal(
                            "Wystarczy: wejdź do kadzi i chodź po winogronach.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        winogrona++;
        stos.consume(1, gracz);
        // Each new handful overwrites the name, so the last player to add grapes is named on the
        // must.
        piwowar = gracz.getGameProfile().name();
        etap = 1;
        pokazEtap();
        setChanged();
        dzwiek(SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES);
        powiedzStan(gracz);
    }

    private void zabierzMoszcz(ServerPlayer gracz, InteractionHand reka, ItemStack stos) {
        if (etap != 3) {
            gracz.sendOverlayMessage(Component.literal(
                            "Nie ma jeszcze czego nabrać do wiadra.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // Builds the must item, with the stored piwowar as one of its arguments.
        ItemStack moszcz = TrunekItem.partia(
                Browar.WIADRO_MOSZCZU, 0, piwowar, "");
        // The server hook receives the player and the must before the must goes into the hand.
        HakiSerwera.browarZdobyte.accept(gracz, moszcz);
        // Replaces the held bucket with the result of ItemUtils.createFilledResult for the must.
        gracz.setItemInHand(reka, ItemUtils.createFilledResult(stos, gracz, moszcz));
        // The vat returns to empty: grapes, distance and name are all reset together.
        etap = 0;
        winogrona = 0;
        droga = 0;
        piwowar = "";
        pokazEtap();
        setChanged();
        dzwiek(SoundEvents.BUCKET_FILL);
        gracz.sendOverlayMessage(Component.literal(
                        "Masz moszcz. Teraz wlej go do beczki.")
                .withStyle(ChatFormatting.GREEN));
    }

    /** Kucając przy samych winogronach odbierasz je; inaczej kadź podaje swój stan. */
    void uzyjReki(ServerPlayer gracz) {
        // Grapes can be taken back only in stage 1, before treading has begun. All of them come
        // back as one stack.
        if (gracz.isShiftKeyDown() && etap == 1) {
            ItemStack zwrot = new ItemStack(Browar.WINOGRONA, winogrona);
            // If the inventory cannot take the stack, it is dropped at the player instead of being
            // lost.
            if (!gracz.getInventory().add(zwrot)) {
                gracz.drop(zwrot, false, Prediction.SERVER_ONLY);
            }
            etap = 0;
            winogrona = 0;
            piwowar = "";
            pokazEtap();
            setChanged();
            gracz.sendOverlayMessage(Component.literal(
                    "Winogrona z powrotem u Ciebie."));
        } else {
            powiedzStan(gracz);
        }
    }

    private void powiedzStan(ServerPlayer gracz) {
        int potrzeba = UstawieniaBrowaru.winogronNaKadz;
        // The default branch covers stage 3 and any other value.
        String tekst = switch (etap) {
            case 0 ->
                    "Kadź jest pusta. Wrzuć winogrona: " + potrzeba + " na wiadro moszczu.";
            case 1 -> winogrona < potrzeba
                    ? "Winogrona " + winogrona + "/" + potrzeba + "."
                    : "Winogrona gotowe: wejdź do kadzi i chodź po nich.";
            case 2 ->
                    "Deptanie: " + Deptanie.procent(droga, UstawieniaBrowaru.deptanieKratek)
                            + "%. Chodź dalej po winogronach.";
            default -> "Kadź pełna moszczu: nabierz go pustym wiadrem.";
        };
        gracz.sendOverlayMessage(Component.literal(tekst));
    }

    private void pokazEtap() {
        // The block state is written only when it differs, and only once the entity is in a level.
        // UPDATE_CLIENTS sends the change to clients.
        if (level != null && getBlockState().getValue(KadzBlock.ETAP) != etap) {
            level.setBlock(worldPosition,
                    getBlockState().setValue(KadzBlock.ETAP, etap), Block.UPDATE_CLIENTS);
        }
    }

    private void dzwiek(SoundEvent dzwiek) {
        if (level != null) {
            level.playSound(null, worldPosition, dzwiek, SoundSource.BLOCKS, 0.8f, 1.0f);
        }
    }

    // ── UrzadzenieBrowaru: item-blok niesie postęp ──────────────────────

    @Override
    public CompoundTag zawartosc() {
        // An empty vat returns null, so the dropped item carries no contents.
        if (etap == 0) {
            return null;
        }
        CompoundTag dane = new CompoundTag();
        dane.putInt("etap", etap);
        dane.putInt("winogrona", winogrona);
        dane.putDouble("droga", droga);
        dane.putString("piwowar", piwowar);
        return dane;
    }

    @Override
    public void wczytajZawartosc(CompoundTag dane) {
        if (dane == null) {
            return;
        }
        // Loaded values are clamped: the stage to 0..3, and the grapes to 0..limit, with the upper
        // bound at least 1 even if the setting is 0. The distance is kept non-negative.
        etap = Math.clamp(dane.getIntOr("etap", 0), 0, 3);
        winogrona = Math.clamp(dane.getIntOr("winogrona", 0), 0,
                Math.max(UstawieniaBrowaru.winogronNaKadz, 1));
        droga = Math.max(0, dane.getDoubleOr("droga", 0));
        piwowar = dane.getStringOr("piwowar", "");
        pokazEtap();
        setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput wyjscie) {
        super.saveAdditional(wyjscie);
        wyjscie.putInt("etap", etap);
        wyjscie.putInt("winogrona", winogrona);
        wyjscie.putDouble("droga", droga);
        wyjscie.putString("piwowar", piwowar);
    }

    @Override
    protected void loadAdditional(ValueInput wejscie) {
        super.loadAdditional(wejscie);
        // Reads the same keys that saveAdditional writes, with defaults that describe an empty
        // vat.
        etap = wejscie.getIntOr("etap", 0);
        winogrona = wejscie.getIntOr("winogrona", 0);
        droga = wejscie.getDoubleOr("droga", 0);
        piwowar = wejscie.getStringOr("piwowar", "");
    }
}
