// Plain stand-in for the map mod's xaero.lib.client.graphics.XaeroBufferProvider: only what TalriVo calls.
package xaero.lib.client.graphics;

public class XaeroBufferProvider {
}
