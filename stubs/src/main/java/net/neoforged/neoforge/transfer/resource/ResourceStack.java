package net.neoforged.neoforge.transfer.resource;

/** Stand-in for NeoForge's ResourceStack: an amount of a resource. */
public record ResourceStack<T extends Resource>(T resource, int amount) {
    public boolean isEmpty() {
        return amount <= 0 || resource.isEmpty();
    }
}
