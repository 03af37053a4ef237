package talrivo.common.labirynt;

import java.util.UUID;

/**
 * Byt należący do bossa.
 */
public interface CzescBossa {

    /** Identyfikator bossa, do którego należy. */
    UUID wladca();
}
