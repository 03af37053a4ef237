/*
 * Carries a casino request made of an action name from the constants below, a string id and an
 * amount, written in declaration order by STREAM_CODEC.
 */
package talrivo.common.network.kasyno;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Akcja w kasynie: {@code akcja} to jedna ze stałych poniżej, {@code id} i {@code kwota}
 * to jej parametry.
 */
public record KasynoAkcjaPayload(String akcja, String id, long kwota) implements CustomPacketPayload {

    // OGÓLNE
    public static final String ODSWIEZ = "odswiez";
    public static final String ZAMKNIJ = "zamknij";

    // RULETKA
    public static final String RULETKA = "ruletka";

    // AUTOMAT
    public static final String BANDYTA = "bandyta";

    // KOSTKI
    public static final String KOSCI = "kosci";

    // BLACKJACK
    public static final String BJ_START   = "bj_start";
    /**
     * The blackjack actions share a bj_ prefix. The longest name, bj_podzial, is 10 characters,
     * well within the 32-character limit on akcja.
     */
    public static final String BJ_DOBIERZ = "bj_dobierz";
    public static final String BJ_STOJ    = "bj_stoj";
    public static final String BJ_DUBEL   = "bj_dubel";
    public static final String BJ_PODZIAL = "bj_podzial";

    // LOTERIA
    public static final String LOTERIA = "loteria";

    public static final Type<KasynoAkcjaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "kasyno_akcja"));

    /**
     * The limits are 32 characters for the action and 1024 for the id, and reading applies the
     * same caps. An action name longer than 32 characters could not be encoded.
     */
    public static final StreamCodec<FriendlyByteBuf, KasynoAkcjaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeUtf(p.akcja(), 32);
                        buf.writeUtf(p.id(), 1024);
                        // kwota is a VarLong: 100 takes one byte and 1,000 takes two, while any
                        // negative amount takes ten.
                        buf.writeVarLong(p.kwota());
                    },
                    buf -> new KasynoAkcjaPayload(buf.readUtf(32), buf.readUtf(1024), buf.readVarLong())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
