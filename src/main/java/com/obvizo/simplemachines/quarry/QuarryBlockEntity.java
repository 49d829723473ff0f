package com.obvizo.simplemachines.quarry;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.cable.Voltage;
import com.obvizo.simplemachines.compat.mc.DataComponentGetter;
import com.obvizo.simplemachines.compat.mc.ValueInput;
import com.obvizo.simplemachines.compat.mc.ValueOutput;
import com.obvizo.simplemachines.item.PoweredToolItem;
import com.obvizo.simplemachines.item.ToolSparks;
import com.obvizo.simplemachines.machine.AreaBlockEntity;
import com.obvizo.simplemachines.machine.MachineBlock;
import com.obvizo.simplemachines.pipe.PipeFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_9323;

import org.jspecify.annotations.Nullable;

/** A quarry that builds a frame out to its landmarks and digs the area inside, layer by layer. */
public class QuarryBlockEntity extends AreaBlockEntity {
    public static final int DEFAULT = 16, MAX = 64;
    /** Cells walked per tick by the plane and by the re-scan; ticks between
     *  frame pieces when repairing and when building. */
    private static final int SCAN = 1024, RESCAN = 512, REPAIR = 10, BUILD = 3;
    private static final float DEPTH = 0.5F; // how far the tip sinks into a block as it is cut
    private static final double SPEED = 0.35; // head travel — blocks per tick
    private static final int STEP = 5; // ticks of travel during which the drill still banks progress
    /** Energy spent per block dug. */
    public static final int PER_BLOCK = 8_000;
    public static final int BUFFER = PER_BLOCK * 25; // energy buffer: 25 blocks' worth
    private String drill = "";

    /** Pipe filters — up to 3. With at least one allow-filter installed, only
     *  passing items survive; deny-filters destroy matches regardless. No
     *  filters = no filtering (the default). */
    public static final int FILTERS = 3;

    private final List<class_1799> filters = new ArrayList<>();

    private boolean planned;
    private int len, wid; // scan from the quarry to the landmark — 0 until measured
    private class_2350 side = class_2350.field_11034; // the footprint's second axis, beside the facing
    private int layer, cursor; // plane descends a layer at a time; cursor walks the plane
    private int row = -1; // row the gantry stands in — -1 = none on the frame yet
    private @Nullable class_2338 head;
    private boolean done;
    private float acc;
    private long lastTick = -1;
    private long dug; // blocks cleared since placement — save/load progress
    /** A diggable block found by the re-scan away from the plane's path, dug
     *  before the plane resumes. */
    private @Nullable class_2338 extra;

    private int rescan; // next in-ground cell for the area re-scan

    /** A frame cell and the state placed there. */
    record Piece(class_2338 pos, class_2680 state) {}

    /** The laid-out frame pieces — derived from the footprint, not persisted. */
    private @Nullable List<Piece> frame;
    /** Server-side visual crack on the block being worn thin. */
    private @Nullable class_2338 cracked;
    private int crackStage = -1;
    /** The block being cut, the cutting pause, and the frame break reported to the client. */
    private @Nullable class_2338 target;
    private boolean paused, broken;
    private boolean built; // the frame is complete
    private boolean drilling; // the head is settled on its block and cutting
    private boolean blocked; // a frame cell is taken by a block the build can't clear
    /** Block-progress per tick, interpolated between syncs so damage texture doesn't stall. */
    private float rate;
    /** Last broadcast values — syncs are skipped when nothing changed. */
    private float sentRate = -1f;
    private int sentTravel;
    /** The block the head is moving to, or standing over. */
    private @Nullable class_2338 headAt;
    /** Ticks of travel left to {@code headAt}, and the leg's full length. */
    private int travel, travelTicks;
    /** The head's move to {@code headAt}, interpolated between syncs so the
     *  descent reads as travel rather than a cut plane snapping a layer lower. */
    private final double[] headFrom = new double[3], headTo = new double[3];
    private long headStart;
    private int serial;

    // client-only smoothed view
    /** The sync serial the client view last caught up with. */
    private int seen = -1;
    private @Nullable class_2338 viewTo;
    private final double[] from = new double[3], to = new double[3];
    private float moveStart, moveTicks = 1, accStart, accAt;
    /** Travel ticks left at the last sync, and how many of them still bank progress. */
    private int moveLeft, stepLeft;

    public QuarryBlockEntity(class_2338 pos, class_2680 state) {
        super(SimpleMachines.MACHINE_ENTITIES.get(Core.QUARRY), pos, state, BUFFER, Voltage.RATE[1]);
    }

    public QuarryDrill drill() {
        return QuarryDrill.parse(drill);
    }

    /** Raw stored drill data. */
    public String drillData() {
        return drill;
    }

    /** Installs the drill; {@code null} clears it. */
    public void setDrill(String data) {
        // An empty string means no drill.
        this.drill = data == null ? "" : data;
        method_5431();
    }

    public List<class_1799> filters() { return filters; }

