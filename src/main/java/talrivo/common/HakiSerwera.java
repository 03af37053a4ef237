package talrivo.common;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Zaczepy serwerowe, ustawiane przez warstwę serwera.
 *
 * <p>Domyślnie nic nie robią albo zwracają neutralny wynik.</p>
 */
public final class HakiSerwera {

    /** Gracz użył bloku. */
    @FunctionalInterface
    public interface UzycieBloku {
        void uzyj(ServerPlayer gracz, BlockPos pos);
    }

    /** Postawienie lub usunięcie bloku przez gracza. */
    @FunctionalInterface
    public interface ZmianaSkrzynki {
        /**
         * usun is true when the block is removed and false when it is placed.
         */
        void zmiana(ServerLevel poziom, BlockPos skrzynka, ServerPlayer kto, boolean usun);
    }

    /** Kupno pola z menu banku; zwraca, czy się udało. */
    @FunctionalInterface
    public interface KupnoPolaBanku {
        /**
         * The default bankKupPole implementation always returns false, so purchases fail until the
         * server layer installs its own.
         */
        boolean kup(ServerPlayer gracz, talrivo.common.economy.BankMenu bank);
    }

    /**
     * Wzorce dróg. Domyślnie nic nie stempluje.
     */
    public interface WzorceDrog {
        /**
         * The default stamps nothing and returns false.
         */
        default boolean stempluj(ServerLevelAccessor poziom, int chunkX, int chunkZ) { return false; }
        /** Zaznacza chunk. */
        default void oznacz(int chunkX, int chunkZ) {}
        /** Ramiona drogi w chunku (domyślnie 15). */
        default int ramiona(int chunkX, int chunkZ) { return 15; }
    }

    /** Stemplowanie placu w chunku. */
    @FunctionalInterface
    public interface SzablonPlacu {
        void stempluj(ServerLevelAccessor poziom, int chunkX, int chunkZ);
    }

    /** Blok, którego przedmiot może nieść ulepszenia. */
    public interface BlokZUlepszeniami {
        /** Przedmiot bloku — domyślnie niezmieniony. */
        default net.minecraft.world.item.ItemStack przedmiot(
                net.minecraft.world.level.block.entity.BlockEntity lejek, net.minecraft.world.item.ItemStack zwykly) {
            // By default the block's item is the stack passed in, returned unchanged.
            return zwykly;
        }
        /** Czy wolno postawić (domyślnie tak). */
        default boolean wolnoPostawic(ServerPlayer gracz, BlockPos pozycja,
                                      net.minecraft.world.item.ItemStack stos) { return true; }
        /** Wywoływane tuż po postawieniu. */
        default void postawiony(ServerLevel poziom, BlockPos miejsce,
                                net.minecraft.world.item.ItemStack stos, net.minecraft.world.entity.LivingEntity kto) {}
    }

    /** Przycisk w menu worka. */
    @FunctionalInterface
    public interface PrzyciskWorka {
        /**
         * przycisk is the id of the clicked button in the bag menu.
         */
        void klik(ServerPlayer gracz, talrivo.common.worki.WorekMenu menu, int przycisk);
    }

    // --- Browarnictwo ----------------------------------------------------------
    @FunctionalInterface
    public interface StawianieBrowaru {
        /** Czy blok wolno postawić w tym miejscu. */
        boolean wolno(ServerPlayer gracz, BlockPos miejsce, net.minecraft.world.level.block.Block blok);
    }

    /**
     * Returning true reports that the harvest was handled.
     */
    @FunctionalInterface
    public interface ZbiorBrowaru {
        /** Zbiór z browaru; zwraca, czy został obsłużony. */
        boolean zbierz(ServerPlayer gracz, BlockPos z, net.minecraft.world.item.ItemStack zbior);
    }

    /** Lot kufla. */
    @FunctionalInterface
    public interface KufelLot {
        /**
         * Sends the tankard flight payload for position z in the given level. The default sends
         * nothing.
         */
        void wyslij(ServerLevel poziom, BlockPos z, talrivo.common.network.karczma.KufelLotPayload ladunek);
    }

    /**
     * Every hook is volatile and replaced as a whole, so a value set by the server layer becomes
     * visible to other threads without locking. An anonymous instance with no overrides keeps
     * every default method.
     */
    public static volatile BlokZUlepszeniami magicznyLejek = new BlokZUlepszeniami() {};

    public static volatile BlokZUlepszeniami sortownik = new BlokZUlepszeniami() {};

    public static volatile BlokZUlepszeniami skrzyniaSprzedazy = new BlokZUlepszeniami() {};

