/*
 * Loads the client's saved server list, rewrites every entry whose host is the old domain or one
 * of its subdomains to the current domain while keeping any port, and writes the list back only
 * when at least one entry changed. Any runtime failure is logged and reported as zero rewritten
 * entries.
 */
package talrivo.client.gateway;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;

/**
 * Przepisuje wpisy listy serwerów z dawnej domeny na obecną.
 */
public final class DawnaDomena {

	private DawnaDomena() {
	}

	/** Ile wpisów przepisano. */
	public static int przepiszListeSerwerow(Minecraft klient) {
		try {
			ServerList lista = new ServerList(klient);
			lista.load();
			int zmienione = 0;
			for (int i = 0; i < lista.size(); i++) {
				ServerData wpis = lista.get(i);
				String nowy = AdresSerwera.nowyWpis(wpis.ip);
				// nowyWpis returns the entry itself when its host is not the old domain, so the
				// equality check filters those out; a null address comes back null and is skipped.
				if (nowy != null && !nowy.equals(wpis.ip)) {
					wpis.ip = nowy;
					zmienione++;
				}
			}
			if (zmienione > 0) {
				lista.save();
				System.out.println("[TalriVo] Lista serwerów: " + zmienione
					+ " wpis(y) stary-serwer.example → nowy-serwer.example.");
			}
			return zmienione;
		} catch (RuntimeException wyjatek) {
			// Błąd przy liście serwerów nie przerywa gry.
			System.err.println("[TalriVo] Nie udało się przepisać listy serwerów: " + wyjatek.getMessage());
			return 0;
		}
	}

}
