// Stand-in for NeoForge's config spec: ranged double values kept in a TOML file through NightConfig.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<DoubleValue> values;

    private ModConfigSpec(List<DoubleValue> values) {
        this.values = values;
    }

    /**
     * Reads the file; a missing value is written with its default and comment, and a value out of
     * its range is corrected to the nearest bound.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().build()) {
            config.load();
            for (DoubleValue value : values) {
                Object read = config.get(value.path);
                value.value = read instanceof Number number
                        ? Math.min(Math.max(number.doubleValue(), value.min), value.max)
                        : value.defaultValue;
                config.set(value.path, value.value);
                config.setComment(value.path, value.comment);
            }
            config.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<DoubleValue> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(name);
            DoubleValue value = new DoubleValue(valuePath, comment, defaultValue, min, max);
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class DoubleValue implements Supplier<Double> {
        private final List<String> path;
        private final String comment;
        private final double defaultValue;
        private final double min;
        private final double max;
        private double value;

        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        /**
         * Before load this gives the default value, where NeoForge's get throws
         * IllegalStateException because the config is not loaded yet.
         */
        @Override
        public Double get() {
            return value;
        }
    }
}
