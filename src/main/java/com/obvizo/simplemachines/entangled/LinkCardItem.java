package com.obvizo.simplemachines.entangled;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.compat.mc.Players;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jspecify.annotations.Nullable;

/**
 * Shift-click an entangled holder to copy its link onto the card; right-click another holder to
 * write the card's link into it.
 */
public class LinkCardItem extends class_1792 {

    public LinkCardItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /**
     * Common write step: if {@code stack} carries an entangled link and the clicked block has an
     * entangled-holder block entity we're allowed to write to, stamp the link into it.
     * Returns the result, or {@code null} to fall through.
     */
    public static @Nullable class_1269 writeTo(class_1799 stack, class_1937 level, class_2338 pos, class_1657 player) {
        // Only a LinkCardItem stack is handled here; any other item returns null so the caller
        // carries on with its normal use.
        if (!(stack.method_7909() instanceof LinkCardItem)) return null;
        EntangledLink card = stack.method_57824(SimpleMachines.ENTANGLED_LINK);
        // A blank card, a sneaking player or a block with no Holder all return null. Sneaking is
        // left to method_7884, which copies rather than writes.
        if (card == null || player.method_21823() || !(level.method_8321(pos) instanceof EntangledLink.Holder holder)) {
            return null;                                                   // nothing to do here; let the block handle it
        }
        // On this side it reports success without checking or writing anything. Ownership, the
        // sound and the message happen only on the other path.
        if (level.method_8608()) return class_1269.field_5812;
        EntangledLink old = holder.link();
        // && binds tighter than ||. The write is refused if the holder already has a link the
        // player doesn't own, or if the card's own link doesn't allow the player.
        if (old != null && !old.ownedBy(player) || !EntangledLink.allows(card, player)) {
            Players.overlay(player, class_2561.method_43471("message.simplemachines.entangled_not_owner")
                    .method_27692(class_124.field_1061));
            return class_1269.field_5814;                                  // not ours to overwrite
        }
        // An empty holder takes the card's link as it is. An existing link keeps everything except
        // the code, owner and priv, which come from the card.
        holder.setLink(old == null ? card : old.withCode(card.code(), card.owner(), card.priv()));
        level.method_8396(null, pos, class_3417.field_15210,
                class_3419.field_15245, 0.6f, 1.4f);
        Players.overlay(player, class_2561.method_43469("message.simplemachines.entangled_set",
                card.digits()));
        return class_1269.field_5812;
    }

    // shift right-click copies the clicked holder's link onto the card
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1657 player = context.method_8036();
        class_1937 level = context.method_8045();
        // Only a sneaking player on a Holder copies; everything else passes.
        if (player == null || !player.method_21823()
                || !(level.method_8321(context.method_8037()) instanceof EntangledLink.Holder holder)) {
            return class_1269.field_5811;
        }
        EntangledLink link = holder.link();
        if (link == null) return class_1269.field_5811;  // nothing on that one
        // This returns before the permission check, so the refusal message and the card write only
        // happen on the other path.
        if (level.method_8608()) return class_1269.field_5812;
        // Only the holder's link is checked here. Copying does not care who owns the card.
        if (!EntangledLink.allows(link, player)) {
            Players.overlay(player, class_2561.method_43471("message.simplemachines.entangled_not_owner")
                    .method_27692(class_124.field_1061));
            return class_1269.field_5814;
        }
        context.method_8041().method_57379(SimpleMachines.ENTANGLED_LINK,
                new EntangledLink(link.code(), link.owner(), link.priv(), ""));   // the code only; never the nickname
        Players.overlay(player, class_2561.method_43469("message.simplemachines.entangled_copied",
                link.digits()));
        return class_1269.field_5812;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> lines, class_1836 flag) {
        Consumer<class_2561> out = lines::add;
        EntangledLink link = stack.method_57824(SimpleMachines.ENTANGLED_LINK);
        if (link != null) {
            link.tooltip(out);
        } else {
            out.accept(class_2561.method_43471("tooltip.simplemachines.link_card_blank")
                    .method_27692(class_124.field_1080));
        }
        out.accept(class_2561.method_43471("tooltip.simplemachines.link_card")
                .method_27692(class_124.field_1063));
    }
}
