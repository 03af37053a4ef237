// Plain stand-in for the map mod's xaero.common.HudMod: only what TalriVo calls.
package xaero.common;

public class HudMod {
}