    /** Installs a filter into the next slot — false when all {@link #FILTERS} are set. */
    public boolean addFilter(class_1799 stack) {
        if (filters.size() >= FILTERS) return false;
        // Stores a one-item copy and leaves the caller's stack unchanged.
        filters.add(stack.method_46651(1));
        method_5431();
        return true;
    }

    /** Removes the last-installed filter. */
    public class_1799 takeFilter() {
        // Returns the empty stack when no filter is installed.
        if (filters.isEmpty()) return class_1799.field_8037;
        class_1799 s = filters.remove(filters.size() - 1);
        method_5431();
        return s;
    }

    /** Whether a dug stack survives the quarry's filters — with no allow-filter
     *  installed everything survives, deny-filters only veto matches. */
    boolean keeps(class_1799 stack) {
        // An allow-filter for X plus a deny-filter for Y keeps X and destroys Y and everything
        // else. With only the deny-filter, everything but Y is kept. Empty filter items count as
        // neither.
        boolean allows = false, allowed = false;
        for (class_1799 f : filters) {
            PipeFilter pf = f.method_57825(SimpleMachines.FILTER, PipeFilter.EMPTY);
            if (pf.isEmpty()) continue;
            if (pf.deny) {
                if (pf.matches(stack)) return false;
            } else {
                allows = true;
                if (pf.matches(stack)) allowed = true;
            }
        }
        return !allows || allowed;
    }

    /** Accepts power only from a side whose neighbour sends at voltage 1. */
    @Override
    public boolean energyIn(@Nullable class_2350 side) {
        // A null side, or no level, refuses power.
        return side != null && field_11863 != null
            && Voltage.sending(field_11863, method_11016().method_10093(side), side.method_10153()) == 1;
    }

    @Override
    protected int defaultOutputs(class_2680 state) {
        return 0b111111; // all six sides by default
    }

    @Override
    protected void work(class_3218 level, class_2338 pos, class_2680 state, Tier tier) {
        long now = level.method_8510();
        // work may be called more than once per game tick; the stored tick makes the later calls
        // no-ops.
        if (now == lastTick) {
            return; // already ran this game tick
        }
        lastTick = now;
        class_2350 facing = state.method_11654(MachineBlock.FACING);
        if (!planned) {
            plan(level, pos, facing);
        }
        if (row >= 0) { // take down a gantry left over from an older save
            clearGantry(level, pos, facing);
        }
        total = 100;
        QuarryDrill d = drill();
        Piece gap = gap(level, pos, facing);
        Piece in = gap == null ? obstruction(level, pos, facing) : null;
        // Stuck only when an obstruction exists and can't be cleared. The saved flag is updated
        // only on change and drives mode().
        boolean stuck = in != null && !clearable(level, in.pos, level.method_8320(in.pos), d);
        if (stuck != blocked) {
            blocked = stuck;
            method_5431();
        }
        // Placing a piece needs some stored energy but draws none; only clearing an obstruction
        // spends PER_BLOCK. Pieces go in every 3 ticks (BUILD) while first building and every 10
        // (REPAIR) once built, and no digging happens until the frame is whole.
        if (gap != null || in != null) {
            // Build the frame piece by piece, first clearing anything standing
            // where it goes. Clearing costs power like mining.
            if (gap != null && energy.energy > 0 && now % (built ? REPAIR : BUILD) == 0) {
                level.method_8652(gap.pos, gap.state, 3);
                level.method_8396(null, gap.pos, class_3417.field_21921, class_3419.field_15245, 0.6f, 1.4f);
            } else if (in != null && !stuck && energy.energy >= PER_BLOCK && hasRoom() && now % BUILD == 0) {
                dig(level, in.pos, level.method_8320(in.pos), d, false);
                energy.energy -= PER_BLOCK;
            }
            // While the frame is incomplete, the crack is cleared, clients are told broken = true,
            // the machine is unlit, and the tick ends before any digging.
            crack(level, null);
            sync(level, target, true, true, false);
            setLit(level, pos, state, false);
            method_5431();
            return;
        }
        if (!built) {
            built = true; // the frame is whole — the drill can deploy
            method_5431();
        }
        if (extra == null) {
            rescan(level, pos, facing, d);
        }
        // Progress per tick from the drill and its upgrades.
        float rate = d.speed(tier, upgrades()) / 20f;
        boolean ready = hasRoom() && energy.energy >= PER_BLOCK;
        // acc is capped at one block plus one tick's progress, so a waiting drill can't store
        // several blocks; with rate 0.2 the cap is 1.2.
        if (ready) {
            // moveTo sets travel to travelTicks + 1, so a leg's elapsed ticks are travelTicks + 1
            // - travel. Progress banks for elapsed 0 through 4 (STEP 5), then waits for arrival.
            // For example, a 20-tick leg banks 5 ticks and idles 16.
            if (travel == 0) {
                acc = Math.min(acc + rate, 1f + rate); // settled — grind up to the swing
            } else if (travelTicks + 1 - travel < STEP) {
                // Still travelling: progress only banks in the first ticks of the leg.
                acc = Math.min(acc + rate, 1f + rate);
            }
        }
        if (travel > 0) {
            travel--;
        }
        class_2338 aim = null;
        boolean solid = false;
        // A block found by the re-scan outranks the plane — sweep it up first.
        if (extra != null) {
            // An unloaded or no-longer-diggable extra is dropped; a later re-scan can find it
            // again.
            class_2680 s = level.method_8477(extra) ? level.method_8320(extra) : null;
            if (s == null || !diggable(level, extra, s, d)) {
                extra = null;
            } else if (moveTo(extra, now) && ready && acc >= 1f) {
                dig(level, extra, s, d);
                energy.energy -= PER_BLOCK;
                acc -= 1f;
                extra = null;
                // Readiness is re-checked after paying, since the plane loop below may still dig
                // this tick.
                ready = hasRoom() && energy.energy >= PER_BLOCK;
            } else {
                aim = extra;
                solid = true;
            }
        }
        if (aim == null && !done) {
            // Up to SCAN cells are walked per tick, but at most one plane cell is dug. Any new
            // target after a dig needs at least two ticks of travel, so the next diggable cell
            // ends the loop.
            for (int scans = 0; scans < SCAN && !done; scans++) {
                class_2338 p = cell(pos, facing);
                if (!level.method_8477(p)) {
                    break; // not loaded — try again later
                }
                class_2680 s = level.method_8320(p);
                if (diggable(level, p, s, d)) {
                    if (!moveTo(p, now) || acc < 1f || !ready) {
                        aim = p; // travelling in to it, or swinging up, or no power
                        solid = true;
                        break;
                    }
                    dig(level, p, s, d);
                    energy.energy -= PER_BLOCK;
                    acc -= 1f;
                    ready = hasRoom() && energy.energy >= PER_BLOCK;
                }
                advance(level, pos, facing); // clear / skipped / unminable — next cell
            }
            if (aim == null && !done) {
                // Nothing found this tick — park the head where the plane resumes.
                aim = cell(pos, facing);
                moveTo(aim, now);
            }
        }
        boolean cutting = solid && travel == 0; // crack only once the head is on it
        // progress is a percentage of one block: acc 0.73 shows 73, capped at 100 while acc itself
        // may reach 1 + rate.
        progress = Math.round(Math.min(1f, acc) * 100);
        crack(level, cutting ? aim : null);
        // Sparks at the contact point every other tick.
        if (cutting && ready && (now % 2) == 0) {
            ToolSparks.quarry(level, aim, level.method_8320(aim), Math.min(1f, acc) * 0.5f);
        }
        this.rate = rate;
        // The pause flag is !ready, so the client stops advancing the tip while power or room is
        // short.
        sync(level, aim, !ready, false, cutting && ready);
        // Lit while there is a target and a block's worth of energy, including while only parking.
        setLit(level, pos, level.method_8320(pos), aim != null && energy.energy >= PER_BLOCK);
        method_5431();
    }

