/*
 * Sends a list of boss bars. Each bar has an int byt, a mini flag, a name of up to 64 characters,
 * a dopisek of up to 96 characters, a float leczenie and a tick count padniecieTikow. zapisz sends
 * only the first 16 bars and odczytaj also stops at 16, so the stream stays aligned when both
 * sides use this code.
 */
package talrivo.common.network.boss;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record BossPaskiPayload(List<Pasek> paski) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<BossPaskiPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "boss_paski"));

    public static final StreamCodec<FriendlyByteBuf, BossPaskiPayload> STREAM_CODEC =
            StreamCodec.of(BossPaskiPayload::zapisz, BossPaskiPayload::odczytaj);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static BossPaskiPayload odczytaj(FriendlyByteBuf buf) {
        int ile = Math.min(buf.readVarInt(), 16);
        List<Pasek> lista = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            // Arguments are evaluated left to right, which keeps this read order in step with the
            // writes in zapisz.
            lista.add(new Pasek(buf.readVarInt(), buf.readBoolean(), buf.readUtf(64), buf.readUtf(96),
                    buf.readFloat(), buf.readVarInt()));
        }
        return new BossPaskiPayload(List.copyOf(lista));
    }

    private static void zapisz(FriendlyByteBuf buf, BossPaskiPayload p) {
        int ile = Math.min(p.paski().size(), 16);
        buf.writeVarInt(ile);
        for (Pasek s : p.paski().subList(0, ile)) {
            buf.writeVarInt(s.byt());
            buf.writeBoolean(s.mini());
            buf.writeUtf(s.nazwa(), 64);
            buf.writeUtf(s.dopisek(), 96);
            buf.writeFloat(s.leczenie());
            // Negative tick counts are sent as 0, so receivers never get a negative value from
            // this writer.
            buf.writeVarInt(Math.max(0, s.padniecieTikow()));
        }
    }

    public record Pasek(int byt, boolean mini, String nazwa, String dopisek, float leczenie, int padniecieTikow) {
    }
}
