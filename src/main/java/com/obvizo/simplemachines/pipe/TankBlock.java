/*
 * Moves fluid between buckets and the TankBlockEntity one bucket's worth at a time. The item-use
 * hook forwards to useItemOn$ and wraps its result through Interactions.item. The empty-bucket
 * item drains the tank into a filled bucket. A fluid bucket pours its fluid in only if a full
 * bucket's worth fits, and anything else falls through to the empty-hand interaction.
 */
package com.obvizo.simplemachines.pipe;

import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.compat.mc.Interactions;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1755;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5328;
import net.minecraft.class_5712;
import net.minecraft.class_9062;

/** A fluid tank block, filled and emptied with buckets. */
public class TankBlock extends class_2248 implements class_2343 {

	public static final MapCodec<TankBlock> CODEC = class_2248
			.method_54094(TankBlock::new);

	public TankBlock(class_4970.class_2251 properties) {
		super(properties);
	}

	@Override
	protected MapCodec<TankBlock> method_53969() {
		return CODEC;
	}

	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new TankBlockEntity(pos, state);
	}

	@Override
	protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level,
			class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		return Interactions.item(useItemOn$(stack, state, level, pos, player, hand, hit));
	}

	protected class_1269 useItemOn$(class_1799 held, class_2680 state, class_1937 level,
			class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		// Without a tank block entity, the use is left to the empty-hand interaction.
		if (!(level.method_8321(pos) instanceof TankBlockEntity tank)) {
			return Interactions.TRY_WITH_EMPTY_HAND;
		}
		// The held stack is the same item that a poured bucket is swapped back to in survival.
		if (held.method_31574(class_1802.field_8550)) {
			class_3611 fluid = tank.fluid();
			// Draining needs at least BUCKET stored and a fluid whose bucket item is not
			// class_1802.field_8162. Otherwise nothing happens.
			if (tank.amount() < TankBlockEntity.BUCKET || fluid.method_15774() == class_1802.field_8162) {
				return Interactions.TRY_WITH_EMPTY_HAND;
			}
			if (!level.method_8608()) {
				tank.extract(fluid, TankBlockEntity.BUCKET, false);
				// class_5328.method_30012 trades the held stack for a new stack of the fluid's
				// bucket item.
				player.method_6122(hand, class_5328.method_30012(held, player,
						new class_1799(fluid.method_15774())));
				fluid.method_32359().ifPresent(sound -> level.method_8396(null, pos, sound,
						class_3419.field_15245, 1f, 1f));
				level.method_33596(player, class_5712.field_28167, pos);
			}
			// Both sides report success, but only the branch where method_8608 is false changes
			// the tank.
			return class_1269.field_5812;
		}
		if (held.method_7909() instanceof class_1755 bucket) {
			class_3611 fluid = bucket.field_7905;
			// A bucket holding class_3612.field_15906 has nothing to pour.
			if (fluid == class_3612.field_15906) {
				return Interactions.TRY_WITH_EMPTY_HAND;
			}
			// No partial fills: if there is room for less than BUCKET, it returns
			// class_1269.field_21466 without inserting.
			if (tank.room(fluid) < TankBlockEntity.BUCKET) {
				return class_1269.field_21466;
			}
			if (!level.method_8608()) {
				tank.insert(fluid, TankBlockEntity.BUCKET, false);
				// When field_7477 is set, the full bucket stays in hand.
				if (!player.method_31549().field_7477) {
					player.method_6122(hand, new class_1799(class_1802.field_8550));
				}
				// Fluids in the class_3486.field_15518 tag play a different pour sound.
				class_3414 sound = fluid.method_15791(class_3486.field_15518) ? class_3417.field_15010
						: class_3417.field_14834;
				level.method_8396(null, pos, sound, class_3419.field_15245, 1f, 1f);
				level.method_33596(player, class_5712.field_28166, pos);
			}
			return class_1269.field_5812;
		}
		return Interactions.TRY_WITH_EMPTY_HAND;
	}
}
