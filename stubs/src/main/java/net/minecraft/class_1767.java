package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's DyeColor (intermediary class_1767): the 16 dye colours with their
 * ids 0..15, names and entity colours (RGB).
 */
public enum class_1767 implements class_3542 {
    WHITE(0, "white", 0xF9FFFE),
    ORANGE(1, "orange", 0xF9801D),
    MAGENTA(2, "magenta", 0xC74EBD),
    LIGHT_BLUE(3, "light_blue", 0x3AB3DA),
    YELLOW(4, "yellow", 0xFED83D),
    LIME(5, "lime", 0x80C71F),
    PINK(6, "pink", 0xF38BAA),
    GRAY(7, "gray", 0x474F52),
    LIGHT_GRAY(8, "light_gray", 0x9D9D97),
    CYAN(9, "cyan", 0x169C9C),
    PURPLE(10, "purple", 0x8932B8),
    BLUE(11, "blue", 0x3C44AA),
    BROWN(12, "brown", 0x835432),
    GREEN(13, "green", 0x5E7C16),
    RED(14, "red", 0xB02E26),
    BLACK(15, "black", 0x1D1D21);

    private static final class_1767[] BY_ID = values();
    private final int id;
    private final String name;
    private final int entityColor;

    /**
     * Only the id, name and entity colour are kept in this stub; the game's DyeColor also carries
     * a map colour, a firework colour and a sign text colour.
     */
    class_1767(int id, String name, int entityColor) {
        this.id = id;
        this.name = name;
        this.entityColor = entityColor;
    }

    /** getId. */
    public int method_7789() {
        return id;
    }

    /** getName. */
    public String method_7792() {
        return name;
    }

    /** getEntityColor: RGB. */
    public int method_7787() {
        return entityColor;
    }

    /** byId: white for ids out of range. */
    public static class_1767 method_7791(int id) {
        return id >= 0 && id < BY_ID.length ? BY_ID[id] : WHITE;
    }

    @Override
    public String method_15434() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
