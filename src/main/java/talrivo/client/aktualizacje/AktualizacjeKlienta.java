package talrivo.client.aktualizacje;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.HexFormat;
import java.util.Optional;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.network.chat.Component;

import talrivo.client.gui.AktualizacjaScreen;
import talrivo.client.gui.GatewayScreen;
import talrivo.common.Konfiguracje;
import talrivo.common.aktualizacje.PodpisModa;
import talrivo.common.aktualizacje.WydanieModa;

/**
 * Aktualizacja moda w dwóch trybach: {@link Tryb#AUTOMATYCZNIE} pobiera nową
 * wersję sama, {@link Tryb#RECZNIE} pokazuje tylko ekran z linkiem.
 * Gdy pobrana wersja czeka na ponowne uruchomienie gry, informujemy o tym przy kolejnym starcie.
 */
public final class AktualizacjeKlienta {

    /** Strona, z której gracz pobierze mod przy powiadomieniu ręcznym. */
    public static final String LINK_RECZNY = "https://aktualizacje.example/mod/pobierz.jar";
    /** Adres stron aktualizacji; właściwość talrivo.aktualizacje.adres wskazuje inny (np. serwer testowy). */
    private static final String ADRES = System.getProperty("talrivo.aktualizacje.adres", "https://aktualizacje.example/mod/");
    private static final String PLIK_USTAWIEN = "aktualizacje.properties";
    private static final String KLUCZ_TRYBU = "tryb";

    /** Tryb wybrany przez gracza - zapamiętywany lokalnie, żeby zapytać go tylko raz. */
    public enum Tryb { AUTOMATYCZNIE, RECZNIE, NIE_WYBRANO }

    /** Stan sprawdzania / pobierania. */
    public enum Stan { NIC, SPRAWDZAM, AKTUALNA, JEST_NOWA, POBIERAM, GOTOWA, BLAD, INNA_GRA }

    /**
     * Eight seconds caps both connecting and the version query. The jar download sets its own
     * three-minute limit per request.
     */
    private static final Duration LIMIT = Duration.ofSeconds(8);
    /** Osobny slot powiadomienia dymkiem - żeby maksymalnie jedno na ekranie. */
    private static final SystemToast.SystemToastId POWIADOMIENIE = new SystemToast.SystemToastId(10_000L);
    /** Co ile co najwyżej pytamy o nową wersję: minuta. */
    static final long CO_ILE_SPRAWDZAC_MS = 60_000L;
    /** Po ilu nieudanych pobraniach tej samej wersji przestajemy się upierać. */
    private static final int PROB_POBIERANIA = 3;

    /**
     * One shared client for all requests. Redirect.NORMAL follows redirects except from HTTPS down
     * to HTTP.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(LIMIT)
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /**
     * These volatile fields are written by the virtual threads and read on the client thread in
     * tik and by the screens.
     */
    private static volatile Stan stan = Stan.NIC;
    private static volatile WydanieModa dostepne;
    private static volatile String blad = "";
    /** Numer wersji czekającej na ponowne uruchomienie gry; -1 gdy nic nie czeka. */
    private static volatile int czekaNaRestart = -1;
    /** Zaległą aktualizację sprawdzamy dopiero przy pierwszym ekranie tytułowym. */
    private static boolean poStarcie = false;
    /**
     * Zero means no check has run yet, so the first eligible menu tick checks at once.
     */
    private static long ostatnieSprawdzenieMs;
    /** Skrót wersji, dla której pokazaliśmy już powiadomienie - żeby nie pokazywać go co tick. */
    private static String pokazanoDla = "";
    /** Skrót wersji, którego próby pobrania liczymy. */
    private static String skrotProb = "";
    /** Ile razy z rzędu pobieranie tej wersji się nie udało. */
    private static int probPobrania;

    private static volatile Tryb tryb;

    private AktualizacjeKlienta() {}

    public static Stan stan() {
        return stan;
    }

    public static Optional<WydanieModa> dostepne() {
        return Optional.ofNullable(dostepne);
    }

    public static String blad() {
        return blad;
    }

    /** Czy w ogóle można podmienić plik - tylko gdy mod działa z pliku .jar. */
    public static boolean mozliwa() {
        return PodmianaJara.naszJar().isPresent();
    }

    /** Numer gotowej wersji czekającej na restart; -1 gdy nic nie czeka. */
    public static int czekaNaRestart() {
        return czekaNaRestart;
    }

