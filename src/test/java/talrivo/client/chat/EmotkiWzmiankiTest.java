/*
 * Checks emoji shortcuts and the highlighting of mentions and group tags; the tag map is static,
 * so it is cleared after each test.
 */
package talrivo.client.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EmotkiWzmiankiTest {

    @AfterEach
    void bezTagow() {
        TagiGrup.wyczysc();
    }

    @Test
    void emotkiZamienianeTylkoNaGranicySlowaIZnanaNazwa() {
        // The expected emoji are built from code points so that the assertion does not depend on
        // how the source file is encoded.
        String serce = new String(Character.toChars(0x2764));
        String usmiech = new String(Character.toChars(0x1F642));
        assertEquals("kocham " + serce + " i " + usmiech + "!", Emotki.zamien("kocham <3 i :usmiech:!"));
        // Inside a word, with trailing letters, or an unknown name the text stays as typed.
        assertEquals("a<3 :Dx :nieznana:", Emotki.zamien("a<3 :Dx :nieznana:"));
        // Going back from emoji to text gives ":)" for the usmiech emoji rather than the
        // ":usmiech:" that was typed.
        assertEquals("<3 :)", Emotki.naTekst(Emotki.zamien("<3 :usmiech:")));
    }

    @Test
    void wzmiankiIZnaneTagiDostajaKolor() {
        TagiGrup.ustaw(Map.of("Ala", "ABC"));
        // #abc is coloured although the tag is stored as ABC, so tag lookup ignores case; #xyz is
        // not a known tag.
        assertEquals("hej §b@Ola_1§r i §b#abc§r, ale nie #xyz ani @ab",
                Wzmianki.wyroznij("hej @Ola_1 i #abc, ale nie #xyz ani @ab"));
        assertTrue(Wzmianki.wspomina("no i OLA przyszła", "ola"));
        // "Olaf" does not mention "Ola", so a mention must match a whole word, though "OLA"
        // matches "ola" without regard to case.
        assertFalse(Wzmianki.wspomina("Olaf przyszedł", "Ola"));
        assertTrue(Wzmianki.wolaGrupe("zbiórka #ABC!", "abc"));
    }
}