    public static volatile BlokZUlepszeniami sadzarka = new BlokZUlepszeniami() {};
    /** Otwarcie sadzarki. */
    public static volatile UzycieBloku sadzarkaOtwarta = (gracz, poz) -> {};

    /** Płatny przycisk. */
    public static volatile BlokZUlepszeniami platnyPrzycisk = new BlokZUlepszeniami() {};

    /** Naciśnięcie płatnego przycisku: true = wolno, false = klik odrzucony. */
    public static volatile java.util.function.BiPredicate<ServerPlayer, BlockPos> nacisniecieZaKase = (g, p) -> true;

    /** Zegar. */
    public static volatile BlokZUlepszeniami zegar = new BlokZUlepszeniami() {};
    /**
     * Clicking the clock does nothing until the hook is set.
     */
    public static volatile UzycieBloku zegarKlik = (gracz, poz) -> {};

    /** Blok Nagrobka. */
    public static volatile BlokZUlepszeniami nagrobekBlok = new BlokZUlepszeniami() {};
    /** Blok Portalu Labiryntu. */
    public static volatile BlokZUlepszeniami portalLabiryntuBlok = new BlokZUlepszeniami() {};
    /** Blok Księgi Grabarza. */
    public static volatile BlokZUlepszeniami ksiegaGrabarzaBlok = new BlokZUlepszeniami() {};

    /** Patyk Łączenia użyty na bloku. */
    public static volatile BiFunction<ServerPlayer, BlockPos, InteractionResult>
            patykLaczenia = (g, pos) -> InteractionResult.PASS;
    /** Lewy klik Patykiem Łączenia na bloku. */
    public static volatile BiFunction<ServerPlayer, BlockPos, InteractionResult>
            patykLewy = (g, pos) -> InteractionResult.PASS;

    /** Wybuch bomby w danym punkcie. */
    public static volatile BiConsumer<Projectile, Vec3> wybuchBomby = (bomba, gdzie) -> {};

    /** Kopiarka użyta na bloku. */
    public static volatile BiFunction<ServerPlayer, BlockPos, InteractionResult>
            kopiarka = (g, pos) -> InteractionResult.PASS;
    /** Lewy klik kopiarką na bloku. */
    public static volatile BiFunction<ServerPlayer, BlockPos, InteractionResult>
            kopiarkaLewy = (g, pos) -> InteractionResult.PASS;

    /** Prawy klik różdżką na bloku. */
    public static volatile java.util.function.BiFunction<ServerPlayer, net.minecraft.core.BlockPos,
            net.minecraft.world.InteractionResult> rozdzkaPrawy = (g, p) -> net.minecraft.world.InteractionResult.PASS;
    /** Lewy klik różdżką na bloku. */
    public static volatile java.util.function.BiFunction<ServerPlayer, net.minecraft.core.BlockPos,
            net.minecraft.world.InteractionResult> rozdzkaLewy = (g, p) -> net.minecraft.world.InteractionResult.PASS;

    /** Otwarcie worka trzymanego w ręce. */
    public static volatile java.util.function.BiConsumer<ServerPlayer,
            net.minecraft.world.InteractionHand> otworzWorek = (g, hand) -> {};

    /** Przycisk w menu worka. */
    public static volatile PrzyciskWorka przyciskWorka = (g, menu, id) -> {};

    /** Użycie zdrapki. */
    public static volatile java.util.function.BiConsumer<ServerPlayer,
            net.minecraft.world.item.ItemStack> zdrapka = (g, s) -> {};

    /** Użycie mebla kasynowego. */
    public static volatile UzycieBloku mebelKasyna = (g, p) -> {};
    /**
     * By default every player may use casino furniture.
     */
    public static volatile java.util.function.Predicate<ServerPlayer> mebleKasynaWolno = g -> true;

