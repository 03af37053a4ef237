// Plain stand-in for the game's net.minecraft.client.multiplayer.ServerList: the saved servers, one "name<TAB>ip" line each in servers.txt.
package net.minecraft.client.multiplayer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class ServerList {
    private final Path file;
    private final List<ServerData> servers = new ArrayList<>();

    public ServerList(Minecraft client) {
        // Plain text here, where the game keeps its list as NBT in servers.dat.
        this.file = client.gameDirectory.toPath().resolve("servers.txt");
    }

    public void load() {
        servers.clear();
        if (!Files.exists(file)) return;
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                int tab = line.indexOf('\t');
                if (tab >= 0) servers.add(new ServerData(line.substring(0, tab), line.substring(tab + 1), ServerData.Type.OTHER));
            }
        } catch (IOException e) {
            // A read failure is thrown here; the game logs it and leaves the list empty.
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        for (ServerData s : servers) lines.add(s.name + "\t" + s.ip);
        try {
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int size() {
        return servers.size();
    }

    public ServerData get(int i) {
        return servers.get(i);
    }
}
