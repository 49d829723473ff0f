package com.obvizo.simplemachines.machine;

/**
 * Everything the standard machine screen needs to render machine-specific
 * artwork as pure DATA: slot positions and progress-arrow origin.
 */
public record Layout(
        String name,
        int[][] slots,
        int arrowX,
        int arrowY,
        int big) { // index of the large output slot, -1 for none

    /// In → out: the shared two-slot default.
    public static final Layout PROCESS = new Layout("process",
            new int[][] {{56, 35}, {116, 35}}, 79, 34, 1);
    /// Two inputs → out.
    public static final Layout ALLOY = new Layout("alloy_smelter",
            new int[][] {{38, 35}, {56, 35}, {116, 35}}, 79, 34, 2);
    /// No slots.
    public static final Layout BATTERY = new Layout("battery",
            new int[][] {}, -1, -1, -1);
    /// A single output slot.
    public static final Layout STONE = new Layout("stone_generator",
            new int[][] {{116, 35}}, 79, 34, 0);
    /// One input, two outputs.
    public static final Layout HIVE = new Layout("mechanical_hive",
            new int[][] {{56, 35}, {112, 35}, {130, 35}}, 79, 34, -1);
    /// Lava bucket in, empty bucket out.
    public static final Layout LAVA = new Layout("lava_generator",
            new int[][] {{44, 35}, {128, 35}}, -1, -1, -1);
    /// 3×3 grid.
    public static final Layout GRID = new Layout("grid", grid(), -1, -1, -1);

    /**
     * Builds a 3x3 grid with an 18-pixel pitch.
     */
    private static int[][] grid() {
        int[][] g = new int[9][];
        for (int i = 0; i < 9; i++) {
            // Index i is column i % 3 and row i / 3. For example, i = 4 gives (80, 35).
            g[i] = new int[] {62 + (i % 3) * 18, 17 + (i / 3) * 18};
        }
        return g;
    }
}
