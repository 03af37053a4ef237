/*
 * Encodes a JSON string as UTF-8 and encrypts it, or decrypts bytes back to a string; any
 * exception from Szyfrowanie reaches the caller unchanged.
 */
package talrivo.client.gateway;

import java.nio.charset.StandardCharsets;

import talrivo.common.szyfr.Szyfrowanie;

/** Szyfrowanie treści wiadomości kanałów bajtowych (JSON jako UTF-8). */
final class TrescLacza {

    private TrescLacza() {
    }

    static byte[] zakoduj(String json, Szyfrowanie szyfr) {
        return szyfr.szyfruj(json.getBytes(StandardCharsets.UTF_8));
    }

    static String odkoduj(byte[] dane, Szyfrowanie szyfr) {
        return new String(szyfr.odszyfruj(dane), StandardCharsets.UTF_8);
    }
}
