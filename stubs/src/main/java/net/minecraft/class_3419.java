package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's SoundCategory (intermediary class_3419): field_15245 is BLOCKS,
 * field_15248 PLAYERS; the rest carry plain names.
 */
public enum class_3419 {
    MASTER("master"),
    MUSIC("music"),
    RECORDS("record"),
    WEATHER("weather"),
    field_15245("block"),
    HOSTILE("hostile"),
    NEUTRAL("neutral"),
    field_15248("player"),
    AMBIENT("ambient"),
    VOICE("voice");

    public static final class_3419 BLOCKS = field_15245;
    public static final class_3419 PLAYERS = field_15248;

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    /** getName. */
    public String method_14840() {
        return name;
    }
}
