package com.obvizo.simplemachines.pipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.class_1755;
import net.minecraft.class_1799;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Item filter fitted on a pipe link end: 9 ghost items, matched by item (by
 * item and data when {@code data} is on, or via shared tags when {@code tags}
 * is on), in allow or deny mode. An empty filter never matches.
 */
public final class PipeFilter {

	public static final int SIZE = 9;
	/**
	 * Allow mode with nine empty slots, so it matches nothing and therefore accepts nothing.
	 */
	public static final PipeFilter EMPTY = new PipeFilter(List.of(), false, false, false);

	public static final Codec<PipeFilter> CODEC = RecordCodecBuilder.create(i -> i.group(
			class_1799.field_49266.listOf().optionalFieldOf("items", List.of()).forGetter(f -> f.items),
			Codec.BOOL.optionalFieldOf("deny", false).forGetter(f -> f.deny),
			Codec.BOOL.optionalFieldOf("tags", false).forGetter(f -> f.tags),
			Codec.BOOL.optionalFieldOf("data", false).forGetter(f -> f.data))
			.apply(i, PipeFilter::new));
	public static final class_9139<class_9129, PipeFilter> STREAM_CODEC = class_9135.method_56896(
			CODEC);

	private final List<class_1799> items;
	public final boolean deny;
	public final boolean tags;
	public final boolean data;
	/** Fluids derived from the sample stacks, resolved once on first fluid lookup. */
	private List<class_3611> fluids;

	public PipeFilter(List<class_1799> items, boolean deny, boolean tags, boolean data) {
		// Always exactly SIZE slots: missing ones are filled with the empty stack and each sample
		// is copied at count 1, so count never takes part in matching or equality.
		List<class_1799> normalized = new ArrayList<>(SIZE);
		for (int i = 0; i < SIZE; i++) {
			normalized.add(i < items.size() ? items.get(i).method_46651(1) : class_1799.field_8037);
		}
		if (items.size() > SIZE) {
			throw new IllegalArgumentException("too many filter items");
		}
		this.items = List.copyOf(normalized);
		this.deny = deny;
		this.tags = tags;
		this.data = data;
	}

	public class_1799 item(int slot) {
		// Returns a copy so the caller cannot alter a shared sample; a slot outside 0..8 throws.
		return this.items.get(slot).method_7972();
	}

	public PipeFilter withItem(int slot, class_1799 stack) {
		List<class_1799> edited = new ArrayList<>(this.items);
		// Clearing a slot stores the shared empty stack; any other stack is stored as a one-item
		// copy.
		edited.set(slot, stack.method_7960() ? class_1799.field_8037 : stack.method_46651(1));
		return new PipeFilter(edited, this.deny, this.tags, this.data);
	}

	/**
	 * 0 flips deny, 1 flips tags, 2 flips data; any other value gives an equal filter.
	 */
	public PipeFilter toggle(int setting) {
		return new PipeFilter(this.items, this.deny ^ (setting == 0), this.tags ^ (setting == 1),
				this.data ^ (setting == 2));
	}

	public boolean isEmpty() {
		return this.items.stream().allMatch(class_1799::method_7960);
	}

	/** The filter's non-empty sample stacks. */
	public List<class_1799> samples() {
		return this.items.stream().filter(s -> !s.method_7960()).toList();
	}

	/** Whether a fluid matches any of the samples — exact, or by a shared fluid tag in tag mode. */
	public boolean matchesFluid(class_3611 fluid) {
		for (class_3611 f : this.fluids()) {
			if (f.method_15780(fluid)) {
				return true;
			}
			// Tag mode: the fluid matches if it is in any tag of this sample fluid.
			if (this.tags && f.method_40178().method_40228().anyMatch(fluid::method_15791)) {
				return true;
			}
		}
		return false;
	}

	/** Fluids behind the sample items; computed once and cached. */
	private List<class_3611> fluids() {
		// Items are fixed at construction, so the cache never goes stale; it is left out of equals
		// and hashCode.
		if (this.fluids == null) {
			this.fluids = new ArrayList<>();
			for (class_1799 sample : this.items) {
				if (sample.method_7960()) {
					continue;
				}
				// Buckets give their fluid directly; other items are resolved through
				// Transfer.itemFluid, and null or empty results are dropped.
				class_3611 f = sample.method_7909() instanceof class_1755 bucket
						? bucket.field_7905
						: Transfer.itemFluid.fluid(sample);
				if (f != null && f != class_3612.field_15906) {
					this.fluids.add(f);
				}
			}
		}
		return this.fluids;
	}

	public boolean accepts(class_1799 stack) {
		// Allow passes what matches and deny passes what doesn't, so an empty filter accepts
		// nothing in allow mode and everything in deny mode.
		return this.matches(stack) != this.deny;
	}

	public boolean acceptsFluid(class_3611 fluid) {
		return this.matchesFluid(fluid) != this.deny;
	}

	/** Whether a stack matches any of the samples — by item, by item and data in data mode, or by tags in tag mode. */
	public boolean matches(class_1799 stack) {
		for (class_1799 sample : this.items) {
			if (sample.method_7960()) {
				continue;
			}
			// Data mode also requires equal components; count is ignored either way.
			if (this.data ? class_1799.method_31577(sample, stack)
					: class_1799.method_7984(sample, stack)) {
				return true;
			}
			// Tags are only consulted after the exact check fails.
			if (this.tags && sharesTag(sample, stack)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the stack has one of the sample's `c:` tags with a `/` in the path, or any of its tags if it has none such. */
	private static boolean sharesTag(class_1799 sample, class_1799 stack) {
		// Example: a sample tagged c:ingots/iron and c:ingots matches only items in c:ingots/iron.
		// A sample with no such tag falls back to all of its tags, and one with no tags matches
		// nothing here.
		var all = sample.method_41409().method_40228().toList();
		var material = all.stream().filter(tag -> tag.comp_327().method_12836().equals("c")
				&& tag.comp_327().method_12832().contains("/")).toList();
		for (var tag : material.isEmpty() ? all : material) {
			if (stack.method_31573(tag)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object o) {
		// Slot order matters, empty slots are equal only to empty slots, and components are
		// compared but counts are not.
		return o instanceof PipeFilter f && f.deny == this.deny && f.tags == this.tags && f.data == this.data
				&& java.util.stream.IntStream.range(0, SIZE).allMatch(i -> {
					class_1799 a = this.items.get(i);
					class_1799 b = f.items.get(i);
					return a.method_7960() == b.method_7960()
							&& (a.method_7960() || class_1799.method_31577(a, b));
				});
	}

	@Override
	public int hashCode() {
		int h = Objects.hash(this.deny, this.tags, this.data);
		for (class_1799 s : this.items) {
			// Hashes item and components, so it agrees with equals; empty slots add 0.
			h = h * 31 + (s.method_7960() ? 0 : class_1799.method_57355(s));
		}
		return h;
	}

	@Override
	public String toString() {
		return (this.deny ? "deny " : "allow ")
				+ this.samples().stream().map(s -> s.method_7909().toString()).collect(Collectors.joining(","));
	}
}
