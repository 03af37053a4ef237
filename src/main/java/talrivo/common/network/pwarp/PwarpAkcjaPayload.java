/*
 * Describes one action on a warp: its kind, the warp id, a number argument and a text argument.
 * The codec writes them in that order. prosta builds the common case where only the kind and id
 * matter.
 */
package talrivo.common.network.pwarp;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Akcja na warpie (odświeżenie, teleport, ocena, edycja, usunięcie). */
public record PwarpAkcjaPayload(Rodzaj rodzaj, int id, int liczba, String tekst) implements CustomPacketPayload {

    public enum Rodzaj { ODSWIEZ, TELEPORT, OCEN, OPIS, KATEGORIA, IKONA, CENA, PROMUJ, PRZENIES, USUN,
        WYCZYSC_OCENY }

    public static final Type<PwarpAkcjaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "pwarp_akcja"));

    public static final StreamCodec<FriendlyByteBuf, PwarpAkcjaPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> {
                // writeEnum sends the ordinal, so the order of Rodzaj constants is part of the
                // wire format.
                buf.writeEnum(p.rodzaj());
                buf.writeVarInt(p.id());
                buf.writeVarInt(p.liczba());
                // The text may be at most 240 characters; writeUtf fails on a longer string, and
                // readUtf enforces the same cap.
                buf.writeUtf(p.tekst(), 240);
            }, buf -> new PwarpAkcjaPayload(buf.readEnum(Rodzaj.class), buf.readVarInt(), buf.readVarInt(),
                    buf.readUtf(240)));

    /**
     * Fills in 0 and an empty string for actions that need only a kind and an id.
     */
    public static PwarpAkcjaPayload prosta(Rodzaj rodzaj, int id) {
        return new PwarpAkcjaPayload(rodzaj, id, 0, "");
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
