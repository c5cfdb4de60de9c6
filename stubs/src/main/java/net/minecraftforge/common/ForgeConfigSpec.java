// Stand-in for net.minecraftforge.common.ForgeConfigSpec: config values with defaults, TOML load/save
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.tomlj.TomlParseResult;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    /**
     * Gives a flat list in definition order, while Forge's getValues returns a nested config keyed
     * by path.
     */
    public List<ConfigValue<?>> getValues() {
        return Collections.unmodifiableList(values);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public Path getFile() {
        return file;
    }

    /**
     * Forge has no such method and loads specs through its own config handling; here a missing
     * file keeps every default, and the file is rewritten at the end.
     */
    public void load(Path path) {
        file = path;
        if (Files.exists(path)) {
            try {
                TomlParseResult toml = Toml.parse(path);
                for (ConfigValue<?> v : values) v.load(toml.get(v.path));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        loaded = true;
        save();
    }

    public void save() {
        if (file == null) return;
        StringBuilder sb = new StringBuilder();
        List<String> section = List.of();
        for (ConfigValue<?> v : values) {
            List<String> sec = v.path.subList(0, v.path.size() - 1);
            if (!sec.equals(section)) {
                section = sec;
                sb.append('\n').append('[').append(String.join(".", sec)).append("]\n");
            }
            if (v.comment != null) {
                for (String line : v.comment.split("\n")) sb.append("#").append(line).append('\n');
            }
            sb.append(v.path.get(v.path.size() - 1)).append(" = ").append(toToml(v.get())).append('\n');
        }
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            Files.writeString(file, sb.toString().trim() + "\n");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String toToml(Object value) {
        if (value instanceof String || value instanceof Enum<?>) {
            return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        if (value instanceof List<?> list) {
            List<String> parts = new ArrayList<>();
            for (Object o : list) parts.add(toToml(o));
            return "[" + String.join(", ", parts) + "]";
        }
        return String.valueOf(value);
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String text) {
            comment = text;
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /**
         * Ignored here, while Forge keeps the key for the next defined value.
         */
        public Builder translation(String key) {
            return this;
        }

        /**
         * Ignored here, while Forge marks the next defined value as needing a world restart.
         */
        public Builder worldRestart() {
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            // A pending comment is dropped here, whereas Forge keeps a comment given before push
            // as the comment of the new section.
            comment = null;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + currentPath.size() + " exist");
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.addAll(Arrays.asList(name.split("\\.")));
            return p;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path(path), defaultValue, o -> o != null && defaultValue.getClass().isInstance(o)));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(path(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path(path), defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(path), defaultValue, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(path, defaultValue, elementValidator);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final Predicate<Object> validator;
        String comment;
        ForgeConfigSpec spec;
        T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        public T get() {
            if (spec == null || !spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public void set(T newValue) { // the config file autosaves, as Forge opens it
            value = newValue;
            save();
        }

        public void save() {
            if (spec != null) spec.save();
        }

        /**
         * Empty here, as get reads the field directly, while Forge clears its cached value so the
         * next get reads the config again.
         */
        public void clearCache() {
        }

        @SuppressWarnings("unchecked")
        Object convert(Object raw) {
            if (raw instanceof TomlArray array) return new ArrayList<>(array.toList());
            return raw;
        }

        @SuppressWarnings("unchecked")
        void load(Object raw) {
            Object converted = raw == null ? null : convert(raw);
            value = converted != null && validator.test(converted) ? (T) converted : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
        }

        @Override
        Object convert(Object raw) {
            return raw instanceof Number n && n.longValue() == n.doubleValue() && n.longValue() >= Integer.MIN_VALUE && n.longValue() <= Integer.MAX_VALUE ? (Object) n.intValue() : null;
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, long defaultValue, long min, long max) {
            super(path, defaultValue, o -> o instanceof Long l && l >= min && l <= max);
        }

        @Override
        Object convert(Object raw) {
            return raw instanceof Number n ? (Object) n.longValue() : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, o -> o instanceof Double d && d >= min && d <= max);
        }

        @Override
        Object convert(Object raw) {
            return raw instanceof Number n ? (Object) n.doubleValue() : null;
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue, o -> defaultValue.getDeclaringClass().isInstance(o));
            this.type = defaultValue.getDeclaringClass();
        }

        @Override
        Object convert(Object raw) {
            for (T constant : type.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(String.valueOf(raw))) return constant;
            }
            return null;
        }
    }
}
