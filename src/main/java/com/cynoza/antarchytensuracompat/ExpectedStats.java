/*
 * Reads, for each entity path, the bundled resource /data/<mod id>/entity_existence/<path>.json
 * with regular expressions and turns it into a Stats record. Each path's result is cached on first
 * request, including a missing file or a failed parse, so every file is read at most once. get is
 * synchronized around that cache.
 */
package com.cynoza.antarchytensuracompat;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the stats (magicule, aura, spiritual health, ability list) the
 * entity_existence datapack file declares for a path, and exposes them in
 * a typed form. The parser is regex-based.
 */
public final class ExpectedStats {

    public record Stats(int spiritualHealth, int minMagicule, int maxMagicule,
                        int minAura, int maxAura, List<String> abilities) {}

    private static final Map<String, Stats> CACHE = new HashMap<>();
    /**
     * Sentinel cached for absent or unreadable files; get compares by identity and returns null
     * for it.
     */
    private static final Stats NONE = new Stats(0, 0, 0, 0, 0, List.of());

    private ExpectedStats() {}

    public static synchronized Stats get(String path) {
        // computeIfAbsent stores NONE as well, so a path with no file is never looked up again.
        Stats stats = CACHE.computeIfAbsent(path, ExpectedStats::load);
        return stats == NONE ? null : stats;
    }

    private static Stats load(String path) {
        try (InputStream in = ExpectedStats.class.getResourceAsStream(
                "/data/" + AntarchyTensuraSkillCompat.MOD_ID + "/entity_existence/" + path + ".json")) {
            if (in == null) return NONE; // cached as absent
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);

            // Missing keys fall back: max_magicule to the min value, min_aura and max_aura to 50,
            // spiritualHealth to 40.
            int minMagicule = intField(json, "min_magicule", 0);
            int maxMagicule = intField(json, "max_magicule", minMagicule);
            int minAura = intField(json, "min_aura", 50);
            int maxAura = intField(json, "max_aura", 50);
            int spiritualHealth = intField(json, "spiritualHealth", 40);

            List<String> abilities = new ArrayList<>();
            // Takes only the first "abilities" array; the lazy match stops at the first closing
            // bracket, and DOTALL lets it span lines.
            Matcher block = Pattern.compile(
                    "\"abilities\"\\s*:\\s*\\[(.*?)\\]", Pattern.DOTALL).matcher(json);
            if (block.find()) {
                // Only quoted strings made of lowercase letters, digits and _ . : / - are kept;
                // other items are skipped silently.
                Matcher item = Pattern.compile("\"([a-z0-9_.:/-]+)\"").matcher(block.group(1));
                while (item.find()) {
                    abilities.add(item.group(1));
                }
            }
            return new Stats(spiritualHealth, minMagicule, maxMagicule, minAura, maxAura, abilities);
        } catch (Exception e) {
            return NONE;
        }
    }

    private static int intField(String json, String key, int fallback) {
        // Matches the first occurrence of the key anywhere in the text and reads unsigned digits
        // only, so 1.5 reads as 1 and a negative value falls back.
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\\d+)").matcher(json);
        return m.find() ? Integer.parseInt(m.group(1)) : fallback;
    }
}
