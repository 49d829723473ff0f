package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft 1.21.1's SoundManager (intermediary class_1144): keeps what plays instead of playing it.
 * A sound whose event no loaded sounds.json names is not played and its id goes to {@code missing}, as the game
 * warns of an unknown sound event. One-shot sounds end on the next tick; tickable ones are ticked until done.
 */
public class class_1144 {
    /** Stand-in extra: every sound started, in order. */
    public final List<class_1113> played = new ArrayList<>();
    /** Stand-in extra: the sounds playing now. */
    public final List<class_1113> playing = new ArrayList<>();
    private final Predicate<class_2960> known;
    private final Set<String> missing;

    public class_1144(Predicate<class_2960> known, Set<String> missing) {
        this.known = known;
        this.missing = missing;
    }

    /** play */
    public void method_4873(class_1113 sound) {
        if (!known.test(sound.id())) {
            missing.add("sound " + sound.id());
            return;
        }
        if (sound instanceof class_1117 t && t.method_4793()) return;
        played.add(sound);
        playing.add(sound);
    }

    /** stop */
    public void method_4870(class_1113 sound) {
        playing.remove(sound);
    }

    /** isPlaying */
    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    /** Stand-in extra (tick): tickable sounds tick, and finished or one-shot sounds stop. */
    public void tick() {
        for (class_1113 s : new ArrayList<>(playing)) {
            if (s instanceof class_1117 t) {
                if (!t.method_4793()) t.method_16896();
                if (t.method_4793()) playing.remove(s);
            } else if (!s.repeats()) {
                playing.remove(s);
            }
        }
    }
}