    /** Starts the head's glide to {@code p} unless it is already headed there;
     *  true once the head has arrived. */
    private boolean moveTo(class_2338 p, long now) {
        if (p.equals(headAt)) {
            return travel == 0;
        }
        // Re-aim from the head's current spot.
        double[] at = headAt == null ? null : headNow(now);
        headTo[0] = p.method_10263() + 0.5;
        headTo[1] = p.method_10264() + 1;
        headTo[2] = p.method_10260() + 0.5;
        // With no earlier target, the head appears on the block at once, with zero travel, and
        // counts as arrived this tick.
        if (at == null) {
            System.arraycopy(headTo, 0, headFrom, 0, 3);
            travelTicks = 0;
        } else {
            System.arraycopy(at, 0, headFrom, 0, 3);
            double dist = Math.sqrt(sq(headTo[0] - at[0]) + sq(headTo[1] - at[1]) + sq(headTo[2] - at[2]));
            // Leg length is distance over 0.35 blocks per tick, rounded up and clamped to 2–30
            // ticks: 1 block gives 3 ticks, 5 blocks 15, 20 blocks 30.
            travelTicks = (int) Math.ceil(Math.max(2, Math.min(30, dist / SPEED)));
        }
        headAt = p;
        headStart = now;
        // travel is one more than the glide length because work() decrements it before calling
        // moveTo on later ticks. The head is therefore reported arrived only after headNow has
        // reached the target: travelTicks 20 gives travel 21, arriving 21 ticks later.
        travel = travelTicks == 0 ? 0 : travelTicks + 1;
        return travel == 0;
    }

    /** The head's interpolated position at {@code now} — server-side travel. */
    private double[] headNow(long now) {
        float m = travelTicks <= 0 ? 1f : smooth(Math.min(1f, Math.max(0f, (float) (now - headStart) / travelTicks)));
        return new double[] {
            headFrom[0] + (headTo[0] - headFrom[0]) * m,
            headFrom[1] + (headTo[1] - headFrom[1]) * m,
            headFrom[2] + (headTo[2] - headFrom[2]) * m};
    }

