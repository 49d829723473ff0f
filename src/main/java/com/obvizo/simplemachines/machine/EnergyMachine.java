package com.obvizo.simplemachines.machine;

/**
 * A machine that exposes its energy buffer.
 */
public interface EnergyMachine {
    /**
     * The store holding the machine's energy, capacity and transfer limits.
     */
    EnergyBuffer energy();
}
