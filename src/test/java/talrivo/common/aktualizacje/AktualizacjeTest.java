/*
 * Checks the release metadata WydanieModa: a JSON round trip, and rejection of bad fields. Also
 * checks that PodpisModa accepts no jar without the expected signature, nor a missing file.
 */
package talrivo.common.aktualizacje;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AktualizacjeTest {

    /**
     * 64 lowercase hex characters, the length of a SHA-256 digest in hex.
     */
    private static final String SHA = "ab".repeat(32);

    @Test
    void wydanieCzytaSieZJsonIOdrzucaZlePola() {
        WydanieModa w = new WydanieModa(153, WydanieModa.plikWersji(153), SHA, 1234, "1.21");
        assertEquals(w, WydanieModa.zJson(w.doJson()).orElseThrow());
        // An uppercase hash is accepted and read back lowercase.
        assertEquals(SHA, WydanieModa.zJson(w.doJson().replace(SHA, SHA.toUpperCase())).orElseThrow().sha256());
        // This replace only works if plikWersji(153) yields "talrivo-153.jar"; the changed name
        // contains a parent-directory step and must be refused.
        assertTrue(WydanieModa.zJson(w.doJson().replace("talrivo-153.jar", "../talrivo.jar")).isEmpty());
        // One byte over MAKS_ROZMIAR is refused; "1234" is expected to occur only in the size
        // field.
        assertTrue(WydanieModa.zJson(w.doJson().replace("1234", String.valueOf(WydanieModa.MAKS_ROZMIAR + 1))).isEmpty());
        // JSON missing the other fields gives empty, not an exception.
        assertTrue(WydanieModa.zJson("{\"numer\": 1}").isEmpty());
    }

    @Test
    void niepodpisanyJarJestOdrzucany(@TempDir Path katalog) throws Exception {
        Path jar = katalog.resolve(WydanieModa.plikWersji(999));
        // A jar with one entry and no signature files.
        try (OutputStream plik = Files.newOutputStream(jar); JarOutputStream wyjscie = new JarOutputStream(plik)) {
            wyjscie.putNextEntry(new JarEntry("talrivo/Klasa.class"));
            wyjscie.write(new byte[] {1, 2, 3});
        }
        assertFalse(PodpisModa.podpisanyNaszymKluczem(jar));
        // A path that does not exist gives false rather than an exception.
        assertFalse(PodpisModa.podpisanyNaszymKluczem(katalog.resolve("brak.jar")));
    }
}
