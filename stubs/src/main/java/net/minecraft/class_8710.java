package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's CustomPayload (intermediary class_8710): a mod-defined packet
 * payload, told apart by its Id.
 */
public interface class_8710 {
    /** getId */
    class_9154<? extends class_8710> method_56479();

    /** Id: the identifier a payload type is registered and sent under. */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
