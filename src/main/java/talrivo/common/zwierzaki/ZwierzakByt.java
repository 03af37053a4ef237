/*
 * Defines the pet entity, a silent mob with AI off whose behaviour is set from outside through
 * public fields. An action is an int code started by zacznij, which stores the start tick and the
 * length; postep turns elapsed ticks into 0..1 progress, and zajety tells whether the action still
 * runs. Each tick measures the previous tick's movement, runs the parent update, and then tikLotu
 * eases pitch, roll, flap strength and wing phase toward PostawaLotu targets.
 */
package talrivo.common.zwierzaki;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ZwierzakByt extends Mob {
    public static final int NIC = 0;
    public static final int ROZGLADA = 1;
    public static final int SIADA = 2;
    public static final int DRAPIE = 3;
    public static final int MYJE = 4;
    public static final int WACHA = 5;
    public static final int DZIOBIE = 6;
    public static final int TRZEPOCZE = 7;
    public static final int PRZECIAGA = 8;
    public static final int MACHA = 9;
    public static final int ZIEWA = 10;
    public static final int KRECI = 11;
    public static final int CIESZY = 12;
    public static final int GLASKANY = 13;
    public static final int ATAKUJE = 14;
    public static final int OBERWAL = 15;
    public static final int OGLUSZONY = 16;
    public static final int BRONI = 17;
    public static final int NASLUCHUJE = 18;
    public static final int KICHA = 19;
    public static final int TARZA = 20;
    public static final int GONI_OGON = 21;
    public static final int SLUPEK = 22;
    public static final int TUPIE = 23;
    public static final int DRZEMIE = 24;
    public static final int TANCZY = 25;
    public static final int POLUJE = 26;
    public static final int KOPIE = 27;
    public static final int FIKOLEK = 28;
    public static final int OTRZASA = 29;
    public static final int ZEBRZE = 30;
    public static final int PRZYWIERA = 31;
    public static final int ZWIJA = 32;
    public static final int PETLA = 33;
    public static final int ZIEJE = 34;
    public static final int CZARUJE = 35;
    public static final int STRASZY = 36;
    public static final int KLAPIE = 37;
    public static final int GLOS = 38;
    public static final int LAPIE = 39;
    public static final int DYSZY = 40;
    public static final int UKLON = 41;
    public static final int MOCUJE = 42;
    public static final int PIATKA = 43;
    public static final int BEREK = 44;
    public static final int NA_PLECACH = 45;
    public static final int APORT = 46;
    public static final int PILKA = 47;
    public static final int ODBIJA = 48;
    public static final int LASI_SIE = 49;
    public static final int WYJE = 50;
    public static final int WACHA_KWIAT = 51;
    public static final int PIJE = 52;
    public static final int STRACH = 53;
    public static final int MARTWI_SIE = 54;
    public static final int POKONANY = 55;

    private final Gatunek gatunek;

    /** Aktualna akcja i tik, w którym się zaczęła. */
    public int akcja = NIC;
    /**
     * akcjaDlugosc starts at 1 and zacznij never sets it below 1, so postep never divides by zero.
     */
    public int akcjaOd;
    public int akcjaDlugosc = 1;
    public boolean spi;
    public boolean odpoczywa;

    public boolean plywa;
    /** 0..1: stopień lotu; poniżej 0.01 pochylenie i przechył wygasają. */
    public float lot;
    /** Wygląd lotu, liczony z ruchu. */
    public float pochylenie;
    public float pochylenieO;
    public float przechyl;
    public float przechylO;
    public float fazaSkrzydel;
    public float fazaSkrzydelO;
    /** 0..1: siła machania skrzydłami. */
    public float machanie = PostawaLotu.SPOKOJ.machanie();
    /** -1 bez piłki. */
    public float pilka = -1.0f;
    public float pilkaO = -1.0f;
    public boolean walczy;
    public float przenika;

    /**
     * Sound and AI are switched off and blocksBuilding is cleared, so the pet stays quiet, acts
     * only through outside calls and does not stop block placement.
     */
    public ZwierzakByt(EntityType<? extends ZwierzakByt> typ, Level swiat, Gatunek gatunek) {
        super(typ, swiat);
        this.gatunek = gatunek;
        this.setSilent(true);
        this.setNoAi(true);
        this.blocksBuilding = false;
    }

    /** Głaskać można pustą główną ręką, a w drugiej co najwyżej z totemem. */
    public static boolean mozeGlaskac(Player gracz) {
        ItemStack druga = gracz.getOffhandItem();
        return gracz.getMainHandItem().isEmpty()
                && (druga.isEmpty() || druga.is(Items.TOTEM_OF_UNDYING));
    }

    public Gatunek gatunek() {
        return gatunek;
    }

    @Override
    public void tick() {
        // Movement is measured before super.tick(), which resets xo, yo, zo and yBodyRotO.
        // wrapDegrees keeps the turn within -180..180, so 350 becomes -10.
        double dx = this.getX() - this.xo;
        double dy = this.getY() - this.yo;
        double dz = this.getZ() - this.zo;
        float obrot = Mth.wrapDegrees(this.yBodyRot - this.yBodyRotO);
        super.tick();
        tikLotu(dx, dy, dz, obrot);
    }

    /** Zwierzak nie popycha innych bytów. */
    @Override
    protected void pushEntities() {
    }

    /** Wygładza pochylenie, przechył i skrzydła pod ruch. */
    void tikLotu(double dx, double dy, double dz, float obrot) {
        pochylenieO = pochylenie;
        przechylO = przechyl;
        fazaSkrzydelO = fazaSkrzydel;
        // When the pet is barely flying, pitch and roll are multiplied by 0.7 per tick (10, 7,
        // 4.9) and flap strength drifts back to calm, while the wing phase stops.
        if (lot < 0.01f) {
            pochylenie *= 0.7f;
            przechyl *= 0.7f;
            machanie += (PostawaLotu.SPOKOJ.machanie() - machanie) * 0.1f;
            return;
        }
        // The low 6 bits of the id offset the wave so that pets side by side bob out of step; 0.05
        // per tick gives a period near 126 ticks.
        float fala = Mth.sin((this.tickCount + (this.getId() & 63)) * 0.05f);
        PostawaLotu.Cel cel = PostawaLotu.policz(dx, dy, dz, obrot,
                gatunek.ruch() == Gatunek.Ruch.UNOSI, fala);
        // Each value closes a fixed share of its gap per tick, so pitch 0 moving toward target 20
        // goes to 3.6, then 6.55.
        pochylenie += (cel.pochylenie() - pochylenie) * 0.18f;
        przechyl += (cel.przechyl() - przechyl) * 0.16f;
        machanie += (cel.machanie() - machanie) * 0.1f;
        // Flap strength scales the phase step from 25 to 100 percent: base 0.5, tempo 1 and
        // machanie 0.5 add 0.5 × 0.625 = 0.3125.
        fazaSkrzydel += tempoSkrzydel() * cel.tempo() * (0.25f + 0.75f * machanie);
    }

    /** Podstawowe tempo skrzydeł, po gatunku. */
    float tempoSkrzydel() {
        return switch (gatunek) {
            case SOWKA -> 0.45f;
            case FENIKS -> 1.1f;
            case DUSZEK -> 0.18f;
            default -> 0.5f;
        };
    }

    /** Postęp bieżącej akcji 0..1, z ułamkiem tiku do płynności. */
    public float postep(float czesc) {
        if (akcja == NIC) {
            return 0;
        }
        // The partial tick smooths progress between ticks: an action started at tick 100 with
        // length 20 gives 0.525 at tick 110 plus 0.5.
        return Math.clamp((this.tickCount - akcjaOd + czesc) / Math.max(1, akcjaDlugosc), 0.0f, 1.0f);
    }

    /**
     * Replaces any running action without checking zajety; a length of 0 or less becomes 1.
     */
    public void zacznij(int nowa, int dlugosc) {
        akcja = nowa;
        akcjaOd = this.tickCount;
        akcjaDlugosc = Math.max(1, dlugosc);
    }

    /**
     * A finished action keeps its code in akcja, so this check, not akcja alone, tells that it
     * ended.
     */
    public boolean zajety() {
        return akcja != NIC && this.tickCount - akcjaOd < akcjaDlugosc;
    }
}
