package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's TypedActionResult (intermediary class_1271): an ActionResult
 * carrying a value (the stack left in hand after Item.use).
 */
public class class_1271<T> {
    private final class_1269 result;
    private final T value;

    public class_1271(class_1269 result, T value) {
        this.result = result;
        this.value = value;
    }

    /** getResult */
    public class_1269 method_5467() {
        return result;
    }

    /** getValue */
    public T method_5466() {
        return value;
    }

    /** success(value). */
    public static <T> class_1271<T> method_22427(T value) {
        return new class_1271<>(class_1269.field_5812, value);
    }

    /** consume(value). */
    public static <T> class_1271<T> method_22428(T value) {
        return new class_1271<>(class_1269.field_21466, value);
    }

    /** pass(value). */
    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>(class_1269.field_5811, value);
    }

    /** fail(value). */
    public static <T> class_1271<T> method_22431(T value) {
        return new class_1271<>(class_1269.field_5814, value);
    }

    /** success(value, swingHand). */
    public static <T> class_1271<T> method_29237(T value, boolean swingHand) {
        return swingHand ? method_22427(value) : method_22428(value);
    }
}