    /** Sends a block update when the reported target, pause, break, drilling,
     *  rate or arrival state changes; skipped when nothing changed. */
    private void sync(class_3218 level, @Nullable class_2338 aim, boolean stopped, boolean broken, boolean drilling) {
        // Travel is compared only as moving versus arrived, so the countdown alone sends nothing.
        // The block update sends the update data from method_16887 to clients.
        if (Objects.equals(aim, target) && stopped == paused && broken == this.broken
                && drilling == this.drilling && rate == sentRate && (travel == 0) == (sentTravel == 0)) {
            return;
        }
        sentTravel = travel;
        this.drilling = drilling;
        target = aim;
        paused = stopped;
        this.broken = broken;
        sentRate = rate;
        level.method_8413(method_11016(), method_11010(), method_11010(), 3);
    }

    /** Server-side visual crack (vanilla block-damage overlay) on the targeted block. */
    private void crack(class_3218 level, @Nullable class_2338 at) {
        // Stage is tenths of acc, capped at 9, the last overlay stage: acc 0.45 gives 4, and -1
        // removes the overlay.
        int stage = at == null ? -1 : Math.min(9, (int) (acc * 10));
        if (Objects.equals(at, cracked) && stage == crackStage) {
            return;
        }
        int id = breaker();
        // Moving to a new block clears the old block's overlay first, otherwise it would stay
        // visible.
        if (cracked != null && !cracked.equals(at)) {
            level.method_8517(id, cracked, -1);
        }
        if (at != null) {
            level.method_8517(id, at, stage);
        }
        cracked = at;
        crackStage = stage;
    }

    /** Stable negative breaker id per quarry, derived from its position. */
    private int breaker() {
        // Always negative, from -1000 down to -16,778,215, and the same for a given position
        // across ticks, so the overlay is replaced rather than duplicated.
        return -1000 - (method_11016().hashCode() & 0xFFFFFF);
    }

    /** Measure the quarry's footprint, then start the plane at its level. Cheap:
     *  one straight walk per axis to the nearest landmark. */
    private void plan(class_3218 level, class_2338 pos, class_2350 facing) {
        int l = find(level, pos, facing);
        int w = find(level, pos, facing.method_10170());
        // The width axis tries facing.method_10170() first and switches to method_10160() only
        // when that side has a landmark and the first doesn't.
        side = facing.method_10170();
        if (w == 0) { // no landmark that way — try the other side
            w = find(level, pos, facing.method_10160());
            if (w > 0) {
                side = facing.method_10160();
            }
        }
        // Without a landmark a side is DEFAULT + 1 = 17, leaving a 16-cell interior between the
        // posts.
        len = l == 0 ? DEFAULT + 1 : l;
        wid = w == 0 ? DEFAULT + 1 : w;
        // The plane starts on the quarry's own layer and walks downward.
        layer = pos.method_10264();
        cursor = 0;
        done = false;
        planned = true;
        // Dropping the cached frame makes it rebuild from the new len, wid and side.
        frame = null;
        built = false;
    }

    /** Distance (2–65) to the first landmark that way, or 0 when nothing answers in range. */
    private static int find(class_1937 level, class_2338 pos, class_2350 d) {
        // Starts at 2, so a landmark directly beside the quarry is ignored. MAX + 1 (65) lets the
        // far landmark sit just past a 64-cell interior.
        for (int k = 2; k <= MAX + 1; k++) {
            if (level.method_8320(pos.method_10079(d, k)).method_27852(SimpleMachines.landmark)) {
                return k;
            }
        }
        return 0;
    }

    /** Cell at axis-{@code a}/side-{@code b} offsets from the quarry, on world y. */
    private class_2338 at(class_2338 pos, class_2350 facing, int a, int b, int y) {
        class_2338 p = pos.method_10079(facing, a).method_10079(side, b);
        return new class_2338(p.method_10263(), y, p.method_10260());
    }