    /** Browarnictwo. */
    public static volatile StawianieBrowaru browarStawianie = (g, p, b) -> true;
    /**
     * By default, drinking a brew triggers no extra action.
     */
    public static volatile java.util.function.BiConsumer<ServerPlayer,
            net.minecraft.world.item.ItemStack> trunekWypity = (g, s) -> {};
    public static volatile java.util.function.BiConsumer<ServerPlayer,
            net.minecraft.world.item.ItemStack> browarZdobyte = (g, s) -> {};
    /** Zbiór z browaru — domyślnie wypada jako przedmiot przez {@code popResource}. */
    public static volatile ZbiorBrowaru browarZbior = (g, z, zbior) -> {
        // The default drops the harvest as an item at z in the player's own level and reports it
        // as handled.
        net.minecraft.world.level.block.Block.popResource(g.level(), z, zbior);
        return true;
    };
    public static volatile KufelLot kufelLot = (lvl, z, ladunek) -> {};
    /** Stawianie i zmiana mebli. */
    public static volatile java.util.function.BiPredicate<ServerPlayer,
            net.minecraft.core.BlockPos> mebleStawianie = (g, p) -> true;
    /**
     * Placing and changing furniture are separate checks. Both allow everything by default.
     */
    public static volatile java.util.function.BiPredicate<ServerPlayer,
            net.minecraft.core.BlockPos> mebleZmiana = (g, p) -> true;
    /** Stawianie kufla. */
    public static volatile java.util.function.BiPredicate<ServerPlayer,
            net.minecraft.core.BlockPos> kufelStawianie = (g, p) -> true;
    /** Picie z kufla. */
    public static volatile java.util.function.BiPredicate<ServerPlayer,
            net.minecraft.core.BlockPos> kufelPicie = (g, p) -> true;
    /** Wyzwanie: rzucający trafił kuflem innego gracza. */
    public static volatile BiPredicate<ServerPlayer, ServerPlayer> kufelWyzwanie = (rzucajacy, trafiony) -> false;
    /** Klik w warsztat. */
    public static volatile java.util.function.BiConsumer<ServerPlayer,
            net.minecraft.core.BlockPos> warsztatKlik = (g, p) -> {};

    /** Wzorce dróg. */
    public static volatile WzorceDrog wzorceDrog = new WzorceDrog() {};
    /** Szablon placu (domyślnie nic). */
    public static volatile SzablonPlacu szablonPlacu = (lvl, cx, cz) -> {};

    /** Zbieracz spawnerów użyty na bloku. */
    public static volatile java.util.function.Function<net.minecraft.world.item.context.UseOnContext,
            net.minecraft.world.InteractionResult> zbieraczSpawnerow =
            kontekst -> net.minecraft.world.InteractionResult.PASS;

    /** Postawienie lub usunięcie skrzynki pocztowej. */
    public static volatile ZmianaSkrzynki skrzynkaPocztowa = (poz, skrzynka, gracz, usun) -> {};

    /** Skup. */
    public static volatile UzycieBloku skup = (gracz, pos) -> {};

    /** Poczta. */
    public static volatile UzycieBloku poczta = (gracz, pos) -> {};

    /** Portal Bossa. */
    public static volatile UzycieBloku portalBossa = (gracz, pos) -> {};
    /** Portal Mini-Bossa. */
    public static volatile UzycieBloku portalMini = (gracz, pos) -> {};
    /** Portal Poziomów. */
    public static volatile UzycieBloku portalPoziomow = (gracz, pos) -> {};
    /** Portal Labiryntu. */
    public static volatile UzycieBloku portalLabiryntu = (gracz, pos) -> {};

    /** Nagrobek. */
    public static volatile UzycieBloku nagrobek = (gracz, pos) -> {};

    /** Księga Grabarza. */
    public static volatile UzycieBloku ksiegaGrabarza = (gracz, pos) -> {};
    /** Cennik sklepu (domyślnie pusty). */
    public static volatile java.util.function.Supplier<talrivo.common.shop.Cennik> ksiegaSklepu =
            talrivo.common.shop.Cennik::pusty;

    /** Psotka mówi do gracza — domyślnie wiadomość systemowa. */
    public static volatile java.util.function.BiConsumer<ServerPlayer,
            String> psotkaMowi = (gracz, tekst) -> gracz.sendSystemMessage(
            net.minecraft.network.chat.Component.literal(tekst));

    /** Jajo zwierzaka. */
    public static volatile java.util.function.Consumer<ServerPlayer> jajoZwierzaka = gracz -> {};

    /** Cofnięcie kielnią. */
    public static volatile java.util.function.Consumer<ServerPlayer> kielniaCofnij = gracz -> {};

    /** Kupno pola w menu banku. */
    public static volatile KupnoPolaBanku bankKupPole = (g, bank) -> false;

    /** Teleport. */
    public static volatile UzycieBloku teleport = (gracz, pos) -> {};
    /** Postawienie lub usunięcie teleportu. */
    public static volatile ZmianaSkrzynki zmianaTeleportu = (poz, pos, g, postaw) -> {};

    /** Czy poziom to wymiar działek. */
    public static volatile java.util.function.Predicate<Level> wymiarDzialek =
            poz -> poz != null && "talrivo:dzialki".equals(poz.dimension().identifier().toString());

    /** Czy pozycja leży na terenie gracza (domyślnie nie). */
    public static volatile java.util.function.BiPredicate<net.minecraft.world.level.Level,
            net.minecraft.core.BlockPos> terenGracza = (poz, pos) -> false;

    /**
     * This is a static holder of hooks and is never instantiated.
     */
    private HakiSerwera() {}
}
