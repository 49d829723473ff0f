/*
 * Alloy furnace block entity: a MachineBlockEntity working ALLOYING recipes, with a translatable
 * container title and a MachineMenu that is given this entity and its data(). The constructor
 * passes 2 to the superclass and the menu also receives 2; change both together.
 */
package com.obvizo.simplemachines.machine;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.recipe.AlloyingRecipe;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;

public class AlloyFurnaceBlockEntity extends MachineBlockEntity<AlloyingRecipe> {
    public AlloyFurnaceBlockEntity(class_2338 pos, class_2680 state) {
        super(SimpleMachines.alloyFurnaceEntity, pos, state, 2, SimpleMachines.ALLOYING);
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.simplemachines.alloy_furnace");
    }

    @Override
    protected class_1703 method_5465(int containerId, class_1661 inventory) {
        return new MachineMenu(SimpleMachines.ALLOY_MENU, containerId, inventory, this, data(), 2);
    }
}
