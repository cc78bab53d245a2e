// Stand-in for Minecraft's Language: the en_us.json of each mod on the class path; vanilla keys fall back to their
// title-cased path, since the game's own language files are not here.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.ModList;

public final class Language {
    private static Map<String, String> table;

    private Language() {}

    /**
     * Static and filled once on the first call here; Minecraft's Language is an instance reached
     * through getInstance and reloaded with resources.
     */
    public static synchronized String get(String key) {
        if (table == null) {
            table = new HashMap<>();
            for (String mod : ModList.get().ids()) {
                URL url = Language.class.getClassLoader().getResource("assets/" + mod + "/lang/en_us.json");
                if (url == null) continue;
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    json.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
            }
        }
        String value = table.get(key);
        if (value != null) return value;
        String[] parts = key.split("\\.");
        if (parts.length == 3 && parts[1].equals("minecraft")) {
            StringBuilder name = new StringBuilder();
            for (String word : parts[2].split("_")) name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            return name.toString();
        }
        return key;
    }
}
