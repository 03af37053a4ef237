// Plain stand-in for the map mods' xaero.map.highlight.HighlighterRegistry: only what TalriVo calls.
package xaero.map.highlight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The world map's highlighters, open for registration until {@link #end()}. */
public class HighlighterRegistry {
    private final List<AbstractHighlighter> highlighters = new ArrayList<>();
    private boolean closed;

    public void register(AbstractHighlighter highlighter) {
        if (closed) throw new IllegalStateException("highlighter registry is closed");
        highlighters.add(highlighter);
    }

    public void end() {
        closed = true;
    }

    public List<AbstractHighlighter> getHighlighters() {
        return Collections.unmodifiableList(highlighters);
    }
}
