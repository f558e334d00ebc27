// Stand-in for Minecraft's Language (not the real class): en_us.json strings read from the classpath with gson.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();
    private final Set<String> loadedNamespaces = new HashSet<>();

    public static Language getInstance() { return INSTANCE; }

    /** Host: merges assets/<namespace>/lang/en_us.json (every copy on the classpath) once. */
    public synchronized void loadNamespace(String namespace) {
        if (!loadedNamespaces.add(namespace)) return;
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = Language.class.getClassLoader();
            Enumeration<URL> urls = cl.getResources("assets/" + namespace + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : obj.entrySet()) strings.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the " + namespace + " language file", e);
        }
    }

    private synchronized String lookup(String key) {
        String v = strings.get(key);
        if (v != null) return v;
        // Keys name their namespace as one of their segments (item.minecoin.x, itemGroup.minecoin).
        for (String seg : key.split("\\.")) {
            if (!seg.isEmpty() && seg.chars().allMatch(ch -> (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9') || ch == '_' || ch == '-')) {
                if (!loadedNamespaces.contains(seg)) {
                    loadNamespace(seg);
                    v = strings.get(key);
                    if (v != null) return v;
                }
            }
        }
        return null;
    }

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public String getOrDefault(String key, String fallback) {
        String v = lookup(key);
        if (v != null) return v;
        // Vanilla names are not shipped here: "item.minecraft.gold_nugget" reads "Gold Nugget".
        if (key.startsWith("item.minecraft.") || key.startsWith("block.minecraft.")) {
            // Minecraft returns the fallback when a key is missing; this stub instead title-cases
            // the words after the namespace, splitting on underscores.
            StringBuilder sb = new StringBuilder();
            for (String w : key.substring(key.indexOf("minecraft.") + 10).split("_")) {
                if (w.isEmpty()) continue;
                if (sb.length() > 0) sb.append(' ');
                sb.append(w.substring(0, 1).toUpperCase(Locale.ROOT)).append(w.substring(1));
            }
            return sb.toString();
        }
        return fallback;
    }
}
