package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's EntityAttributes (intermediary class_5134): the attribute entries the
 * mod names (field_23721 attack damage, field_23723 attack speed).
 */
public final class class_5134 {
    private static class_6880<class_1320> register(String id, double fallback) {
        return class_2378.method_47984(class_7923.ATTRIBUTE, class_2960.method_60656(id),
                new class_1320("attribute.name." + id, fallback));
    }

    /** ATTACK_DAMAGE. */
    public static final class_6880<class_1320> field_23721 = register("generic.attack_damage", 2.0);
    /** ATTACK_SPEED. */
    public static final class_6880<class_1320> field_23723 = register("generic.attack_speed", 4.0);
}
