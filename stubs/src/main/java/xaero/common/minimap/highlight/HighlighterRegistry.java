// Plain stand-in for the map mod's xaero.common.minimap.highlight.HighlighterRegistry: only what TalriVo calls.
package xaero.common.minimap.highlight;

public class HighlighterRegistry {
}