    /** The frame: corner posts two high with armed tops, and rails along the
     *  top course between them. Derived from len/width and cached. */
    private List<Piece> frame(class_2338 pos, class_2350 facing) {
        if (frame != null) {
            return frame;
        }
        // Guards an unmeasured footprint, where len and wid load as 0.
        if (len < 2 || wid < 2) {
            return List.of();
        }
        List<Piece> out = new ArrayList<>();
        class_2680 post = SimpleMachines.quarryFrame.method_9564();
        class_2680 rail = post.method_11657(QuarryFrameBlock.POST, false);
        int y = pos.method_10264();
        // Each corner gets cells at y and y + 1 and an armed top at y + 2, except the quarry's own
        // corner (0, 0), which skips y because the quarry occupies it. A 17 by 17 footprint yields
        // 11 corner cells plus 64 rail cells, 75 pieces.
        for (int a : new int[] {0, len}) {
            for (int b : new int[] {0, wid}) {
                if (a != 0 || b != 0) {
                    out.add(new Piece(at(pos, facing, a, b, y), post));
                }
                out.add(new Piece(at(pos, facing, a, b, y + 1), post));
                // The top of each corner post carries arms toward both adjoining rails.
                class_2350 da = a == 0 ? facing : facing.method_10153();
                class_2350 db = b == 0 ? side : side.method_10153();
                out.add(new Piece(at(pos, facing, a, b, y + 2), post
                    .method_11657(QuarryFrameBlock.arm(da), true)
                    .method_11657(QuarryFrameBlock.arm(db), true)));
            }
        }
        // Rails along the top course, armed in the direction they run.
        class_2680 alongA = rail.method_11657(QuarryFrameBlock.arm(facing), true)
            .method_11657(QuarryFrameBlock.arm(facing.method_10153()), true);
        class_2680 alongB = rail.method_11657(QuarryFrameBlock.arm(side), true)
            .method_11657(QuarryFrameBlock.arm(side.method_10153()), true);
        for (int a = 1; a < len; a++) {
            out.add(new Piece(at(pos, facing, a, 0, y + 2), alongA));
            out.add(new Piece(at(pos, facing, a, wid, y + 2), alongA));
        }
        for (int b = 1; b < wid; b++) {
            out.add(new Piece(at(pos, facing, 0, b, y + 2), alongB));
            out.add(new Piece(at(pos, facing, len, b, y + 2), alongB));
        }
        // Cached as an unmodifiable copy; plan() and loadAdditional reset it to null.
        frame = List.copyOf(out);
        return frame;
    }

    /** First frame/rail cell still missing (and actually in-world) — one of these
     *  is built per build cycle. */
    private @Nullable Piece gap(class_3218 level, class_2338 pos, class_2350 facing) {
        for (Piece piece : frame(pos, facing)) {
            if (!level.method_8477(piece.pos)) {
                continue; // not loaded — try again later
            }
            class_2680 s = level.method_8320(piece.pos);
            // A gap is a frame cell holding something replaceable. Solid non-frame blocks are left
            // to obstruction(), which is only consulted once no gap remains.
            if (!s.method_27852(SimpleMachines.quarryFrame) && s.method_45474()) {
                return piece;
            }
        }
        return null;
    }

    /** First non-frame cell sitting where the frame will go — the build clears
     *  it a tick at a time, feeding like mining, before construction continues. */
    private @Nullable Piece obstruction(class_3218 level, class_2338 pos, class_2350 facing) {
        for (Piece piece : frame(pos, facing)) {
            if (!level.method_8477(piece.pos)) {
                continue;
            }
            class_2680 s = level.method_8320(piece.pos);
            // Landmarks are not obstructions. The ones plan() found sit exactly on the far corner
            // cells at (len, 0) and (0, wid), so they occupy those posts' bottom cells and are
            // never replaced or dug.
            if (!s.method_27852(SimpleMachines.quarryFrame) && !s.method_27852(SimpleMachines.landmark)) {
                return piece;
            }
        }
        return null;
    }

    /** Whether the build can clear {@code s} at {@code p}: it must be diggable,
     *  and a block entity is only cleared when it is a vanilla container. */
    private boolean clearable(class_3218 level, class_2338 p, class_2680 s, QuarryDrill d) {
        if (!diggable(level, p, s, d)) {
            return false;
        }
        class_2586 be = level.method_8321(p);
        if (be == null) {
            return true;
        }
        class_2960 id = class_7923.field_41181.method_10221(be.method_11017());
        // Only vanilla containers are cleared; other block entities block the build.
        return be instanceof class_1263 && id != null && id.method_12836().equals("minecraft");
    }

    /** Whether the build is stuck on a block it can't clear. */
    public boolean blocked() {
        return blocked;
    }

    /** @return 1 while the build is stuck on a block it can't clear. */
    @Override
    protected int mode() {
        return blocked ? 1 : 0;
    }

    /** Whether the frame is still being built or cleared — digging is halted meanwhile. */
    public boolean broken() {
        return broken;
    }

    /** Every perimeter cell on the quarry's own level, except the quarry itself. */
    private List<class_2338> ring(class_2338 pos, class_2350 facing) {
        List<class_2338> out = new ArrayList<>();
        for (int a = 0; a <= len; a++) {
            for (int b = 0; b <= wid; b++) {
                if ((a == 0 || a == len || b == 0 || b == wid) && (a != 0 || b != 0)) {
                    out.add(at(pos, facing, a, b, pos.method_10264()));
                }
            }
        }
        return out;
    }

    /** Cells per row — the full side except the two frame posts. */
    private int span() {
        return len - 1;
    }

    /** The next cell the plane walks to — boustrophedon over the layer. */
    private class_2338 cell(class_2338 pos, class_2350 facing) {
        return cellAt(pos, facing, cursor, layer);
    }

    /** The cell of plane {@code y} at sweep index {@code i} — boustrophedon. */
    private class_2338 cellAt(class_2338 pos, class_2350 facing, int i, int y) {
        // Rows advance along side and alternate direction. With span 16, index 17 is row 1, column
        // 1, reversed to column 14, giving offsets (15, 2). The +1 keeps every cell off the a = 0
        // and b = 0 frame lines, and the largest offsets, len - 1 and wid - 1, stay inside the far
        // ones.
        int r = i / span(), c = i % span();
        if (r % 2 == 1) {
            c = span() - 1 - c;
        }
        return at(pos, facing, c + 1, r + 1, y);
    }

