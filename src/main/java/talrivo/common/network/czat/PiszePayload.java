/*
 * Sends a single typing flag on "talrivo:pisze", encoded as one boolean: true means typing
 * started, false that it stopped.
 */
package talrivo.common.network.czat;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Network: stan pisania — „piszę" / „przestałem".
 */
public record PiszePayload(boolean pisze) implements CustomPacketPayload {
    public static final long PONOW_MS = 3000L;
    public static final long WAZNE_MS = 7000L;
    public static final Type<PiszePayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("talrivo", "pisze"));
    /**
     * The wire form is just one boolean, so adding a field means changing both lambdas in the same
     * order.
     */
    public static final StreamCodec<FriendlyByteBuf, PiszePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeBoolean(p.pisze()),
            buf -> new PiszePayload(buf.readBoolean())
    );
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
