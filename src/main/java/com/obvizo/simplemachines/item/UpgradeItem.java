/*
 * Upgrade item whose tooltip opens with a line keyed by the upgrade's id. A non-module upgrade
 * then gets only a generic fit line, while a module gets a running cost line, a chunk cap line and
 * a fit line keyed by its own id.
 */
package com.obvizo.simplemachines.item;

import com.obvizo.simplemachines.ServerConfig;
import com.obvizo.simplemachines.assembly.Upgrade;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/** An upgrade item; its tooltip tells where it fits and, for modules, what it costs to run. */
public class UpgradeItem extends class_1792 {
    private final Upgrade upgrade;

    public UpgradeItem(Upgrade upgrade, class_1792.class_1793 properties) {
        super(properties);
        this.upgrade = upgrade;
    }

    @Override
    public void method_7851(
            class_1799 stack,
            class_1792.class_9635 context,
            List<class_2561> lines,
            class_1836 flag) {
        Consumer<class_2561> tip = lines::add;
        tip.accept(class_2561.method_43471("tooltip.simplemachines." + upgrade.id)
                .method_27692(class_124.field_1078));
        // Returning here keeps non-module upgrades from reaching the cost and cap lines.
        if (!upgrade.module) {
            tip.accept(class_2561.method_43471("tooltip.simplemachines.upgrade_fit")
                    .method_27692(class_124.field_1080));
            return;
        }
        // Both cost lines build on this default per-chunk figure; the chunk loader pairs it with
        // 8, every other module with nine times it and 800.
        int perChunk = ServerConfig.DEFAULT_FE_PER_CHUNK;
        // Any module other than the chunk loader falls to the range module cost line.
        if (upgrade == Upgrade.CHUNK_LOADER) {
            tip.accept(class_2561.method_43469(
                            "tooltip.simplemachines.chunk_loader_cost", perChunk, 8)
                    .method_27692(class_124.field_1080));
        } else {
            // Nine times the chunk loader's per-chunk figure: 32 × 9 = 288.
            tip.accept(class_2561.method_43469(
                            "tooltip.simplemachines.range_module_cost",
                            perChunk * 9,
                            800)
                    .method_27692(class_124.field_1080));
        }
        tip.accept(class_2561.method_43469(
                        "tooltip.simplemachines.module_cap", PowerTooltip.chunks(ServerConfig.DEFAULT_MAX_CHUNKS))
                .method_27692(class_124.field_1080));
        // Built from the id, so each module needs its own key ending in _fit.
        tip.accept(class_2561.method_43471("tooltip.simplemachines." + upgrade.id + "_fit")
                .method_27692(class_124.field_1063));
    }
}
