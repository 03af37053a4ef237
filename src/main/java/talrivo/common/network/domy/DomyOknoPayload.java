/*
 * Opens the house-management window with JSON data when otworz is true, or closes it when false,
 * on "talrivo:domy_okno"; the JSON string goes on the wire before the flag.
 */
package talrivo.common.network.domy;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Network: otwórz okno zarządzania domami z danymi JSON-owymi (otworz=true)
 * albo je zamknij (otworz=false).
 */
public record DomyOknoPayload(String json, boolean otworz) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<DomyOknoPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "domy_okno"));
    public static final StreamCodec<FriendlyByteBuf, DomyOknoPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeUtf(p.json()); buf.writeBoolean(p.otworz()); },
            buf -> new DomyOknoPayload(buf.readUtf(), buf.readBoolean())
    );
    @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
