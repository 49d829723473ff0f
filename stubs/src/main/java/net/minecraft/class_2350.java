package net.minecraft;

import org.joml.Vector3f;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft 1.21.1's Direction (intermediary class_2350): the six block faces in the game's
 * order DOWN, UP, NORTH, SOUTH, WEST, EAST, with axes, offsets and horizontal rotation.
 */
public enum class_2350 implements class_3542 {
    /** DOWN */
    field_11033(0, 1, -1, "down", class_2352.field_11060, class_2351.field_11052, 0, -1, 0),
    /** UP */
    field_11036(1, 0, -1, "up", class_2352.field_11056, class_2351.field_11052, 0, 1, 0),
    /** NORTH */
    field_11043(2, 3, 2, "north", class_2352.field_11060, class_2351.field_11051, 0, 0, -1),
    /** SOUTH */
    field_11035(3, 2, 0, "south", class_2352.field_11056, class_2351.field_11051, 0, 0, 1),
    /** WEST */
    field_11039(4, 5, 1, "west", class_2352.field_11060, class_2351.field_11048, -1, 0, 0),
    /** EAST */
    field_11034(5, 4, 3, "east", class_2352.field_11056, class_2351.field_11048, 1, 0, 0);

    private final int id;
    private final int oppositeId;
    private final int horizontalId;
    private final String name;
    private final class_2352 direction;
    private final class_2351 axis;
    private final class_2382 vector;

    class_2350(int id, int oppositeId, int horizontalId, String name, class_2352 direction, class_2351 axis,
               int dx, int dy, int dz) {
        this.id = id;
        this.oppositeId = oppositeId;
        this.horizontalId = horizontalId;
        this.name = name;
        this.direction = direction;
        this.axis = axis;
        this.vector = new class_2382(dx, dy, dz);
    }

    public int method_10146() { return id; }
    public class_2352 method_10171() { return direction; }
    public class_2351 method_10166() { return axis; }
    public int method_10148() { return vector.method_10263(); }
    public int method_10164() { return vector.method_10264(); }
    public int method_10165() { return vector.method_10260(); }

    public class_2350 method_10153() {
        return values()[oppositeId];
    }

    /** Horizontal angle in degrees: south 0, west 90, north 180, east 270. */
    public float method_10144() {
        return (float) ((horizontalId & 3) * 90);
    }

    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public class_2350 method_10160() {
        return switch (this) {
            case field_11043 -> field_11039;
            case field_11039 -> field_11035;
            case field_11035 -> field_11034;
            case field_11034 -> field_11043;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    public Vector3f method_23955() {
        return new Vector3f(method_10148(), method_10164(), method_10165());
    }

    /** The direction whose unit vector best matches (x, y, z). */
    public static class_2350 method_10147(float x, float y, float z) {
        class_2350 best = field_11043;
        float bestDot = Float.MIN_VALUE;
        for (class_2350 d : values()) {
            float dot = x * d.method_10148() + y * d.method_10164() + z * d.method_10165();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    /** The direction whose unit vector best matches (x, y, z). */
    public static class_2350 method_10142(double x, double y, double z) {
        return method_10147((float) x, (float) y, (float) z);
    }

    /** By lower-case name; null when no direction has that name. */
    public static class_2350 method_10168(String name) {
        if (name == null) return null;
        for (class_2350 d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    public static class_2350 method_10143(int id) {
        // Negative ids wrap with floorMod here, so -1 gives EAST (5). Minecraft takes the absolute
        // value of id % 6, so -1 gives UP (1) there.
        return values()[Math.floorMod(id, 6)];
    }

    /** By horizontal id: 0 south, 1 west, 2 north, 3 east. */
    public static class_2350 method_10139(int horizontalId) {
        // Here floorMod maps -1 to 3, which is east. Minecraft's absolute remainder maps -1 to 1,
        // which is west.
        return switch (Math.floorMod(horizontalId, 4)) {
            case 0 -> field_11035;
            case 1 -> field_11039;
            case 2 -> field_11043;
            default -> field_11034;
        };
    }

    @Override
    public String method_15434() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Stand-in for Direction.Axis (intermediary class_2350$class_2351). */
    public enum class_2351 implements class_3542 {
        /** X */
        field_11048("x"),
        /** Y */
        field_11052("y"),
        /** Z */
        field_11051("z");

        private final String name;

        class_2351(String name) {
            this.name = name;
        }

        @Override
        public String method_15434() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** Stand-in for Direction.AxisDirection (intermediary class_2350$class_2352). */
    public enum class_2352 {
        /** POSITIVE */
        field_11056,
        /** NEGATIVE */
        field_11060
    }

    /** Stand-in for Direction.Type (intermediary class_2350$class_2353): the horizontal faces. */
    public enum class_2353 implements Iterable<class_2350>, Predicate<class_2350> {
        /** HORIZONTAL */
        field_11062(List.of(class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039));

        private final List<class_2350> faces;

        class_2353(List<class_2350> faces) {
            this.faces = faces;
        }

        @Override
        public boolean test(class_2350 d) {
            return d != null && faces.contains(d);
        }

        @Override
        public Iterator<class_2350> iterator() {
            return faces.iterator();
        }
    }
}
