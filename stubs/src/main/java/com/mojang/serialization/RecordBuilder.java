package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Replacement for DataFixerUpper's RecordBuilder: collects the fields of a map being encoded,
 * and any errors met on the way, then merges them into a prefix value.
 */
public class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<String, T> fields = new LinkedHashMap<>();
    private String errors;          // null while no field failed

    public RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.resultOrPartial(this::addError).ifPresent(v -> fields.put(key, v));
        return this;
    }

    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
        result.error().ifPresent(e -> addError(e.message()));
        return this;
    }

    private void addError(String message) {
        errors = errors == null ? message : errors + "; " + message;
    }

    /** Merges the collected fields into prefix (a map, or empty). */
    public DataResult<T> build(T prefix) {
        // An empty prefix becomes an empty map, so a record without fields still encodes as {}.
        DataResult<T> merged = DataResult.success(java.util.Objects.equals(prefix, ops.empty())
                ? ops.createMap(java.util.stream.Stream.empty()) : prefix);
        for (Map.Entry<String, T> e : fields.entrySet()) {
            merged = merged.flatMap(m -> ops.mergeToMap(m, ops.createString(e.getKey()), e.getValue()));
        }
        if (errors != null) {
            String msg = errors;
            Supplier<String> s = () -> msg;
            return merged.result().map(v -> DataResult.error(s, v)).orElse(DataResult.error(s));
        }
        return merged;
    }
}
