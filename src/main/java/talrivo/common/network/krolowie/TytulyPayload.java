/*
 * Carries a list of entries, each a nick with its titles. The writer sends at most the first 256
 * entries. The reader keeps at most 256 entries and 16 titles per entry, and returns unmodifiable
 * lists.
 */
package talrivo.common.network.krolowie;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Lista tytułów graczy (nick + tytuły). Odczyt przycina do 256 wpisów
 * i 16 tytułów na gracza.
 */
public record TytulyPayload(List<Wpis> wpisy) implements CustomPacketPayload {

    public static final Type<TytulyPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "tytuly"));

    public static final StreamCodec<FriendlyByteBuf, TytulyPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // Entries past the 256th are dropped before sending, and the count written matches
                // the sublist so the reader's loop lines up. With 300 entries, 256 are sent and 44
                // are lost.
                int ile = Math.min(p.wpisy.size(), 256);
                buf.writeVarInt(ile);
                for (Wpis w : p.wpisy.subList(0, ile)) {
                    // Nicks are limited to 32 characters and titles to 64. writeUtf fails on a
                    // longer string rather than cutting it, and the reader uses the same limits.
                    buf.writeUtf(w.nick, 32);
                    // The title count is not capped on write, so every title is sent; the cap of
                    // 16 applies only when reading.
                    buf.writeVarInt(w.tytuly.size());
                    for (String t : w.tytuly) {
                        buf.writeUtf(t, 64);
                    }
                }
            },
            buf -> {
                // This matches the writer's cap of 256 entries.
                int ile = Math.min(buf.readVarInt(), 256);
                List<Wpis> wpisy = new ArrayList<>(ile);
                for (int i = 0; i < ile; i++) {
                    String nick = buf.readUtf(32);
                    // Titles per player are capped at 16; any further titles are read and skipped.
                    int tytulowWszystkich = buf.readVarInt();
                    int tytulow = Math.min(tytulowWszystkich, 16);
                    List<String> tytuly = new ArrayList<>(tytulow);
                    // With 20 titles, all 20 strings are consumed so the next nick starts at the
                    // right byte, and only the first 16 are kept.
                    for (int k = 0; k < tytulowWszystkich; k++) {
                        String t = buf.readUtf(64);
                        if (k < tytulow) {
                            tytuly.add(t);
                        }
                    }
                    // List.copyOf makes each title list, and later the outer list, unmodifiable.
                    wpisy.add(new Wpis(nick, List.copyOf(tytuly)));
                }
                return new TytulyPayload(List.copyOf(wpisy));
            });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Tytuły jednego gracza (nick + lista tytułów). */
    public record Wpis(String nick, List<String> tytuly) {
    }
}
