/*
 * Opens or closes the drop window on "talrivo:drop_okno". The encoder writes two flags, the
 * multiplier, a VarInt count and then each Wpis field by field. The decoder reads them back in
 * exactly the same order. Both sides cap the list at 64 entries, and the decoded list is
 * unmodifiable.
 */
package talrivo.common.network.drop;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Network: okno dropu.
 * otworz=true:  otwórz okno — lista wpisów (klucz/nazwa/ikona...), tryb drop|ekwipunek, mnoznik.
 * otworz=false: zamknij ekran.
 * Lista jest ograniczona do 64 wpisów.
 */
public record DropOknoPayload(boolean otworz, boolean doEkwipunku, double mnoznik, List<Wpis> dropy) implements CustomPacketPayload {

    /**
     * One drop entry; each string has its own length cap on the wire (klucz and nazwa 64, ikona
     * and kilof 128, gdzie 256), and writeUtf throws if a value is longer.
     */
    public record Wpis(String klucz, String nazwa, String ikona, String kilof, double szansa, boolean wlaczony, String gdzie, boolean kilkaPoziomow) {}

    public static final CustomPacketPayload.Type<DropOknoPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "drop_okno"));
    public static final StreamCodec<FriendlyByteBuf, DropOknoPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeBoolean(p.otworz());
                buf.writeBoolean(p.doEkwipunku());
                buf.writeDouble(p.mnoznik());
                // Entries past the 64th are left out without error; e.g. a 100-entry list writes
                // ile=64 and only subList(0, 64).
                int ile = Math.min(p.dropy().size(), 64);
                buf.writeVarInt(ile);
                for (Wpis w : p.dropy().subList(0, ile)) {
                    buf.writeUtf(w.klucz(), 64);
                    buf.writeUtf(w.nazwa(), 64);
                    buf.writeUtf(w.ikona(), 128);
                    buf.writeUtf(w.kilof(), 128);
                    buf.writeDouble(w.szansa());
                    buf.writeBoolean(w.wlaczony());
                    buf.writeUtf(w.gdzie(), 256);
                    buf.writeBoolean(w.kilkaPoziomow());
                }
            },
            buf -> {
                boolean otworz = buf.readBoolean();
                boolean doEkwipunku = buf.readBoolean();
                double mnoznik = buf.readDouble();
                // The count is clamped again on read, so a larger incoming value cannot size the
                // ArrayList or run the loop past 64 entries.
                int ile = Math.min(buf.readVarInt(), 64);
                List<Wpis> dropy = new ArrayList<>(ile);
                for (int i = 0; i < ile; i++) {
                    dropy.add(new Wpis(
                            buf.readUtf(64), buf.readUtf(64), buf.readUtf(128), buf.readUtf(128),
                            buf.readDouble(), buf.readBoolean(), buf.readUtf(256), buf.readBoolean()
                    ));
                }
                // List.copyOf returns an unmodifiable list, so receivers cannot alter the decoded
                // entries.
                return new DropOknoPayload(otworz, doEkwipunku, mnoznik, List.copyOf(dropy));
            }
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
