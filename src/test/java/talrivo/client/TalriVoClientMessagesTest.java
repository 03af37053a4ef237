/*
 * Checks that legacy section-sign codes become styled text: colours, bold, reset and the six-digit
 * hex form.
 */
package talrivo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

class TalriVoClientMessagesTest {

    /**
     * Flattens a Component into one "text|colour|bold" entry per styled run; the visitor always
     * returns empty so that the visit never stops early.
     */
    private static List<String> kawalki(Component c) {
        List<String> wynik = new ArrayList<>();
        c.visit((styl, tekst) -> {
            wynik.add(tekst + "|" + styl.getColor() + "|" + styl.isBold());
            return Optional.empty();
        }, Style.EMPTY);
        return wynik;
    }

    @Test
    void kodyParagrafuDajaKoloryIFormaty() {
        // The final § has no code after it, so it stays literal and joins the last run as "E§".
        Component c = TalriVoClientMessages.legacyToText("§cA§lB§6C§rD§x§1§2§3§4§5§6E§");
        assertEquals("ABCDE§", c.getString());
        // A colour keeps bold on until §r; §r goes back to plain white; §x gives a hex colour.
        assertEquals(List.of("A|#FF5555|false", "B|#FF5555|true", "C|#FFAA00|true", "D|#FFFFFF|false",
                "E§|#123456|false"), kawalki(c));
    }
}
