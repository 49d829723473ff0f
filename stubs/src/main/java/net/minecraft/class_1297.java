package net.minecraft;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Minecraft 1.21.1's Entity (intermediary class_1297): something in a world with a position,
 * a box of its width and height around the feet, a facing, a uuid and a removed flag.
 * Stand-in extra: a public setter for the entity's size.
 */
public abstract class class_1297 implements class_5568 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private int id = NEXT_ID.incrementAndGet();
    private class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private float width = 0.6F, height = 1.8F;
    private boolean removed;
    private boolean onGround;
    private boolean sneaking;

    protected class_1297(class_1937 world) {
        this.world = world;
    }

    // ---- identity ----

    /** getId */
    public int method_5628() {
        return id;
    }

    /** setId: a client's copy takes its server entity's id. */
    public void method_5838(int id) {
        this.id = id;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** setUuid */
    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    // ---- world and position ----

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** getX */
    public double method_23317() {
        return x;
    }

    /** getY */
    public double method_23318() {
        return y;
    }

    /** getZ */
    public double method_23321() {
        return z;
    }

    /** getPos */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** getBlockPos */
    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    /** setPosition(x, y, z) */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** refreshPositionAndAngles */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    /** getYaw */
    public float method_36454() {
        return yaw;
    }

    /** setYaw */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** getPitch */
    public float method_36455() {
        return pitch;
    }

    /** setPitch */
    public void method_36457(float pitch) {
        this.pitch = Math.max(-90, Math.min(90, pitch));
    }

    /** Stand-in extra: the size the bounding box is built from. */
    public void setDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** getStandingEyeHeight */
    public float method_5751() {
        return height * 0.85F;
    }

    /** getEyeY */
    public double method_23320() {
        return y + method_5751();
    }

    /** getEyePos */
    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    /** getBoundingBox: width x height, centred on x/z, from the feet up. */
    public class_238 method_5829() {
        double h = width / 2.0;
        return new class_238(x - h, y, z - h, x + h, y + height, z + h);
    }

    /** getRotationVector: the unit look vector from yaw and pitch. */
    public class_243 method_5720() {
        float p = pitch * ((float) Math.PI / 180F);
        float w = -yaw * ((float) Math.PI / 180F);
        double cosW = Math.cos(w), sinW = Math.sin(w), cosP = Math.cos(p), sinP = Math.sin(p);
        return new class_243(sinW * cosP, -sinP, cosW * cosP);
    }

    /** squaredDistanceTo(x, y, z) */
    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** squaredDistanceTo(pos) */
    public double method_5707(class_243 pos) {
        return method_5649(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    /**
     * raycast(maxDistance, tickDelta, includeFluids): steps along the look ray from the eyes and returns a
     * block hit on the first non-air block, or a miss at the ray's end. Blocks count as full cubes.
     */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 from = method_33571();
        class_243 dir = method_5720();
        class_243 to = from.method_1019(dir.method_1021(maxDistance));
        final double step = 0.01;
        class_2338 last = null;
        for (double t = 0; t <= maxDistance; t += step) {
            class_243 p = from.method_1019(dir.method_1021(t));
            class_2338 pos = class_2338.method_49637(p.field_1352, p.field_1351, p.field_1350);
            if (pos.equals(last)) continue;
            class_2338 prev = last;
            last = pos;
            if (!world.method_8320(pos).method_26215()) {
                class_2350 side = prev == null ? class_2350.method_10142(-dir.field_1352, -dir.field_1351, -dir.field_1350) : faceBetween(pos, prev);
                return new class_3965(p, side, pos, false);
            }
        }
        class_2350 facing = class_2350.method_10142(dir.field_1352, dir.field_1351, dir.field_1350);
        return class_3965.method_17778(to, facing, class_2338.method_49637(to.field_1352, to.field_1351, to.field_1350));
    }

    private static class_2350 faceBetween(class_2338 hit, class_2338 from) {
        int dx = from.method_10263() - hit.method_10263();
        int dy = from.method_10264() - hit.method_10264();
        int dz = from.method_10260() - hit.method_10260();
        return class_2350.method_10142(dx, dy, dz);
    }

    /** teleport(world, x, y, z, flags, yaw, pitch): moves the entity, into the other world if it differs. */
    public boolean method_48105(class_3218 world, double x, double y, double z, Set<?> flags, float yaw, float pitch) {
        if (world != this.world) {
            class_1937 old = this.world;
            moveWorld(old, world);
        }
        method_5808(x, y, z, yaw, pitch);
        return true;
    }

    /** Moves the entity from one world's entity list to the other's. */
    private void moveWorld(class_1937 from, class_3218 to) {
        if (from != null) from.removeEntityStandIn(this);
        this.world = to;
        to.method_8649(this);
    }

    // ---- state ----

    /** isOnGround */
    public boolean method_24828() {
        return onGround;
    }

    /** setOnGround */
    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    /** onLanding: resets the fall distance. */
    public void method_38785() {
    }

    /** isSneaking */
    public boolean method_5715() {
        return sneaking;
    }

    /** setSneaking */
    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** hasVehicle */
    public boolean method_5765() {
        return false;
    }

    /** isSpectator */
    public boolean method_7325() {
        return false;
    }

    /** isAlive */
    public boolean method_5805() {
        return !removed;
    }

    /** isRemoved */
    public boolean method_31481() {
        return removed;
    }

    /** discard: removes the entity from the game. */
    public void method_31472() {
        removed = true;
    }

    /** tick */
    public void method_5773() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + uuid + " at " + x + ", " + y + ", " + z + "]";
    }
}
