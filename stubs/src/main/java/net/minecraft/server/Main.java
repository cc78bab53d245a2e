// Stand-in for Minecraft's start: loads the mods once per JVM, starts the server on a world folder (default run/),
// lets Steve join and reads console lines until `stop` or the end of input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.neoforged.fml.loading.ModLoader;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws IOException {
        run(Path.of(args.length > 0 ? args[0] : "run"), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public static void run(Path worldDir, BufferedReader input) throws IOException {
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer(worldDir);
        server.start();
        Console console = new Console(server);
        String line;
        while ((line = input.readLine()) != null) {
            line = line.stripLeading();
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            if (line.strip().equals("stop")) break;
            try { console.run(server.getPlayerList().getPlayerByName("Steve"), line); }
            catch (RuntimeException e) { System.out.println("error: " + e); org.slf4j.LoggerFactory.getLogger(Main.class).error("Console line failed: {}", line, e); }
            server.runTasks();
        }
        server.stop();
    }
}
