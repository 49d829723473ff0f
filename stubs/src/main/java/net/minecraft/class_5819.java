package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's Random (intermediary class_5819): a seeded random source, backed by
 * java.util.Random.
 */
public interface class_5819 {
    /** create(): a random seed. */
    static class_5819 method_43047() {
        return new Simple(new java.util.Random());
    }

    /** create(seed). */
    static class_5819 method_43049(long seed) {
        return new Simple(new java.util.Random(seed));
    }

    /** nextInt(bound). */
    int method_43048(int bound);

    /** nextFloat. */
    float method_43057();

    /** nextDouble. */
    double method_43058();

    /** The plain implementation. */
    final class Simple implements class_5819 {
        private final java.util.Random random;

        public Simple(java.util.Random random) {
            this.random = random;
        }

        @Override
        public int method_43048(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public float method_43057() {
            return random.nextFloat();
        }

        @Override
        public double method_43058() {
            return random.nextDouble();
        }
    }
}
