/*
 * Boots one server through the launcher and checks the mod's content in the game's registries:
 * named entries looked up by id, exact counts of entries in the mod's namespace in four
 * registries, and the order and charge of the mod's creative tab. Both tests only read registries
 * that the boot filled, so neither needs a world or a player.
 */
package com.obvizo.simplemachines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.machine.WorkMachineBlock;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.launch.FabricServerLauncher;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2378;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J01, J02: the mod registers its content on start, as the launcher boots it. */
class RegistrationTest {
    @BeforeAll
    static void boot(@TempDir Path runDir) {
        // The returned server is not kept. Registration happens during start, once for the whole
        // class, and that is all these tests read.
        FabricServerLauncher.start(runDir);
    }

    /**
     * Counts the entries whose id is in the mod's namespace. The raw cast lets the id lookup
     * accept any entry of a registry of unknown type.
     */
    private static int count(class_2378<?> registry) {
        int n = 0;
        for (Object value : registry) {
            if (((class_2378<Object>) registry).method_10221(value).method_12836().equals(SimpleMachines.MODID)) n++;
        }
        return n;
    }

    @Test
    void registersAllContent() {
        var crusher = class_7923.field_41175.method_10223(SimpleMachines.id("crusher"));
        assertEquals(Core.CRUSHER, assertInstanceOf(WorkMachineBlock.class, crusher).core());
        var conduit = class_7923.field_41181.method_10223(SimpleMachines.id("conduit"));
        var cable = class_7923.field_41175.method_10223(SimpleMachines.id("gold_cable"));
        // The cable's block entity, made at the origin from its default state, must have the very
        // type registered as conduit, so the cable shares that entity type.
        assertSame(conduit, ((class_2343) cable).method_10123(class_2338.field_10980, cable.method_9564()).method_11017());
        assertNotNull(class_7923.field_41187.method_10223(SimpleMachines.id("powered_grid")));
        assertEquals(24, SimpleMachines.WORK_ENTITIES.size());
        assertEquals(24, SimpleMachines.ASSEMBLIES.size());
        // These are exact totals. Adding or removing any entry under the mod id fails this test
        // until the matching number is changed.
        assertEquals(47, count(class_7923.field_41175));
        assertEquals(19, count(class_7923.field_41187));
        assertEquals(6, count(class_7923.field_41188));
        assertEquals(8, count(class_7923.field_41189));
    }

    @Test
    void creativeTabListsItemsThenChargedTools() {
        class_1761 tab = class_7923.field_44687.method_10223(SimpleMachines.id("main"));
        // Builds the tab's contents for this context before they are read; the list read next
        // comes from this call.
        tab.method_47306(new class_1761.class_8128(class_7701.field_40182, false));
        List<class_1799> stacks = tab.method_47313();
        // The drill and the chainsaw must be the last two stacks. Anything appended after them
        // breaks these index lookups.
        class_1799 drill = stacks.get(stacks.size() - 2);
        class_1799 chainsaw = stacks.get(stacks.size() - 1);
        assertEquals(SimpleMachines.id("electric_drill"), class_7923.field_41178.method_10221(drill.method_7909()));
        assertEquals(SimpleMachines.id("chainsaw"), class_7923.field_41178.method_10221(chainsaw.method_7909()));
        assertEquals(50000, drill.method_57824(SimpleMachines.ENERGY));
        assertEquals(50000, chainsaw.method_57824(SimpleMachines.ENERGY));
        // The stack from method_7747 must match the alloy furnace's item.
        assertTrue(tab.method_7747().method_31574(SimpleMachines.alloyFurnace.method_8389()));
    }
}
