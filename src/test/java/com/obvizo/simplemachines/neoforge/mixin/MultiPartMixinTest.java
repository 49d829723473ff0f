package com.obvizo.simplemachines.neoforge.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.obvizo.simplemachines.SimpleMachines;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.multipart.MultiPart;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.NeoForgeClientLauncher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J84: the NeoForge mixin, applied by the NeoForge client start, as the client's model loading meets it. */
class MultiPartMixinTest {
    static Minecraft mc;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        mc = NeoForgeClientLauncher.start(runDir);
    }

    /**
     * J84 (MultiPartMixin): the start bakes the pipe's multipart for each of its states with the same model state; the
     * first bake is computed, every later one is served from the cache. Another model state instance, or a block of
     * another namespace, is baked anew.
     */
    @Test
    void pipeMultipartIsBakedOnceForTheSameModelState() {
        MultiPart pipe = mc.getModelManager().multipart(SimpleMachines.itemPipe);
        assertEquals(1, pipe.bakes);
        BlockState plain = SimpleMachines.itemPipe.defaultBlockState();
        BakedModel loaded = mc.getModelManager().blockModel(plain);
        assertNotNull(loaded);
        for (BlockState state : SimpleMachines.itemPipe.getStateDefinition().getPossibleStates()) {
            assertSame(loaded, mc.getModelManager().blockModel(state));
        }
        ModelBaker baker = (id, settings) -> new BakedModel.Basic();
        assertSame(loaded, pipe.bake(baker, material -> null, ModelState.IDENTITY));
        assertEquals(1, pipe.bakes);

        BakedModel turned = pipe.bake(baker, material -> null, new ModelState() { });
        assertNotSame(loaded, turned);
        assertEquals(2, pipe.bakes);

        MultiPart stone = new MultiPart(BuiltInRegistries.BLOCK.get(ResourceLocation.parse("minecraft:stone")).getStateDefinition(),
                pipe.components());
        BakedModel first = stone.bake(baker, material -> null, ModelState.IDENTITY);
        assertNotSame(first, stone.bake(baker, material -> null, ModelState.IDENTITY));
        assertEquals(2, stone.bakes);
    }
}
