package talrivo.client.gui;

/** Wiersz w oknie działek: x, z, ilość i cena. */
record Wiersz(int x, int z, int ile, long cena) {
}
