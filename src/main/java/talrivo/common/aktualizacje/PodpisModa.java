/*
 * Checks that a jar is signed by one expected public key. Every non-directory entry other than the
 * top-level META-INF signature files must have a signer whose certificate's public key hashes,
 * under SHA-256, to the given fingerprint. The jar is opened with verification on, and each entry
 * is read in full before its signers are inspected. A failure to read or verify yields false
 * rather than an exception.
 */
package talrivo.common.aktualizacje;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.security.CodeSigner;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** Czy plik moda jest podpisany oczekiwanym kluczem.
 *
 *  Każdy wpis poza plikami podpisu musi mieć podpis tym kluczem, a jar musi
 *  zawierać co najmniej jeden taki wpis. */
public final class PodpisModa {

    /** SHA-256 klucza publicznego, którym podpisany jest mod. */
    public static final String KLUCZ_SHA256 = "5c516bf5e691e732fe9466473fc7e116290cf8ffc988e696d749dc1d29a1da94";

    private PodpisModa() {
    }

    public static boolean podpisanyNaszymKluczem(Path jar) {
        return podpisanyKluczem(jar, KLUCZ_SHA256);
    }

    static boolean podpisanyKluczem(Path jar, String odcisk) {
        try (JarFile plik = new JarFile(jar.toFile(), true)) {
            boolean jakikolwiek = false;
            Enumeration<JarEntry> wpisy = plik.entries();
            while (wpisy.hasMoreElements()) {
                JarEntry wpis = wpisy.nextElement();
                if (wpis.isDirectory() || plikPodpisu(wpis.getName())) continue;
                // getCodeSigners jest znane dopiero po przeczytaniu całego wpisu.
                try (InputStream wejscie = plik.getInputStream(wpis)) {
                    wejscie.transferTo(OutputStream.nullOutputStream());
                }
                if (!podpisanyPrzez(wpis.getCodeSigners(), odcisk)) return false;
                jakikolwiek = true;
            }
            // Rejects a jar with nothing to check, such as one holding only directories and
            // signature files.
            return jakikolwiek;
        } catch (IOException | SecurityException zly) {
            // A verifying JarFile throws SecurityException while reading an entry whose content
            // does not match its signed digest, so such a jar ends here as unsigned.
            return false;
        }
    }

    private static boolean podpisanyPrzez(CodeSigner[] podpisujacy, String odcisk) {
        // A null signer array means the entry is unsigned, which fails the whole jar.
        if (podpisujacy == null) return false;
        for (CodeSigner podpis : podpisujacy) {
            List<? extends Certificate> certyfikaty = podpis.getSignerCertPath().getCertificates();
            if (certyfikaty.isEmpty()) continue;
            // Only the first certificate of each signer's path is compared; one matching signer is
            // enough, and the hex comparison ignores case.
            if (odcisk.equalsIgnoreCase(odcisk(certyfikaty.getFirst().getPublicKey().getEncoded()))) return true;
        }
        return false;
    }

    /** Pliki podpisu bezpośrednio w META-INF — nie są kodem i nie mają własnego podpisu. */
    static boolean plikPodpisu(String nazwa) {
        String n = nazwa.toUpperCase(Locale.ROOT);
        // Only files directly inside META-INF count: META-INF/A.SF is skipped, while
        // META-INF/services/x or a nested .SF must still be signed.
        if (!n.startsWith("META-INF/") || n.indexOf('/', "META-INF/".length()) >= 0) return false;
        return n.equals("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA")
                || n.endsWith(".DSA") || n.endsWith(".EC") || n.startsWith("META-INF/SIG-");
    }

    /**
     * Returns the lowercase hex SHA-256 digest, 64 characters for any input.
     */
    public static String odcisk(byte[] dane) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(dane));
        } catch (NoSuchAlgorithmException niemozliwe) {
            // SHA-256 must be present on every Java platform, so this branch is not expected to
            // run.
            throw new IllegalStateException(niemozliwe);
        }
    }

}
