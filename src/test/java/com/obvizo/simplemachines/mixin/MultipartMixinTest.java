package com.obvizo.simplemachines.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.SimpleMachines;
import com.obvizo.simplemachines.pipe.ItemPipeBlock;
import com.obvizo.simplemachines.pipe.Link;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import net.fabricmc.loader.launch.FabricClientLauncher;
import net.minecraft.class_1100;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_816;
import net.minecraft.class_819;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J84: the Fabric mixins, applied by the client start, as the client's model loading meets them. */
class MultipartMixinTest {
    static class_310 mc;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        mc = FabricClientLauncher.start(runDir);
    }

    /**
     * J84 (MultiPartLoadMixin): the pipe's multipart, loaded by the start, answers its dependencies from its cache and
     * resolves its parents no more; a new multipart computes both on the first call only.
     */
    @Test
    void multipartDependenciesAndParentsComeOnce() {
        class_816 pipe = mc.method_1554().multipart(SimpleMachines.itemPipe);
        Collection<class_2960> loaded = pipe.method_4755();
        assertSame(loaded, pipe.method_4755());
        // The loaded pipe stands for each part's model: its parents are resolved already. (Typed as the interface:
        // a test method or lambda that names a mixin target in its signature loads the target before the start.)
        class_1100 resolved = pipe;
        List<class_2960> asked = new ArrayList<>();
        Function<class_2960, class_1100> resolver = id -> { asked.add(id); return resolved; };
        pipe.method_45785(resolver);
        assertEquals(List.of(), asked);

        class_816 fresh = new class_816(SimpleMachines.itemPipe.method_9595(), pipe.components());
        Collection<class_2960> deps = fresh.method_4755();
        assertNotSame(loaded, deps);
        assertEquals(7, deps.size());
        assertEquals(SimpleMachines.id("block/item_pipe_core"), deps.iterator().next());
        assertSame(deps, fresh.method_4755());
        fresh.method_45785(resolver);
        assertEquals(List.copyOf(deps), asked);
        fresh.method_45785(resolver);
        assertEquals(7, asked.size());
    }

    /**
     * J84 (SelectorMixin): the north arm's predicate over the pipe's states, made when the start baked the pipe, is
     * served again; the fluid pipe's states get a new one computed from them, which then replaces it.
     */
    @Test
    void selectorPredicateIsKeptForTheLastStates() {
        class_819 north = mc.method_1554().multipart(SimpleMachines.itemPipe).components().get(1);
        class_2689<class_2248, class_2680> pipes = SimpleMachines.itemPipe.method_9595(), fluids = SimpleMachines.fluidPipe.method_9595();
        Predicate<class_2680> baked = north.method_3530(pipes);
        assertSame(baked, north.method_3530(pipes));
        class_2680 plain = SimpleMachines.itemPipe.method_9564();
        assertTrue(baked.test(plain.method_11657(ItemPipeBlock.LINKS.get(class_2350.field_11043), Link.LINK)));
        assertFalse(baked.test(plain));

        Predicate<class_2680> fluid = north.method_3530(fluids);
        assertNotSame(baked, fluid);
        class_2680 dry = SimpleMachines.fluidPipe.method_9564();
        assertTrue(fluid.test(dry.method_11657(ItemPipeBlock.LINKS.get(class_2350.field_11043), Link.EXTRACT)));
        assertFalse(fluid.test(dry.method_11657(ItemPipeBlock.LINKS.get(class_2350.field_11035), Link.EXTRACT)));
        assertSame(fluid, north.method_3530(fluids));
        assertNotSame(baked, north.method_3530(pipes));
    }
}
