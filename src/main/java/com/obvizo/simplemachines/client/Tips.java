/*
 * Passes text lines, each converted with method_30937, to the client's field_1755 through
 * method_47414, and does nothing while that field is null.
 */
package com.obvizo.simplemachines.client;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;

final class Tips {
    private Tips() {
    }

    static void show(class_2561 component) {
        show(List.of(component));
    }

    static void show(List<class_2561> lines) {
        if (class_310.method_1551().field_1755 != null) class_310.method_1551().field_1755.method_47414(lines.stream().map(class_2561::method_30937).toList());
    }
}
