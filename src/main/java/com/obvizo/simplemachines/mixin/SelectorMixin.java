/*
 * Keeps a one-entry memo for class_819's method_3530. The predicate produced on return is stored
 * together with the class_2689 it was built for, and a later call with that same definition gets
 * the stored predicate without running the method.
 */
package com.obvizo.simplemachines.mixin;

import java.util.function.Predicate;

import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Memoizes the selector's predicate for the last state definition it was
 * built for.
 */
@Mixin(class_819.class)
public abstract class SelectorMixin {

    @Unique private class_2689<class_2248, class_2680> simplemachines$def;
    @Unique private Predicate<class_2680> simplemachines$pred;

    @Inject(method = {"method_3530", "method_3530"}, remap = false, at = @At("HEAD"), cancellable = true)
    private void simplemachines$cached(class_2689<class_2248, class_2680> def,
                                       CallbackInfoReturnable<Predicate<class_2680>> cir) {
        // Definitions are matched by reference, not by equals. A call with a different definition
        // runs the method, and its result replaces the single entry. A stored null predicate is
        // never served, so it is rebuilt on the next call.
        if (simplemachines$def == def && simplemachines$pred != null) cir.setReturnValue(simplemachines$pred);
    }

    @Inject(method = {"method_3530", "method_3530"}, remap = false, at = @At("RETURN"))
    private void simplemachines$store(class_2689<class_2248, class_2680> def,
                                      CallbackInfoReturnable<Predicate<class_2680>> cir) {
        simplemachines$def = def;
        simplemachines$pred = cir.getReturnValue();
    }
}
