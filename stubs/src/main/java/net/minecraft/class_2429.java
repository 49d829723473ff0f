package net.minecraft;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for Minecraft 1.21.1's ConnectingBlock (intermediary class_2429): a block with one boolean
 * connection property per side.
 */
public abstract class class_2429 extends class_2248 {
    public static final class_2746 field_11332 = class_2741.field_12489; // NORTH
    public static final class_2746 field_11335 = class_2741.field_12487; // EAST
    public static final class_2746 field_11331 = class_2741.field_12540; // SOUTH
    public static final class_2746 field_11328 = class_2741.field_12527; // WEST
    public static final class_2746 field_11327 = class_2741.field_12519; // UP
    public static final class_2746 field_11330 = class_2741.field_12546; // DOWN
    /** The connection property of each side, in Direction order. */
    public static final Map<class_2350, class_2746> field_11329;

    static {
        Map<class_2350, class_2746> m = new EnumMap<>(class_2350.class);
        m.put(class_2350.field_11043, field_11332);
        m.put(class_2350.field_11034, field_11335);
        m.put(class_2350.field_11035, field_11331);
        m.put(class_2350.field_11039, field_11328);
        m.put(class_2350.field_11036, field_11327);
        m.put(class_2350.field_11033, field_11330);
        field_11329 = Collections.unmodifiableMap(m);
    }

    protected class_2429(class_4970.class_2251 settings) {
        super(settings);
    }
}
