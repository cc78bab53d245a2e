package com.selrinia;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.server.Main;

/** Runs the stand-in host's console on a world folder, as the README's start command does, and returns what it printed. */
public final class Host {
    private Host() {}

    public static String run(Path world, String... lines) {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            Main.run(world, new BufferedReader(new StringReader(String.join("\n", lines))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            System.setOut(original);
        }
        String text = out.toString(StandardCharsets.UTF_8);
        original.print(text);
        return text;
    }

    public static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A world data pack that adds the given rewards (name, json) and disables every reward the mod ships. */
    public static void onlyRewards(Path world, String... rewards) {
        Path pack = world.resolve("datapacks/test/data/ultimate_lucky_blocks/ulb_rewards");
        try (Stream<Path> shipped = Files.list(Path.of("src/main/resources/data/ultimate_lucky_blocks/ulb_rewards"))) {
            shipped.forEach(f -> write(pack.resolve(f.getFileName()), "{\"enabled\": false}"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (int i = 0; i < rewards.length; i += 2) write(pack.resolve(rewards[i] + ".json"), rewards[i + 1]);
    }

    /** Sets one value in the world's server config, which the host writes at the first start. */
    public static void config(Path world, String key, String value) {
        Path file = world.resolve("serverconfig/ultimate_lucky_blocks-server.toml");
        if (!Files.exists(file)) run(world);
        try {
            write(file, Files.readString(file).replaceAll("(?m)^" + key + " = .*$", key + " = " + value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
