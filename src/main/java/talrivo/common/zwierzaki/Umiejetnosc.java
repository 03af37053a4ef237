/*
 * Lists each combat skill a species can have, pairing a display name with a one-line description
 * of its effect. WalkaZasady reads both through Gatunek.umiejetnosc(), and falls back to a generic
 * label and an empty description when the species is null. The enum holds only text. The seconds
 * and effects quoted in the descriptions are not computed or enforced here, so editing a
 * description changes what players read but not how a fight plays.
 */
package talrivo.common.zwierzaki;

public enum Umiejetnosc {
    /**
     * Each constant takes the name first and the description second; swapping them would show the
     * description where a short title is expected.
     */
    SERIA_DZIOBNIEC("Seria dziobnięć", "cztery szybkie dziobnięcia jedno po drugim"),
    TARAN("Taran", "mocne uderzenie, które ogłusza"),
    KOPNIECIE("Kopnięcie z wyskoku", "bardzo mocny cios, którego nie da się uniknąć"),
    ZWOD("Zwód", "przez 3 s unika pierwszego ciosu i od razu oddaje"),
    JAD("Jadowite ugryzienie", "ugryzienie z trucizną na 5 s"),
    ISKRY("Iskry miedzi", "cios iskrami nie do uniknięcia, krótko ogłusza"),
    WELNA("Wełniana kołdra", "przez 2 s przyjmuje ciosy na wełnę i trochę się leczy"),
    LEPKI_JEZYK("Lepki język", "cios językiem nie do uniknięcia, krótko ogłusza"),
    KOLCE("Kolczasta kulka", "przez 4 s każdy cios przeciwnika rani też jego"),
    BAMBUS("Bambusowa przekąska", "zjada bambus i leczy sporo życia"),
    SLIZG("Ślizg na brzuchu", "mocny cios nie do uniknięcia, ogłusza"),
    CICHY_LOT("Cichy lot", "pewne trafienie krytyczne z góry, nie do uniknięcia"),
    PLOMIENNE_PIORA("Płomienne pióra", "cios, który podpala na 5 s"),
    REGENERACJA("Regeneracja", "przez 6 s odrasta mu życie"),
    SZARZA("Szarża rogami", "potężne uderzenie rogami nie do uniknięcia, ogłusza"),
    PIESC("Miedziana pięść", "potężny cios nie do uniknięcia, ogłusza"),
    PRZENIKANIE("Przenikanie", "straszy przeciwnika, a przez 2 s ciosy przez niego przelatują"),
    OGNISTY_ODDECH("Ognisty oddech", "ogień nie do uniknięcia, podpala na 4 s"),
    POLICZKI("Zapasy z policzków", "zjada zapasy i leczy życie"),
    SKORUPA("Schowany w skorupie", "przez 3 s chowa się w skorupie i przyjmuje ciosy na nią"),
    ZABAWA("Zabawa w gryzienie", "trzy szybkie ugryzienia"),
    SPOKOJ("Spokój kapibary", "zrzuca truciznę, ogień i ogłuszenie, leczy i chwilę się broni"),
    ORZECHY("Grad orzechów", "pięć szybkich rzutów orzechami"),
    KRADZIEZ("Złodziejska łapka", "cios, który kradnie życie — ile zabierze, tyle się wyleczy"),
    PASZCZA("Paszcza skrzyni", "chaps — cios nie do uniknięcia, połowa obrażeń wraca jako życie"),
    ZARODNIKI("Usypiające zarodniki", "zarodniki usypiają przeciwnika nawet przez obronę i lekko trują"),
    ZARAZA("Zaraza", "zaraża: długa trucizna na 7 s"),
    TECZA("Tęczowe uleczenie", "leczy, zrzuca truciznę i ogień, chwilę się broni"),
    DESZCZ_GWIAZD("Deszcz gwiazd", "trzy gwiazdy, których nie da się uniknąć"),
    KRYSZTALY("Kryształowy pancerz", "broni się, a przez 4 s ciosy przeciwnika ranią jego samego"),
    PSIKUS("Cukierek albo psikus", "los: potężny cios, ogłuszenie albo leczenie"),
    SNIEZKA("Śnieżka", "cios, po którym przeciwnik przez 3 s bije wolniej — śnieg klei się i przez obronę"),
    PREZENT("Prezent", "rozpakowuje prezent i przez 2 s bije dużo szybciej"),
    PLUSK("Plusk", "ochlapuje przeciwnika — przez 2 s bije on wolniej"),
    PLUCIE("Plucie alpaki", "celna plwocina nie do uniknięcia; oślepiony przeciwnik pudłuje następny cios"),
    SUS("Sus jelonka", "przez 2 s ciosy przelatują obok, a potem kopnięcie tylnymi nie do uniknięcia"),
    KLASKANIE("Klaskanie płetwami", "klaszcze: trochę się leczy, a zdezorientowany przeciwnik chwilę stoi"),
    DRZEMKA("Drzemka na eukaliptusie", "ucina sobie drzemkę: przez chwilę nie bije, ale broni się i leczy życie"),
    JAD_OSTROGI("Jad ostrogi", "cios ostrogą nie do uniknięcia: długa trucizna i spowolnienie");

    /**
     * Both strings are fixed at construction and never change, so every lookup of a constant
     * returns the same text.
     */
    private final String nazwa;
    private final String opis;

    /**
     * Enum constructors run once per constant when the class loads; both arguments here are
     * literals, so neither is ever null.
     */
    Umiejetnosc(String nazwa, String opis) {
        this.nazwa = nazwa;
        this.opis = opis;
    }

    /**
     * Each accessor returns its field unchanged, in the Polish wording written in the constant
     * list, with no formatting applied.
     */
    public String nazwa() { return nazwa; }
    public String opis() { return opis; }
}