    /** Czy po świeżo pobranej wersji odliczać do ponownego uruchomienia gry. */
    public static boolean odliczacRestart() {
        // The countdown is only for a file fetched in this session. A pending file found at
        // startup sets GOTOWA without pobranoTeraz, so it never counts down.
        return stan == Stan.GOTOWA
                && pobranoTeraz
                && !restartAnulowany
                && Restart.mozliwy();
    }

    /** Gracz kazał na razie to zostawić do ręcznego zamknięcia. */
    public static void anulujRestart() {
        restartAnulowany = true;
    }

    /** Wołane co tick z pętli klienta. Robi swoje tylko w menu, i to najwyżej raz na minutę. */
    public static void tik(Minecraft mc) {
        Screen ekran = mc.gui.screen();
        // Set when a download finished while in a world. The flag is cleared before opening the
        // screen, so the title screen opens it only once.
        if (restartPoWyjsciu && mc.level == null && ekran instanceof TitleScreen tytulowy) {
            restartPoWyjsciu = false;
            if (odliczacRestart()) {
                mc.gui.setScreen(new AktualizacjaScreen(tytulowy));
            }
        }
        if (!mozliwa()) return;

        // Przy pierwszym ekranie tytułowym kończymy aktualizację pobraną w poprzedniej sesji.
        if (!poStarcie) {
            // Nothing else runs until the title screen first appears, and the leftover check then
            // runs exactly once per session.
            if (!(ekran instanceof TitleScreen)) return;
            poStarcie = true;
            int zalegla = PodmianaJara.dokonczZalegle();
            // Returning with GOTOWA set makes trzebaSprawdzic refuse every later check in this
            // session.
            if (zalegla > 0) {
                czekaNaRestart = zalegla;
                stan = Stan.GOTOWA;
                powiadom(mc, "TalriVo " + zalegla + " czeka na restart",
                        "Zamknij grę i uruchom ją ponownie.");
                return;
            }
        }

        // Tylko w menu, poza światem.
        if (mc.level != null) return;
        if (!(ekran instanceof TitleScreen
                || ekran instanceof JoinMultiplayerScreen
                || ekran instanceof GatewayScreen)) {
            return;
        }

        long teraz = System.currentTimeMillis();
        // A started check is never acted on in the same tick. Its result is read from stan and
        // dostepne in later ticks.
        if (trzebaSprawdzic(stan, ostatnieSprawdzenieMs, teraz)) {
            ostatnieSprawdzenieMs = teraz;
            sprawdz(null);
            return;
        }

        WydanieModa wydanie = dostepne;
        // INNA_GRA still opens the screen but never reaches the automatic download, which requires
        // JEST_NOWA.
        boolean nowaDostepna = wydanie != null
                && (stan == Stan.JEST_NOWA || stan == Stan.INNA_GRA);
        if (!nowaDostepna) return;

        // After three failed attempts for the same hash, this falls through to the screen, shown
        // once per hash via pokazanoDla.
        if (stan == Stan.JEST_NOWA && tryb() == Tryb.AUTOMATYCZNIE && !pobieranieNieudane()) {
            pobierzAutomatycznie();
        } else if (!wydanie.sha256().equals(pokazanoDla)) {
            // Ekran pokazujemy raz dla danej wersji.
            pokazanoDla = wydanie.sha256();
            mc.gui.setScreen(new AktualizacjaScreen(ekran));
        }
    }

    /** Czy czas już sprawdzić, czy wyszła nowa wersja. Wydzielone, żeby dało się to przetestować. */
    static boolean trzebaSprawdzic(Stan stan, long ostatnieMs, long terazMs) {
        // GOTOWA stops checks for the rest of the session, while AKTUALNA and BLAD retry after a
        // minute. Example: last check at 10_000 gives false at 69_999 and true at 70_000.
        if (stan == Stan.SPRAWDZAM || stan == Stan.POBIERAM || stan == Stan.GOTOWA) return false;
        return ostatnieMs == 0 || terazMs - ostatnieMs >= CO_ILE_SPRAWDZAC_MS;
    }

    /** Tryb automatyczny: pobiera nową wersję bez pytania. */
    public static synchronized void pobierzAutomatycznie() {
        WydanieModa wydanie = dostepne;
        // Conditions are rechecked under the lock because the caller's view may be stale.
        if (wydanie == null || stan != Stan.JEST_NOWA) return;
        if (tryb() != Tryb.AUTOMATYCZNIE || pobieranieNieudane()) return;

        // A different release hash resets the counter, so every new release gets its own three
        // attempts.
        if (!wydanie.sha256().equals(skrotProb)) {
            skrotProb = wydanie.sha256();
            probPobrania = 0;
        }
        // Counted before the download starts. The third call sets the count to 3, and
        // pobieranieNieudane is true from then on.
        probPobrania++;
        pobierz();
    }

