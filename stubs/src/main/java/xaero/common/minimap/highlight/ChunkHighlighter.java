// Plain stand-in for the map mod's xaero.common.minimap.highlight.ChunkHighlighter: only what TalriVo calls.
package xaero.common.minimap.highlight;

public class ChunkHighlighter {
}
