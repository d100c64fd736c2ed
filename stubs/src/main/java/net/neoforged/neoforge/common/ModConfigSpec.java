// Stand-in for NeoForge 21.1 (not served here): config specification and its typed values.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final Map<List<String>, ConfigValue<?>> values;
    private final Map<List<String>, String> comments;

    private ModConfigSpec(Map<List<String>, ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
    }

    // Sets every value from the TOML file (a missing or invalid entry gives the default); a missing file is first written with comments and defaults.
    @Override
    public void load(Path file) {
        try {
            if (Files.notExists(file)) {
                CommentedConfig config = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
                values.forEach((path, v) -> config.set(path, v.getDefault() instanceof Enum<?> e ? e.name() : v.getDefault()));
                comments.forEach(config::setComment);
                Files.createDirectories(file.getParent());
                new TomlWriter().write(config, file, WritingMode.REPLACE_ATOMIC);
            }
            Config config = new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR);
            values.forEach((path, v) -> v.read(config.get(path)));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the config " + file, e);
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Map<List<String>, ConfigValue<?>> values = new LinkedHashMap<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String path) {
            currentPath.add(path);
            if (comment != null) comments.put(List.copyOf(currentPath), " " + comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.put(value.getPath(), value);
            if (comment != null) comments.put(value.getPath(), " " + comment);
            comment = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return List.copyOf(path);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue value = add(new IntValue(path(path), defaultValue));
            value.valid = v -> v >= min && v <= max;
            return value;
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path(path), defaultValue));
        }

        public ModConfigSpec build() { return new ModConfigSpec(values, comments); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private T value;
        Predicate<T> valid = v -> true;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public List<String> getPath() { return path; }

        /**
         * Before load this returns the default here, while NeoForge throws an
         * IllegalStateException when the config is not loaded yet.
         */
        @Override
        public T get() { return value; }

        public T getDefault() { return defaultValue; }

        /**
         * Only the in-memory value changes here; NeoForge also puts it into the loaded config,
         * which save then writes to the file.
         */
        public void set(T value) { this.value = value; }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void read(Object raw) {
            Class<?> type = defaultValue instanceof Enum<?> e ? e.getDeclaringClass() : defaultValue.getClass();
            Object v = raw instanceof Number n && type == Integer.class ? (Object) n.intValue()
                    : raw instanceof Number n && type == Double.class ? (Object) n.doubleValue()
                    : raw instanceof String s && type.isEnum() && Arrays.stream(type.getEnumConstants()).anyMatch(c -> ((Enum<?>) c).name().equals(s))
                    ? Enum.valueOf((Class) type, s) : raw;
            value = type.isInstance(v) && valid.test((T) v) ? (T) v : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue) { super(path, defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue) { super(path, defaultValue); }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue) { super(path, defaultValue); }
    }
}