    /** Pobieranie na życzenie gracza: gdy się nie uda, nie upieramy się przy tej wersji. */
    public static synchronized void pobierzRecznie() {
        if (dostepne != null) {
            skrotProb = dostepne.sha256();
            probPobrania = PROB_POBIERANIA;
        }
        pobierz();
    }

    /** Czy pobieranie dostępnej wersji nie udało się już zbyt wiele razy. */
    public static synchronized boolean pobieranieNieudane() {
        WydanieModa wydanie = dostepne;
        return wydanie != null
                && wydanie.sha256().equals(skrotProb)
                && probPobrania >= PROB_POBIERANIA;
    }

    /** Sprawdza w tle, czy wyszła nowa wersja, a na końcu woła {@code potem}. */
    public static synchronized void sprawdz(Runnable potem) {
        // Only one check runs at a time, and none runs during or after a download.
        if (stan == Stan.SPRAWDZAM || stan == Stan.POBIERAM || stan == Stan.GOTOWA) return;
        stan = Stan.SPRAWDZAM;
        // Stamped here too, so checks not started from tik also restart the one-minute interval.
        ostatnieSprawdzenieMs = System.currentTimeMillis();

        Thread.ofVirtual().name("talrivo-aktualizacje").start(() -> {
            try {
                HttpResponse<String> odp = HTTP.send(
                        HttpRequest.newBuilder(URI.create(ADRES + "wersja.json"))
                                .timeout(LIMIT)
                                // Bez starej kopii z pamięci podręcznej.
                                .header("Cache-Control", "no-cache")
                                .GET().build(),
                        HttpResponse.BodyHandlers.ofString());
                // A non-200 status and an unparsable body both end in the same error.
                Optional<WydanieModa> wydanie = odp.statusCode() == 200
                        ? WydanieModa.zJson(odp.body())
                        : Optional.empty();

                if (wydanie.isEmpty()) {
                    koniecBledem("Strona nie podała wersji moda (" + odp.statusCode() + ").");
                } else if (innaGra(wydanie.get())) {
                    dostepne = wydanie.get();
                    stan = Stan.INNA_GRA;
                } else if (nowsza(wydanie.get())) {
                    dostepne = wydanie.get();
                    stan = Stan.JEST_NOWA;
                } else {
                    dostepne = wydanie.get();
                    stan = Stan.AKTUALNA;
                }
            } catch (IOException | RuntimeException wyjatek) {
                koniecBledem("Nie udało się połączyć ze stroną aktualizacje.example.");
            } catch (InterruptedException przerwane) {
                Thread.currentThread().interrupt();
                koniecBledem("Przerwano sprawdzanie.");
            }
            // Runs on the background thread after any outcome, error included.
            if (potem != null) potem.run();
        });
    }

