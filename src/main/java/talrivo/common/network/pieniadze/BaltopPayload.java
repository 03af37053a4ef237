/*
 * Builds the talrivo:baltop payload: a list of ranked entries (miejsce, nick, saldo) plus the
 * receiver's own place and balance, an account count and a total. The codec caps the list at MAKS
 * entries on both write and read, writes the count before the entries, then appends the four
 * trailing fields. procent and procentTekst turn a balance and the total into a share for display.
 */
package talrivo.common.network.pieniadze;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Ranking sald graczy. */
public record BaltopPayload(List<Wpis> wpisy, int mojeMiejsce, long mojeSaldo, int kont,
                            long suma)
        implements CustomPacketPayload {

    public record Wpis(int miejsce, String nick, long saldo) { }

    /** Ochrona kabla: maksymalna liczba wpisów w paczce. */
    public static final int MAKS = 100;

    public static final Type<BaltopPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "baltop"));

    /** Udział w procentach (suma&lt;=0 → 0, bez dzielenia przez zero). */
    public static double procent(long saldo, long suma) {
        // Example: saldo 50 and suma 200 give 50 * 100.0 / 200 = 25.0; the 100.0 makes the math
        // floating point, so small shares don't truncate to 0.
        return suma <= 0 ? 0d : saldo * 100.0 / suma;
    }

    /** Procent gotowy do wyświetlenia; przy dodatnim saldzie i udziale
     *  poniżej 0,05% zwraca "<0,1%" zamiast zera. */
    public static String procentTekst(long saldo, long suma) {
        double p = procent(saldo, suma);
        // Saldo 1 of suma 10000 gives 0.01, which would print as 0,0%, so <0,1% is returned
        // instead; saldo 0 still prints 0,0%.
        if (saldo > 0 && p < 0.05d) return "<0,1%";
        // The Polish locale uses a comma as decimal separator, so 25.0 prints as 25,0%.
        return String.format(Locale.forLanguageTag("pl"), "%.1f%%", p);
    }

    public static final StreamCodec<FriendlyByteBuf, BaltopPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // Trimming before the count is written keeps the count equal to the number
                        // of entries that follow it.
                        var wpisy = p.wpisy().size() > MAKS
                                ? p.wpisy().subList(0, MAKS) : p.wpisy();
                        buf.writeVarInt(wpisy.size());
                        for (Wpis w : wpisy) {
                            buf.writeVarInt(w.miejsce());
                            // The 32-character cap must match the readUtf(32) on the reading side.
                            buf.writeUtf(w.nick(), 32);
                            buf.writeVarLong(w.saldo());
                        }
                        buf.writeVarInt(p.mojeMiejsce());
                        buf.writeVarLong(p.mojeSaldo());
                        buf.writeVarInt(p.kont());
                        buf.writeVarLong(p.suma());
                    },
                    buf -> {
                        int ile = Math.min(buf.readVarInt(), MAKS);
                        List<Wpis> wpisy = new ArrayList<>(ile);
                        for (int i = 0; i < ile; i++) {
                            wpisy.add(new Wpis(buf.readVarInt(), buf.readUtf(32),
                                    buf.readVarLong()));
                        }
                        return new BaltopPayload(wpisy, buf.readVarInt(), buf.readVarLong(),
                                buf.readVarInt(), buf.readVarLong());
                    });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
