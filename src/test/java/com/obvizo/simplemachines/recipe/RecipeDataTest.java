/*
 * Boots a Fabric server so the mod's data is loaded. It then checks that the recipe manager holds
 * at least one recipe of each of six machine types. It also decodes hand-written JSON through the
 * recipe codecs, to see missing fields get defaults and an out-of-range value refused.
 */
package com.obvizo.simplemachines.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.obvizo.simplemachines.SimpleMachines;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.launch.FabricServerLauncher;
import net.minecraft.class_3956;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J62: machine recipes come from the mod's data through the registered serializers' codecs. */
class RecipeDataTest {
    static MinecraftServer server;

    @BeforeAll
    static void boot(@TempDir Path runDir) {
        server = FabricServerLauncher.start(runDir);
    }

    /**
     * Parses the text with Gson and decodes it through the map codec turned into a full codec; a
     * failed decode gives a DataResult with no result rather than throwing.
     */
    private static <T> DataResult<T> decode(MapCodec<T> codec, String json) {
        return codec.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }

    @Test
    void recipesLoadFromDataIntoTheRecipeManager() {
        for (class_3956<?> type : List.of(SimpleMachines.ALLOYING, SimpleMachines.EXTRUDING, SimpleMachines.ROLLING,
                SimpleMachines.CRUSHING, SimpleMachines.SAWING, SimpleMachines.COMPRESSING)) {
            // Matches recipe types by identity, and the failure message names the type that has no
            // recipe.
            assertTrue(server.method_3772().method_8126().stream().anyMatch(e -> e.comp_1933().method_17716() == type),
                    "no recipe of " + type);
        }
    }

    @Test
    void codecsApplyDefaultsAndRefuseOutOfRangeValues() {
        // The JSON leaves out cook time and input count, so 200 and 1 come from defaults, while
        // count 2 sets the output stack size.
        ProcessRecipe crushing = decode(ProcessRecipe.mapCodec(ProcessRecipe.Kind.CRUSHING),
                "{\"ingredient\":{\"item\":\"minecraft:raw_iron\"},\"result\":\"#c:dusts/iron\",\"count\":2}")
                .result().orElseThrow();
        assertEquals(200, crushing.cookTime());
        assertEquals(1, crushing.inputCount());
        assertEquals(2, crushing.output().method_7947());
        // A cooking_time of 0 is out of range, so decoding gives no result.
        assertTrue(decode(AlloyingRecipe.MAP_CODEC, "{\"first\":{\"ingredient\":{\"item\":\"minecraft:copper_ingot\"}},"
                + "\"second\":{\"ingredient\":{\"item\":\"minecraft:redstone\"}},"
                + "\"result\":{\"id\":\"simplemachines:redstone_copper_ingot\"},\"cooking_time\":0}").result().isEmpty());
        RollingRecipe rolling = decode(RollingRecipe.MAP_CODEC, "{\"input\":{\"ingredient\":{\"item\":\"minecraft:iron_ingot\"}},"
                + "\"result\":{\"id\":\"simplemachines:iron_sheet\"},\"sheet\":true}").result().orElseThrow();
        // The sheet flag set to true decodes to the SHEETS mode.
        assertEquals(RollingRecipe.SHEETS, rolling.mode());
    }
}