    /** Pobiera nową wersję do katalogu pobrań, sprawdza ją i planuje jej podmianę. */
    public static synchronized void pobierz() {
        WydanieModa wydanie = dostepne;
        // Repeats the version tests so a direct call cannot fetch an older release or one for
        // another game.
        if (wydanie == null || !nowsza(wydanie) || innaGra(wydanie)) return;
        // POBIERAM is set under the lock before the thread starts, so a second call returns here.
        if (stan == Stan.POBIERAM || stan == Stan.GOTOWA) return;
        stan = Stan.POBIERAM;

        Thread.ofVirtual().name("talrivo-pobieranie").start(() -> {
            Path tymczasowy = null;
            try {
                Path katalog = PodmianaJara.katalogPobran();
                Files.createDirectories(katalog);
                // Plik częściowy obok docelowego.
                tymczasowy = katalog.resolve(wydanie.plik() + ".czesc");

                HttpResponse<Path> odp = HTTP.send(
                        HttpRequest.newBuilder(URI.create(ADRES + wydanie.plik()))
                                .timeout(Duration.ofMinutes(3))
                                .GET().build(),
                        HttpResponse.BodyHandlers.ofFile(tymczasowy));
                if (odp.statusCode() != 200) {
                    throw new IOException("strona odpowiedziała " + odp.statusCode());
                }
                // The cheap size test runs first, then the hash, then the signature. Only a file
                // passing all three gets its final name.
                if (Files.size(tymczasowy) != wydanie.rozmiar()
                        || !wydanie.sha256().equals(sha256(tymczasowy))) {
                    throw new IOException("plik nie zgadza się z opisem wersji");
                }
                // Sama suma to za mało - policzy ją każdy. Sprawdzamy jeszcze podpis SebaCrafta.
                if (!PodpisModa.podpisanyNaszymKluczem(tymczasowy)) {
                    throw new IOException("plik nie ma podpisu TalriVo");
                }

                Path gotowy = katalog.resolve(wydanie.plik());
                // REPLACE_EXISTING overwrites an earlier copy of the same release left in the
                // download folder.
                Files.move(tymczasowy, gotowy, StandardCopyOption.REPLACE_EXISTING);
                if (!PodmianaJara.zaplanuj(gotowy)) {
                    throw new IOException("nie udało się podmienić pliku moda");
                }
                // Both fields are written before GOTOWA, because odliczacRestart and tik read stan
                // first.
                czekaNaRestart = wydanie.numer();
                pobranoTeraz = true;
                stan = Stan.GOTOWA;
                pokazRestart(Minecraft.getInstance(), wydanie.numer());
            } catch (IOException | RuntimeException wyjatek) {
                koniecBledem("Aktualizacja się nie udała: " + wyjatek.getMessage()
                        + ". Pobierz mod ze strony.");
            } catch (InterruptedException przerwane) {
                Thread.currentThread().interrupt();
                koniecBledem("Przerwano pobieranie.");
            } finally {
                // After a successful move the partial file is gone, and deleteIfExists does
                // nothing.
                if (tymczasowy != null) {
                    try {
                        Files.deleteIfExists(tymczasowy);
                    } catch (IOException ignorowane) {
                        // Nie udało się usunąć pliku częściowego - trudno.
                    }
                }
            }
        });
    }

    /**
     * Czy to, co serwer oferuje, jest nowsze od tego, co gracz ma.
     *
     * Przy tym samym numerze (152) porównujemy skrót naszego jara ze skrótem z opisu wydania.
     */
    static boolean nowsza(WydanieModa wydanie) {
        // A different number decides by plain comparison. An equal number counts as newer when the
        // hashes differ, and never when our own hash is unknown.
        if (wydanie.numer() != 152) return wydanie.numer() > 152;
        String moj = mojSkrot();
        return moj != null && !moj.equals(wydanie.sha256());
    }

    /**
     * Czy to wydanie jest dla innej wersji Minecrafta.
     * Pusta wersja w opisie niczego nie blokuje.
     */
    static boolean innaGra(WydanieModa wydanie) {
        // Null or blank means any game version. Otherwise the trimmed text must equal wersjaGry
        // exactly: "1.21.4 " matches "1.21.4". If wersjaGry is empty, every non-empty value counts
        // as another game.
        String tam = wydanie.minecraft() == null ? "" : wydanie.minecraft().trim();
        return !tam.isEmpty() && !tam.equals(wersjaGry());
    }

    /** Wersja samego Minecrafta - z nią porównujemy wersję z opisu wydania. */
    public static String wersjaGry() {
        return FabricLoader.getInstance().getModContainer("minecraft")
                .map(m -> m.getMetadata().getVersion().getFriendlyString())
                .orElse("");
    }

    /** Czy dostępne wydanie ma ten sam numer co nasza wersja. */
    public static boolean poprawka() {
        WydanieModa wydanie = dostepne;
        return wydanie != null && wydanie.numer() == 152;
    }

    private static String mojSkrot;

    /**
     * SHA-256 naszego jara - liczony raz i zapamiętany.
     *
     * @return skrót albo {@code null}, gdy nie ma jara albo nie da się go odczytać.
     */
    public static synchronized String mojSkrot() {
        // A null result is not cached, so a failed read is retried on the next call.
        if (mojSkrot == null) {
            mojSkrot = PodmianaJara.naszJar().map(jar -> {
                try {
                    return sha256(jar);
                } catch (IOException blad) {
                    return null;
                }
            }).orElse(null);
        }
        return mojSkrot;
    }

    private static void koniecBledem(String tekst) {
        blad = tekst;
        stan = Stan.BLAD;
        System.err.println("[TalriVo] " + tekst);
    }

