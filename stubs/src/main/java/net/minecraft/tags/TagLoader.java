// Stand-in for Minecraft 1.21.1 (not served here): tag contents, vanilla ones bound in code, the rest read from data/<ns>/tags/.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public class TagLoader {
    private static final Map<TagKey<?>, Set<ResourceLocation>> BOUND = new HashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new HashMap<>();

    public static synchronized void bind(TagKey<?> tag, String... ids) {
        for (String id : ids) BOUND.computeIfAbsent(tag, t -> new HashSet<>()).add(ResourceLocation.parse(id));
        RESOLVED.clear();
    }

    public static synchronized boolean contains(TagKey<?> tag, ResourceLocation id) {
        return RESOLVED.computeIfAbsent(tag, t -> collect(t, new HashSet<>(), new HashSet<>())).contains(id);
    }

    private static Set<ResourceLocation> collect(TagKey<?> tag, Set<ResourceLocation> out, Set<TagKey<?>> seen) {
        if (!seen.add(tag)) return out;
        out.addAll(BOUND.getOrDefault(tag, Set.of()));
        String path = "data/" + tag.location().getNamespace() + "/" + Registries.tagsDirPath(tag.registry()) + "/" + tag.location().getPath() + ".json";
        try {
            for (URL url : java.util.Collections.list(TagLoader.class.getClassLoader().getResources(path)))
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    // This stub merges every matching file on the classpath and ignores both the
                    // replace flag and each entry's required flag, which Minecraft honours.
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        // A referenced tag with no file adds nothing here, where Minecraft reports
                        // the missing reference.
                        if (entry.startsWith("#")) collect(new TagKey<>(tag.registry(), ResourceLocation.parse(entry.substring(1))), out, seen);
                        else out.add(ResourceLocation.parse(entry));
                    }
                }
        } catch (Exception e) {
            throw new IllegalStateException("Couldn't read tag " + tag + " from " + path, e);
        }
        return out;
    }
}
