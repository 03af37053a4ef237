/*
 * Sends a boss fight summary: whether it was a mini boss, its name, a zenski flag, the list of
 * participants and a cooldown in seconds. zapisz clamps damage to at least 0, share to the range
 * 0–100 and cooldown to at least 0, and odczytaj reads the same fields back in the same order.
 */
package talrivo.common.network.boss;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record BossKoniecPayload(boolean mini, String nazwa, boolean zenski,
                                List<Uczestnik> uczestnicy, int odnowaSekund) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<BossKoniecPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "boss_koniec"));

    public static final StreamCodec<FriendlyByteBuf, BossKoniecPayload> STREAM_CODEC =
            StreamCodec.of(BossKoniecPayload::zapisz, BossKoniecPayload::odczytaj);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static BossKoniecPayload odczytaj(FriendlyByteBuf buf) {
        boolean mini = buf.readBoolean();
        String nazwa = buf.readUtf(64);
        boolean zenski = buf.readBoolean();
        // Every participant is read, but at most 32 are kept.
        int wszystkich = buf.readVarInt();
        int ile = Math.min(wszystkich, 32);
        List<Uczestnik> lista = new ArrayList<>(ile);
        // Looping up to wszystkich rather than ile keeps the buffer aligned, so the trailing
        // cooldown is read from the right place; e.g. with 40 participants all 40 are consumed and
        // the last 8 are dropped.
        for (int i = 0; i < wszystkich; i++) {
            Uczestnik u = new Uczestnik(buf.readUtf(32), buf.readVarInt(), buf.readVarInt());
            if (i < ile) {
                lista.add(u);
            }
        }
        // The cooldown is read only after the whole participant list, matching its position as the
        // last field written by zapisz.
        return new BossKoniecPayload(mini, nazwa, zenski, List.copyOf(lista), buf.readVarInt());
    }

    private static void zapisz(FriendlyByteBuf buf, BossKoniecPayload p) {
        buf.writeBoolean(p.mini());
        buf.writeUtf(p.nazwa(), 64);
        buf.writeBoolean(p.zenski());
        // The full size is sent here without a cap; trimming to 32 happens only when reading.
        buf.writeVarInt(p.uczestnicy().size());
        for (Uczestnik u : p.uczestnicy()) {
            buf.writeUtf(u.nick(), 32);
            buf.writeVarInt(Math.max(0, u.obrazenia()));
            // Share is forced into 0–100: e.g. 130 is sent as 100 and -5 as 0.
            buf.writeVarInt(Math.clamp(u.procent(), 0, 100));
        }
        buf.writeVarInt(Math.max(0, p.odnowaSekund()));
    }

    /** Jeden gracz z listy: nick, obrażenia i udział w %. */
    public record Uczestnik(String nick, int obrazenia, int procent) {
    }
}
