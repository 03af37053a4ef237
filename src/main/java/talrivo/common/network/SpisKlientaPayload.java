/*
 * A network payload on talrivo:spis_klienta that carries two string lists, mods and resource
 * packs. Each list is written as a count followed by its entries. On reading, an out-of-range
 * count is rejected with a DecoderException instead of being clamped.
 */
package talrivo.common.network;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/// Spis modów i paczek zasobów klienta. Każda lista ma najwyżej
/// [#NAJWIECEJ_WPISOW] wpisów po najwyżej [#NAJDLUZSZY_WPIS] znaków.
public record SpisKlientaPayload(List<String> mody, List<String> paczki) implements CustomPacketPayload {

    public static final Type<SpisKlientaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "spis_klienta"));

    public static final int NAJWIECEJ_WPISOW = 400;
    public static final int NAJDLUZSZY_WPIS = 120;

    /**
     * mody is written before paczki; the reader's two czytaj calls run left to right and take them
     * back in that order.
     */
    public static final StreamCodec<FriendlyByteBuf, SpisKlientaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                zapisz(buf, p.mody());
                zapisz(buf, p.paczki());
            },
            buf -> new SpisKlientaPayload(czytaj(buf), czytaj(buf))
    );

    /**
     * Callers must keep each list within NAJWIECEJ_WPISOW entries; zapisz writes any size, but
     * czytaj on the other side throws for a count above it.
     */
    private static void zapisz(FriendlyByteBuf buf, List<String> wpisy) {
        buf.writeVarInt(wpisy.size());
        // An entry longer than NAJDLUZSZY_WPIS characters fails to encode.
        for (String wpis : wpisy) buf.writeUtf(wpis, NAJDLUZSZY_WPIS);
    }

    private static List<String> czytaj(FriendlyByteBuf buf) {
        int ile = buf.readVarInt();
        // A negative count or one above 400, such as 401, stops decoding with an exception before
        // any allocation happens.
        if (ile < 0 || ile > NAJWIECEJ_WPISOW) throw new DecoderException("Za długi spis klienta: " + ile);
        List<String> wpisy = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) wpisy.add(buf.readUtf(NAJDLUZSZY_WPIS));
        return wpisy;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