    static String sha256(Path plik) throws IOException {
        try (InputStream wejscie = Files.newInputStream(plik)) {
            MessageDigest skrot = MessageDigest.getInstance("SHA-256");
            byte[] bufor = new byte[1 << 16];
            int ile;
            while ((ile = wejscie.read(bufor)) > 0) skrot.update(bufor, 0, ile);
            return HexFormat.of().formatHex(skrot.digest());
        } catch (NoSuchAlgorithmException niemozliwe) {
            // Every Java platform must provide SHA-256, so this branch does not occur in practice.
            throw new IllegalStateException(niemozliwe);
        }
    }

    private static void pokazRestart(Minecraft mc, int numer) {
        if (!Restart.mozliwy()) {
            powiadom(mc, "Pobrano TalriVo " + numer,
                    "Nowa wersja zadziała po ponownym uruchomieniu gry.");
            return;
        }
        // pobierz calls this from a virtual thread, so screen work is handed to the client thread.
        mc.execute(() -> {
            if (mc.gui.screen() instanceof AktualizacjaScreen) return;
            // In a menu the screen opens right away. In a world, tik opens it after the player
            // returns to the title screen.
            if (mc.level == null && mc.gui.screen() != null) {
                mc.gui.setScreen(new AktualizacjaScreen(mc.gui.screen()));
            } else {
                restartPoWyjsciu = true;
                powiadom(mc, "Pobrano TalriVo " + numer,
                        "Gra uruchomi się ponownie po wyjściu do menu.");
            }
        });
    }

    private static void powiadom(Minecraft mc, String tytul, String opis) {
        // The fixed toast id makes a new message replace the shown one instead of stacking.
        mc.execute(() -> SystemToast.addOrUpdate(mc.gui.toastManager(), POWIADOMIENIE,
                net.minecraft.network.chat.Component.literal(tytul),
                net.minecraft.network.chat.Component.literal(opis)));
    }

    private static volatile boolean pobranoTeraz;
    private static volatile boolean restartAnulowany;
    private static volatile boolean restartPoWyjsciu;

    public static Tryb tryb() {
        Tryb zapamietany = tryb;
        if (zapamietany == null) {
            zapamietany = trybZPliku();
            tryb = zapamietany;
        }
        return zapamietany;
    }

    private static Tryb trybZPliku() {
        String zapisany = ustawienia().getProperty(KLUCZ_TRYBU, "");
        try {
            // A missing, empty or unknown value gives NIE_WYBRANO, so the player is asked again.
            return zapisany.isEmpty() ? Tryb.NIE_WYBRANO : Tryb.valueOf(zapisany);
        } catch (IllegalArgumentException zly) {
            return Tryb.NIE_WYBRANO;
        }
    }

    /** Zapamiętuje wybrany tryb w pliku ustawień. */
    public static void ustawTryb(Tryb nowy) {
        // Updated in memory first, so a failed write still leaves this session on the new mode.
        tryb = nowy;
        // The file is reread, so other keys in it are kept.
        Properties ustawienia = ustawienia();
        ustawienia.setProperty(KLUCZ_TRYBU, nowy.name());
        Path plik = plikUstawien();
        try {
            Files.createDirectories(plik.getParent());
            try (Writer pisarz = Files.newBufferedWriter(plik)) {
                ustawienia.store(pisarz, "TalriVo - aktualizacje moda (AUTOMATYCZNIE albo RECZNIE)");
            }
        } catch (IOException blad) {
            // Nie zapisano - przy następnym uruchomieniu gra spyta ponownie.
            System.err.println("[TalriVo] Nie zapisano trybu aktualizacji: " + blad.getMessage());
        }
    }

    private static Properties ustawienia() {
        Properties ustawienia = new Properties();
        Path plik = plikUstawien();
        if (Files.exists(plik)) {
            try (Reader czytnik = Files.newBufferedReader(plik)) {
                ustawienia.load(czytnik);
            } catch (IOException | RuntimeException zly) {
                // An unreadable file is dropped entirely rather than used half-loaded.
                return new Properties();
            }
        }
        return ustawienia;
    }

    private static Path plikUstawien() {
        Minecraft mc = Minecraft.getInstance();
        Path wzgledny = Konfiguracje.plik(PLIK_USTAWIEN);
        // Falls back to a path relative to the working directory when there is no client or game
        // directory.
        return mc != null && mc.gameDirectory != null
                ? mc.gameDirectory.toPath().resolve(wzgledny)
                : wzgledny;
    }

}
