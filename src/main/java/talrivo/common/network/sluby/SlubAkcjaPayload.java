/*
 * sends one wedding-view action as a short string; the constants name the expected values and the
 * codec limits any value to 16 characters.
 */
package talrivo.common.network.sluby;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** akcja z widoku slubow — jedna ze stalych ponizej (do 16 znakow). */
public record SlubAkcjaPayload(String akcja) implements CustomPacketPayload {

    /**
     * each value is well under 16 characters; the codec does not check membership, so any string
     * within the limit decodes and code handling it must compare against these.
     */
    public static final String ODSWIEZ = "odswiez";
    public static final String ZGODA_TP = "zgoda";
    public static final String ROZWOD = "rozwod";
    public static final String ZERWIJ = "zerwij";

    public static final CustomPacketPayload.Type<SlubAkcjaPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "slub_akcja"));

    public static final StreamCodec<FriendlyByteBuf, SlubAkcjaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.akcja(), 16),
                    buf -> new SlubAkcjaPayload(buf.readUtf(16)));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
