package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Box (intermediary class_238): an axis-aligned box of doubles. */
public class class_238 {
    public final double field_1323; // minX
    public final double field_1322; // minY
    public final double field_1321; // minZ
    public final double field_1320; // maxX
    public final double field_1325; // maxY
    public final double field_1324; // maxZ

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_1323 = Math.min(x1, x2);
        this.field_1322 = Math.min(y1, y2);
        this.field_1321 = Math.min(z1, z2);
        this.field_1320 = Math.max(x1, x2);
        this.field_1325 = Math.max(y1, y2);
        this.field_1324 = Math.max(z1, z2);
    }

    /** The unit cube of a block position. */
    public class_238(class_2338 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
    }

    public class_238 method_1014(double v) {
        return method_1009(v, v, v);
    }

    public class_238 method_1009(double x, double y, double z) {
        return new class_238(field_1323 - x, field_1322 - y, field_1321 - z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    public class_238 method_989(double x, double y, double z) {
        return new class_238(field_1323 + x, field_1322 + y, field_1321 + z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    public class_238 method_997(class_243 v) {
        return method_989(v.field_1352, v.field_1351, v.field_1350);
    }

    public boolean method_994(class_238 o) {
        return field_1323 < o.field_1320 && field_1320 > o.field_1323
                && field_1322 < o.field_1325 && field_1325 > o.field_1322
                && field_1321 < o.field_1324 && field_1324 > o.field_1321;
    }

    /**
     * Coordinates are compared with ==, so 0.0 and -0.0 match and NaN never matches, unlike the
     * game's Box, which compares each coordinate with Double.compare.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_238 b && b.field_1323 == field_1323 && b.field_1322 == field_1322
                && b.field_1321 == field_1321 && b.field_1320 == field_1320 && b.field_1325 == field_1325
                && b.field_1324 == field_1324;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(field_1323, field_1322, field_1321, field_1320, field_1325, field_1324);
    }

    @Override
    public String toString() {
        return "AABB[" + field_1323 + ", " + field_1322 + ", " + field_1321 + "] -> ["
                + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
    }
}
