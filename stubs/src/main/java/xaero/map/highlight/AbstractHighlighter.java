// Plain stand-in for the map mod's xaero.map.highlight.AbstractHighlighter: only what TalriVo calls.
package xaero.map.highlight;

public class AbstractHighlighter {
}
