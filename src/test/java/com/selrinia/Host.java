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
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.server.Main;

/** Runs the stand-in host's console on a world folder, as the README's start command does, and returns what it printed. */
public final class Host {
    private Host() {}

    /** A line's {type} becomes the id of the last entity of that type that `entities` listed so far; {token}, its session. */
    public static String run(Path world, String... lines) {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        Iterator<String> next = List.of(lines).iterator();
        try {
            Main.run(world, new BufferedReader(new StringReader("")) {
                @Override public String readLine() {
                    if (!next.hasNext()) return null;
                    return Pattern.compile("\\{(\\w+)}").matcher(next.next()).replaceAll(m -> {
                        String key = m.group(1).equals("token") ? "ulb_temp:(\\w+)" : "#(\\d+) minecraft:" + m.group(1) + " ";
                        Matcher listed = Pattern.compile(key).matcher(out.toString(StandardCharsets.UTF_8));
                        String id = "?";
                        while (listed.find()) id = listed.group(1);
                        return id;
                    });
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            System.setOut(original);
        }
        String text = out.toString(StandardCharsets.UTF_8);
        original.print(text);
        return text;
    }

    /** Runs the console in a new JVM and kills it, as a crash would, once a line starts with the marker. */
    public static void crash(Path world, String marker, String... lines) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-cp", System.getProperty("java.class.path"),
                "net.minecraft.server.Main", world.toString()).redirectErrorStream(true).start();
        process.getOutputStream().write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().flush();
        try (BufferedReader out = process.inputReader()) {
            for (String line = out.readLine(); line != null && !line.startsWith(marker); line = out.readLine()) System.out.println(line);
        }
        process.destroyForcibly().waitFor();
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
