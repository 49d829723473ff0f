/*
 * Without Minecraft's equals and hashCode over name, type and value range, two of these properties
 * are equal only when identical.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/** Stand-in for Minecraft 1.21.1's IntProperty (intermediary class_2758): the integers min..max. */
public class class_2758 extends class_2769<Integer> {
    public final int field_37655; // min
    public final int field_37656; // max
    private final List<Integer> values;

    protected class_2758(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0) throw new IllegalArgumentException("Min value of " + name + " must be 0 or greater");
        if (max <= min) throw new IllegalArgumentException("Max value of " + name + " must be greater than min (" + min + ")");
        this.field_37655 = min;
        this.field_37656 = max;
        List<Integer> all = new ArrayList<>();
        for (int i = min; i <= max; i++) all.add(i);
        this.values = List.copyOf(all);
    }

    public static class_2758 method_11867(String name, int min, int max) {
        return new class_2758(name, min, max);
    }

    @Override
    public Collection<Integer> method_11898() {
        return values;
    }

    @Override
    public String method_11901(Integer value) {
        return value.toString();
    }

    @Override
    public Optional<Integer> method_11900(String text) {
        try {
            int v = Integer.parseInt(text);
            return v >= field_37655 && v <= field_37656 ? Optional.of(v) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