    /** Steps to the next cell, dropping a layer once the plane is walked. */
    private void advance(class_3218 level, class_2338 pos, class_2350 facing) {
        // A layer holds span × (wid - 1) cells, 256 for a 17 by 17 footprint. After the last cell
        // the plane drops a layer and finishes once it passes below the world's bottom y.
        if (++cursor < span() * (wid - 1)) {
            return;
        }
        cursor = 0;
        if (--layer < level.method_31607()) {
            done = true;
        }
    }

    private void rescan(class_3218 level, class_2338 pos, class_2350 facing, QuarryDrill d) {
        if (len < 2 || wid < 2) {
            return; // no area to sweep
        }
        int area = span() * (wid - 1);
        // The re-scan covers from the frame's top course down to the plane's layer, or to the
        // world bottom once done, resuming its index across ticks. With the quarry at y 64, the
        // plane on 60 and area 256, that is (66 - 60 + 1) × 256 = 1792 cells, 3.5 ticks at 512 per
        // tick.
        int top = pos.method_10264() + 2; // from the frame's top course down
        int bottom = done ? level.method_31607() : layer;
        int cells = (top - bottom + 1) * area;
        for (int n = 0; n < RESCAN && extra == null; n++) {
            // Wraps to the top when the index passes the range, which shrinks as the plane
            // descends, or when a load left it negative.
            if (rescan >= cells || rescan < 0) {
                rescan = 0;
            }
            int y = top - rescan / area;
            int i = rescan % area;
            rescan++;
            if (!done && y == layer && i >= cursor) {
                continue; // the plane still has to walk this cell
            }
            class_2338 p = cellAt(pos, facing, i, y);
            if (level.method_8477(p) && diggable(level, p, level.method_8320(p), d)) {
                extra = p; // one per cycle — the next rescan catches the rest
            }
        }
    }

    /** Whether the drill may dig {@code s} at {@code p}. */
    private boolean diggable(class_3218 level, class_2338 p, class_2680 s, QuarryDrill d) {
        // Air, any block holding fluid and unbreakable blocks (negative hardness) are never dug.
        if (s.method_26215() || !s.method_26227().method_15769() || s.method_26214(level, p) < 0f) {
            return false;
        }
        // The frame, the head and landmarks are never dug.
        if (s.method_27852(SimpleMachines.quarryFrame) || s.method_27852(SimpleMachines.quarryHead)
                || s.method_27852(SimpleMachines.landmark)) {
            return false;
        }
        if (s.method_26204() instanceof QuarryBlock) {
            return false; // never another quarry
        }
        // Hard blocks need the diamond drill.
        if (PoweredToolItem.hard(s) && !d.diamond()) {
            return false;
        }
        return !s.method_26164(class_3481.field_49925);
    }

    private void dig(class_3218 level, class_2338 p, class_2680 s, QuarryDrill d) {
        dig(level, p, s, d, true);
    }

    /** Excavation. The plane counts into {@link #dug} and its drops run through
     *  the pipe filters; the build's clears keep every drop. */
    private void dig(class_3218 level, class_2338 p, class_2680 s, QuarryDrill d, boolean area) {
        class_2586 be = level.method_8321(p);
        class_1799 tool = new class_1799(d.diamond() ? class_1802.field_8377 : class_1802.field_8403);
        List<class_1799> drops = new ArrayList<>();
        // Container contents are copied into the drops and the container is emptied before the
        // loot is rolled and the block is set to air, so its items are delivered once, through
        // keep(), and a box whose loot carries its contents drops empty.
        if (be instanceof class_1263 c) {
            for (int i = 0; i < c.method_5439(); i++) {
                if (!c.method_5438(i).method_7960()) {
                    drops.add(c.method_5438(i).method_7972());
                }
            }
            c.method_5448(); // the contents are part of the drops
        }
        // Drops are rolled as if mined with one of two vanilla items, picked by whether the drill
        // is diamond, with no entity.
        drops.addAll(0, class_2248.method_9609(s, level, p, be, null, tool));
        level.method_20290(2001, p, class_2248.method_9507(s)); // break particles and sound
        level.method_8652(p, class_2246.field_10124.method_9564(), 3);
        // Build clears skip the filters and the dug counter, so nothing from the frame's cells is
        // destroyed.
        if (!area) {
            for (class_1799 drop : drops) {
                if (!drop.method_7960()) {
                    keep(level, drop);
                }
            }
            return;
        }
        dug++;
        for (class_1799 drop : drops) {
            if (!drop.method_7960() && keeps(drop)) {
                keep(level, drop);
            }
        }
    }

