package net.minecraft;

import org.jspecify.annotations.Nullable;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft 1.21.1's WorldAccess (intermediary class_1936): a level as blocks see it during updates. */
public interface class_1936 extends class_4538, class_1924, class_1945 {
    /** syncWorldEvent(eventId, pos, data): e.g. 2001 is block-break particles and sound. */
    void method_20290(int eventId, class_2338 pos, int data);

    /** emitGameEvent(entity, event, pos) */
    void method_33596(@Nullable class_1297 entity, class_6880<class_5712> event, class_2338 pos);

    /** scheduleBlockTick(pos, block, delay) */
    void method_39279(class_2338 pos, class_2248 block, int delay);

    /** playSound(except, pos, sound, category, volume, pitch) */
    void method_8396(@Nullable class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);

    /** getBlockTickScheduler */
    class_6756<class_2248> method_8397();

    /** addParticle */
    void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz);

    /** getRandom */
    class_5819 method_8409();

    /** getServer: null on a client level. */
    @Nullable MinecraftServer method_8503();
}
