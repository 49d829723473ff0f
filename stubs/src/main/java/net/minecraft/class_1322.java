package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's EntityAttributeModifier (intermediary class_1322): an id, an amount
 * and how it is applied.
 */
public record class_1322(class_2960 comp_2447, double comp_2449, class_1323 comp_2450) {
    /** Operation: field_6328 adds the value; the others multiply. */
    public enum class_1323 {
        field_6328,
        field_6330,
        field_6331;
    }
}
