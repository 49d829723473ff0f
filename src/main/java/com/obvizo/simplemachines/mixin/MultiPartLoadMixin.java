/*
 * Memoizes two methods of class_816 for each instance. The result of method_4755 is captured when
 * it returns and handed back at the head of later calls. method_45785 is let through once and
 * cancelled on every later call. The two unique fields hold this per-instance state, and nothing
 * here clears them.
 */
package com.obvizo.simplemachines.mixin;

import java.util.Collection;
import java.util.function.Function;

import net.minecraft.class_1100;
import net.minecraft.class_2960;
import net.minecraft.class_816;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Caches the dependency set after its first computation and lets
 * {@code resolve} run only once per instance.
 */
@Mixin(class_816.class)
public abstract class MultiPartLoadMixin {

    @Unique private Collection<class_2960> simplemachines$deps;
    @Unique private boolean simplemachines$resolved;

    @Inject(method = {"method_4755", "method_4755"}, remap = false, at = @At("HEAD"), cancellable = true)
    private void simplemachines$deps(CallbackInfoReturnable<Collection<class_2960>> cir) {
        // Only a non-null stored result short-circuits the call, so if method_4755 returned null,
        // the next call runs the full method again.
        if (simplemachines$deps != null) cir.setReturnValue(simplemachines$deps);
    }

    @Inject(method = {"method_4755", "method_4755"}, remap = false, at = @At("RETURN"))
    private void simplemachines$depsStore(CallbackInfoReturnable<Collection<class_2960>> cir) {
        simplemachines$deps = cir.getReturnValue();
    }

    @Inject(method = {"method_45785", "method_45785"}, remap = false, at = @At("HEAD"), cancellable = true)
    private void simplemachines$resolve(Function<class_2960, class_1100> resolver, CallbackInfo ci) {
        if (simplemachines$resolved) ci.cancel();
        // The flag is raised on the first call whether or not the body then finishes, so a first
        // run that throws is never retried.
        simplemachines$resolved = true;
    }
}
