package com.obvizo.simplemachines.pipe;

import com.obvizo.simplemachines.cable.ConduitBlockEntity;
import com.obvizo.simplemachines.entangled.EntangledAccess;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3611;

/**
 * The item-pipe network containing a pipe: the connected group of pipe blocks
 * and the link targets around it, cached per level until invalidated.
 *
 * <p>Transfers go round-robin, first to the allow-filtered link ends, then to
 * the remaining ones.
 */
public final class PipeNetwork {

	/**
	 * A link target: the block to move into or out of, the side it is reached
	 * from, and the linked pipe and direction whose filter — if any — applies
	 * to what goes there.
	 */
	public record Target(class_2338 pos, class_2350 side, class_2338 pipe, class_2350 dir) {
	}

	/**
	 * Caps the flood fill; the pipes set can end a few entries above this, because neighbours are
	 * added before the loop re-checks the size.
	 */
	private static final int MAX_SIZE = 4096;
	/**
	 * Weak keys let an unloaded level drop its cache. Any link change clears the whole level, not
	 * just one network.
	 */
	private static final Map<class_3218, Map<class_2338, PipeNetwork>> CACHE = new WeakHashMap<>();

	public final List<Target> targets = new ArrayList<>();
	/** The pipe blocks of this network. */
	private final Set<class_2338> pipes = new HashSet<>();
	private int next;
	private int nextAllow;

	public static void invalidate(class_3218 level) {
		CACHE.remove(level);
	}

	public static PipeNetwork of(class_3218 level, class_2338 start) {
		// Every pipe of a group maps to the same instance, so all of them share the round-robin
		// counters until the level is invalidated.
		var map = CACHE.computeIfAbsent(level, l -> new HashMap<>());
		PipeNetwork cached = map.get(start);
		if (cached != null) {
			return cached;
		}
		PipeNetwork fresh = new PipeNetwork();
		var queue = new ArrayDeque<class_2338>();
		// Immutable copies, because these positions become map keys.
		queue.add(start.method_10062());
		fresh.pipes.add(start.method_10062());
		while (!queue.isEmpty() && fresh.pipes.size() < MAX_SIZE) {
			class_2338 p = queue.poll();
			var state = level.method_8320(p);
			// A position reached through a PIPE link stays in pipes even if the block there is no
			// longer a pipe; only its links are skipped.
			if (!(state.method_26204() instanceof ItemPipeBlock)) {
				continue;
			}
			for (class_2350 d : class_2350.values()) {
				var link = state.method_11654(ItemPipeBlock.LINKS.get(d));
				class_2338 n = p.method_10093(d);
				if (link == Link.PIPE) {
					if (fresh.pipes.add(n)) {
						queue.add(n);
					}
				} else if (link == Link.LINK) {
					// The target side is the neighbour's face touching the pipe. A block linked
					// from two pipe ends appears as two targets.
					fresh.targets.add(new Target(n, d.method_10153(), p, d));
				}
			}
		}
		for (class_2338 p : fresh.pipes) {
			map.put(p, fresh);
		}
		return fresh;
	}

	/** The pipe blocks of this network. */
	public Set<class_2338> pipes() {
		return this.pipes;
	}

	/** Moves up to 8 items from the given block to a link end, round-robin; returns the amount moved. */
	public int pull(class_3218 level, class_2338 from, class_2350 fromSide) {
		// Filters are passed to route as raw matches; allow and deny are applied there.
		return route(level, from, fromSide, ItemPipeBlock.BATCH, Transfer.mover, Transfer.probe,
				PipeFilter::matches, s -> {});
	}

	/** Moves up to `max` of fluid from the given block to a link end, round-robin. */
	public int pullFluid(class_3218 level, class_2338 from, class_2350 fromSide, int max,
			Consumer<class_3611> moved) {
		return route(level, from, fromSide, max, Transfer.fluidMover, Transfer.fluidProbe,
				PipeFilter::matchesFluid, moved);
	}

	/** The filter fitted on this link's end pipe, or none. */
	private static PipeFilter filterAt(class_3218 level, Target t) {
		return level.method_8321(t.pipe()) instanceof ConduitBlockEntity be
				? be.filter(t.dir())
				: null;
	}

	/**
	 * Allow filters run first, round-robin: an allow-filtered end works only
	 * what matches it (de-facto exclusive); everything left goes to the
	 * unfiltered and deny-filtered ends.
	 */
	private <T> int route(class_3218 level, class_2338 from, class_2350 fromSide, int max,
			Transfer.Mover<T> mover, Transfer.Probe<T> probe,
			BiPredicate<PipeFilter, T> match, Consumer<T> moved) {
		return EntangledAccess.through(level, from,
				from.method_10093(fromSide),
				() -> routeAll(level, from, fromSide, max, mover, probe, match, moved));
	}

	private <T> int routeAll(class_3218 level, class_2338 from, class_2350 fromSide, int max,
			Transfer.Mover<T> mover, Transfer.Probe<T> probe,
			BiPredicate<PipeFilter, T> match, Consumer<T> moved) {
		var allow = new ArrayList<Target>();
		var rest = new ArrayList<Target>();
		var filters = new HashMap<Target, PipeFilter>();
		for (Target t : this.targets) {
			// Never route back into the source block.
			if (t.pos().equals(from)) {
				continue;
			}
			PipeFilter f = filterAt(level, t);
			if (f != null) {
				filters.put(t, f);
			}
			(f != null && !f.deny ? allow : rest).add(t);
		}
		int total = 0;
		// The counter advances by one for each end tried, and floorMod keeps the index
		// non-negative after int overflow. Only the first end that moves anything is served on
		// each call.
		for (int i = 0; i < allow.size(); i++) {
			Target t = allow.get(Math.floorMod(this.nextAllow++, allow.size()));
			PipeFilter f = filters.get(t);
			int n = EntangledAccess.through(level,
					t.pos(), t.pipe(),
					() -> mover.move(level, from, fromSide, t.pos(), t.side(), max,
					x -> match.test(f, x), moved));
			if (n > 0) {
				total += n;
				break;
			}
		}
		// Whatever an allow-filtered end matches and could accept stays reserved for it
		// and does not flow to the rest of the network.
		Predicate<T> unclaimed = x -> allow.stream().noneMatch(t ->
				match.test(filters.get(t), x)
				&& EntangledAccess.check(level, t.pos(), t.pipe(), () -> probe.accepts(level, t.pos(), t.side(), x)));
		// If the allow phase used the whole budget, the other ends get nothing this call.
		if (total >= max) {
			return total;
		}
		int left = max - total;
		for (int i = 0; i < rest.size(); i++) {
			Target t = rest.get(Math.floorMod(this.next++, rest.size()));
			PipeFilter f = filters.get(t);
			int n = EntangledAccess.through(level,
					t.pos(), t.pipe(),
					() -> mover.move(level, from, fromSide, t.pos(), t.side(), left,
					x -> (f == null || !match.test(f, x)) && unclaimed.test(x), moved));
			if (n > 0) {
				total += n;
				break;
			}
		}
		return total;
	}
}
