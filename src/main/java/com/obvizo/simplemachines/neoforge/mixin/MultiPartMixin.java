/*
 * Caches the result of MultiPart.bake per multipart instance, but only for blocks registered under
 * this mod's namespace. The RETURN hook stores the first qualifying baked model together with its
 * ModelState. The HEAD hook then returns that stored model for any later bake given the same
 * state, skipping the bake. A bake must complete once before the shortcut can apply.
 */
package com.obvizo.simplemachines.neoforge.mixin;

import com.obvizo.simplemachines.SimpleMachines;

import java.util.function.Function;

import net.minecraft.client.renderer.block.model.multipart.MultiPart;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Reuses the first baked model of a simplemachines multipart when it is baked again with the same model state. */
@Mixin(MultiPart.class)
public abstract class MultiPartMixin {

    /**
     * The owner block of this definition supplies the registry key whose namespace decides whether
     * caching applies.
     */
    @Shadow
    @Final
    private StateDefinition<Block, BlockState> definition;

    /**
     * Null until the first qualifying bake finishes, and once set it is never replaced.
     */
    @Unique
    private BakedModel simplemachines$baked;
    @Unique
    private ModelState simplemachines$state;

    @Inject(method = "bake", at = @At("HEAD"), cancellable = true)
    private void simplemachines$cached(
            ModelBaker baker, Function<Material, TextureAtlasSprite> sprites,
            ModelState state, CallbackInfoReturnable<BakedModel> cir) {
        // States are compared by reference, so a distinct but equal ModelState still bakes in
        // full.
        if (simplemachines$baked != null && simplemachines$state == state) {
            // Setting a return value on a cancellable injection ends bake here, so the original
            // body is skipped.
            cir.setReturnValue(simplemachines$baked);
        }
    }

    @Inject(method = "bake", at = @At("RETURN"))
    private void simplemachines$store(
            ModelBaker baker, Function<Material, TextureAtlasSprite> sprites,
            ModelState state, CallbackInfoReturnable<BakedModel> cir) {
        // Only the first bake of this mod's own blocks is remembered.
        if (simplemachines$baked == null
                && SimpleMachines.MODID.equals(BuiltInRegistries.BLOCK.getKey(definition.getOwner()).getNamespace())) {
            // A later bake with a different state is returned normally but not stored, because
            // this field is already set.
            simplemachines$baked = cir.getReturnValue();
            simplemachines$state = state;
        }
    }
}
