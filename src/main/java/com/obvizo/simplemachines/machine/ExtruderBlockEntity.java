/*
 * Runs extruding recipes through MachineBlockEntity, which is given the extruder entity type, a
 * count of 1 and the EXTRUDING recipe type. It supplies the screen title and opens a MachineMenu
 * over itself.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.recipe.ExtrudingRecipe;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;

public class ExtruderBlockEntity extends MachineBlockEntity<ExtrudingRecipe> {

    public ExtruderBlockEntity(class_2338 pos, class_2680 state) {
        super(com.obvizo.simplemachines.SimpleMachines.extruderEntity,
                pos, state, 1, com.obvizo.simplemachines.SimpleMachines.EXTRUDING);
    }

    @Override protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.extruder");
    }

    @Override protected class_1703 method_5465(int id, class_1661 inventory) {
        // The menu gets this block entity as its container and data() as its synced values, with
        // the same count of 1 that the constructor hands to the superclass.
        return new MachineMenu(com.obvizo.simplemachines.SimpleMachines.EXTRUDER_MENU,
                id, inventory, this, data(), 1);
    }
}