    private void clearGantry(class_1937 level, class_2338 pos, class_2350 facing) {
        // The head is removed only if its cell still holds a head block. The gantry's blocks sit
        // one up, at side offset row + 1, across the full length.
        if (head != null && level.method_8320(head).method_27852(SimpleMachines.quarryHead)) {
            level.method_8650(head, false);
        }
        head = null;
        if (row < 0) {
            return;
        }
        for (int a = 0; a <= len; a++) {
            class_2338 p = at(pos, facing, a, row + 1, pos.method_10264() + 1);
            if (level.method_8320(p).method_27852(SimpleMachines.quarryFrame)
                || level.method_8320(p).method_27852(SimpleMachines.quarryHead)) {
                level.method_8650(p, false);
            }
        }
        row = -1;
    }

    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
        super.preRemoveSideEffects(pos, state);
        if (!(field_11863 instanceof class_3218 server)) {
            return;
        }
        // Installed filters drop as items where the quarry stood.
        for (class_1799 f : filters) {
            class_1264.method_5449(field_11863, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                pos.method_10260() + 0.5, f);
        }
        filters.clear();
        // Clears this quarry's damage overlay so it doesn't outlive the block.
        if (cracked != null) {
            server.method_8517(breaker(), cracked, -1);
        }
        cracked = null;
        if (!planned) {
            return;
        }
        class_2350 facing = state.method_11654(MachineBlock.FACING);
        clearGantry(field_11863, pos, facing);
        for (Piece piece : frame(pos, facing)) {
            if (field_11863.method_8320(piece.pos).method_27852(SimpleMachines.quarryFrame)) {
                field_11863.method_8650(piece.pos, false);
            }
        }
        // The ring pass also removes frame blocks anywhere on the ground-level perimeter, which
        // the frame list covers only at the corners.
        for (class_2338 p : ring(pos, facing)) {
            if (field_11863.method_8320(p).method_27852(SimpleMachines.quarryFrame)) {
                field_11863.method_8650(p, false);
            }
        }
    }

    /** The drill tip's smoothed world position, or {@code null} when no block is
     *  targeted — it rides the head instead of snapping between block centres. */
    public double @Nullable [] tip(float time) {
        if (target == null || !planned || !built) {
            viewTo = null; // forget the last block — the next one starts with a fresh move
            seen = serial;
            return null;
        }
        if (seen != serial) {
            seen = serial;
            if (!target.equals(viewTo)) {
                double[] now = viewTo == null ? null : tipAt(time); // the old leg, before it's replaced
                viewTo = target;
                to[0] = target.method_10263() + 0.5;
                to[1] = target.method_10264() + 1;
                to[2] = target.method_10260() + 0.5;
                if (now == null) {
                    System.arraycopy(to, 0, from, 0, 3);
                } else {
                    System.arraycopy(now, 0, from, 0, 3);
                }
                double dist = Math.sqrt(sq(to[0] - from[0]) + sq(to[1] - from[1]) + sq(to[2] - from[2]));
                moveStart = time;
                // While the server leg is running, the client uses its remaining ticks minus one;
                // once arrived, it re-derives the length with moveTo's 2–30 tick clamp.
                moveTicks = travel > 0 ? (float) (travel - 1) : (float) Math.max(2, Math.min(30, dist / SPEED));
            }
            moveLeft = travel;
            // stepLeft is how many remaining travel ticks still bank progress. With travelTicks 20
            // and travel 18, 3 ticks have elapsed, so 2 of the 18 count.
            stepLeft = Math.max(0, Math.min(travel, STEP - (travelTicks + 1 - travel)));
            accStart = time;
            accAt = acc;
        }
        return tipAt(time);
    }

    /** Whether the drill is settled on its block and cutting at {@code time}. */
    public boolean drillingAt(float time) {
        // Requires the client view to be caught up with the latest sync on the same target and the
        // glide to have finished.
        return drilling && built && planned && !paused && !broken
            && target != null && seen == serial && target.equals(viewTo)
            && time >= moveStart + moveTicks;
    }

    private double[] tipAt(float time) {
        float m = smooth(Math.min(1f, Math.max(0f, (time - moveStart) / moveTicks)));
        float e = Math.max(0f, time - accStart);
        // During travel only the first stepLeft ticks and any ticks past moveLeft add progress,
        // matching the server's banking rule.
        float counted = moveLeft > 0 ? Math.min(e, stepLeft) + Math.max(0f, e - moveLeft) : e;
        // Progress is clamped to one block and frozen while paused.
        float p = Math.min(1f, Math.max(0f, accAt + (paused ? 0f : rate) * counted));
        // The tip sinks up to DEPTH, half a block, as progress nears 1, scaled by how far the
        // glide has come: at m = 0.5 and p = 1 it is 0.25 lower.
        return new double[] {
            from[0] + (to[0] - from[0]) * m,
            from[1] + (to[1] - from[1]) * m - p * m * DEPTH,
            from[2] + (to[2] - from[2]) * m};
    }

    /** Smoothstep easing. */
    private static float smooth(float t) {
        // Zero slope at both ends: 0.25 maps to 0.15625, 0.5 to 0.5.
        return t * t * (3f - 2f * t);
    }

    private static double sq(double v) {
        return v * v;
    }

    public int length() {
        return len;
    }

    public int width() {
        return wid;
    }

    public class_2350 side() {
        return side;
    }

    public boolean planned() {
        return planned;
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        // Client view data such as target, rate, pause and travel is sent only here, not by
        // saveAdditional; loadAdditional reads it on the client.
        class_2487 tag = super.method_16887(registries);
        tag.method_10556("planned", planned);
        tag.method_10569("length", len);
        tag.method_10569("width", wid);
        tag.method_10582("side", side.method_15434());
        if (target != null) {
            tag.method_10544("target", target.method_10063());
        }
        tag.method_10548("acc", acc);
        tag.method_10548("rate", rate);
        tag.method_10556("paused", paused);
        tag.method_10556("broken", broken);
        tag.method_10556("built", built);
        tag.method_10556("drilling", drilling);
        tag.method_10569("travel", travel);
        tag.method_10569("travel_ticks", travelTicks);
        return tag;
    }

    /** The readout: dug footprint, current layer and blocks dug. */
    public class_2561 status() {
        // Shows the interior, one less than len and wid: 16 by 16 for a 17-cell footprint.
        return class_2561.method_43469(
            "message.simplemachines.quarry", wid - 1, len - 1, layer, dug);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        drill = input.getStringOr("drill", "");
        filters.clear();
        // A single-filter save lands in the first slot; a filter list appends after.
        input.read("filter", class_1799.field_24671).ifPresent(filters::add);
        input.read("filters", class_1799.field_24671.listOf()).ifPresent(filters::addAll);
        planned = input.getBooleanOr("planned", false);
        len = input.getIntOr("length", 0);
        wid = input.getIntOr("width", 0);
        // A missing or unknown side name falls back to east.
        side = class_2350.method_10168(input.getStringOr("side", "east"));
        if (side == null) {
            side = class_2350.field_11034;
        }
        layer = input.getIntOr("layer", 0);
        cursor = input.getIntOr("cursor", 0);
        row = input.getIntOr("row", -1);
        head = input.getLong("head").map(class_2338::method_10092).orElse(null);
        done = input.getBooleanOr("done", false);
        acc = input.getFloatOr("acc", 0f);
        dug = input.getLongOr("dug", 0L);
        rescan = input.getIntOr("rescan", 0);
        extra = input.getLong("extra").map(class_2338::method_10092).orElse(null);
        frame = null;
        target = input.getLong("target").map(class_2338::method_10092).orElse(null);
        rate = input.getFloatOr("rate", 0f);
        paused = input.getBooleanOr("paused", false);
        broken = input.getBooleanOr("broken", false);
        built = input.getBooleanOr("built", false);
        blocked = input.getBooleanOr("blocked", false);
        drilling = input.getBooleanOr("drilling", false);
        travel = input.getIntOr("travel", 0);
        travelTicks = input.getIntOr("travel_ticks", 0);
        headAt = input.getLong("head_at").map(class_2338::method_10092).orElse(null);
        if (headAt != null) {
            // Settled where it was — continue from there, no replay from origin.
            headTo[0] = headAt.method_10263() + 0.5;
            headTo[1] = headAt.method_10264() + 1;
            headTo[2] = headAt.method_10260() + 0.5;
            System.arraycopy(headTo, 0, headFrom, 0, 3);
        }
        // Every load bumps serial. On the client, tip() treats a changed serial as a fresh sync
        // and restarts its interpolation from the received values.
        serial++;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putString("drill", drill);
        if (!filters.isEmpty()) {
            output.store("filters", class_1799.field_24671.listOf(), filters);
        }
        output.putBoolean("planned", planned);
        output.putInt("length", len);
        output.putInt("width", wid);
        output.putString("side", side.method_15434());
        output.putInt("layer", layer);
        output.putInt("cursor", cursor);
        output.putInt("row", row);
        if (head != null) {
            output.putLong("head", head.method_10063());
        }
        output.putBoolean("done", done);
        output.putFloat("acc", acc);
        output.putLong("dug", dug);
        output.putInt("rescan", rescan);
        output.putBoolean("built", built);
        output.putBoolean("blocked", blocked);
        output.putBoolean("drilling", drilling);
        output.putInt("travel", travel);
        output.putInt("travel_ticks", travelTicks);
        if (headAt != null) {
            output.putLong("head_at", headAt.method_10063());
        }
        if (extra != null) {
            output.putLong("extra", extra.method_10063());
        }
    }

    /** Item round-trip — the installed drill type. */
    @Override
    protected void method_57567(class_9323.class_9324 components) {
        super.method_57567(components);
        // The drill travels with the item as a component; removeComponentsFromTag drops the raw
        // "drill" key so the item carries only the component.
        if (!drill.isEmpty()) {
            components.method_57840(SimpleMachines.QUARRY_DRILL, drill);
        }
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        // A placed item without the component leaves no drill installed.
        drill = components.getOrDefault(SimpleMachines.QUARRY_DRILL, "");
    }

    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        super.removeComponentsFromTag(output);
        output.discard("drill");
    }

    protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.quarry");
    }

}
