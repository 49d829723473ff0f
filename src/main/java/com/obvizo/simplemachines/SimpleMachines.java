/*
 * Creates the mod's blocks, items, block-entity types, menu types, recipe types and serializers,
 * sounds, particles, data components and creative tab, and hands each one with its id to a
 * BiConsumer that the caller supplies. Whatever registry mechanism invokes these methods therefore
 * decides where the objects end up. All state is static and shared. registerBlocks fills the block
 * fields, MACHINES, CABLES and SOLAR_PANELS, and registerItems and registerBlockEntities read
 * them, so registerBlocks has to run before either of them. registerItems routes every item
 * through add(), which builds the TAB list that the tab's content callback replays later; the
 * powered menu types are built in the static initializer, before any register method is called.
 */
package com.obvizo.simplemachines;

import com.mojang.serialization.Codec;
import com.obvizo.simplemachines.assembly.ChassisBlock;
import com.obvizo.simplemachines.assembly.ChassisBlockEntity;
import com.obvizo.simplemachines.assembly.Core;
import com.obvizo.simplemachines.assembly.Finish;
import com.obvizo.simplemachines.assembly.Tier;
import com.obvizo.simplemachines.assembly.ToolStandBlock;
import com.obvizo.simplemachines.assembly.ToolStandBlockEntity;
import com.obvizo.simplemachines.assembly.Upgrade;
import com.obvizo.simplemachines.cable.CableBlock;
import com.obvizo.simplemachines.cable.ConduitBlockEntity;
import com.obvizo.simplemachines.cable.TransformerBlock;
import com.obvizo.simplemachines.cable.TransformerBlockEntity;
import com.obvizo.simplemachines.compat.mc.ChunkTickets;
import com.obvizo.simplemachines.compat.mc.Registration;
import com.obvizo.simplemachines.entangled.EntangledBackpackItem;
import com.obvizo.simplemachines.entangled.EntangledBufferBlockEntity;
import com.obvizo.simplemachines.entangled.EntangledBufferMenu;
import com.obvizo.simplemachines.entangled.EntangledLink;
import com.obvizo.simplemachines.entangled.EntangledPadBlockEntity;
import com.obvizo.simplemachines.entangled.EntangledPadMenu;
import com.obvizo.simplemachines.entangled.EntangledProgrammerBlockEntity;
import com.obvizo.simplemachines.entangled.EntangledProgrammerMenu;
import com.obvizo.simplemachines.entangled.EntangledRelayBlockEntity;
import com.obvizo.simplemachines.entangled.EntangledRelayMenu;
import com.obvizo.simplemachines.entangled.EntangledTankBlockEntity;
import com.obvizo.simplemachines.entangled.EntangledTankMenu;
import com.obvizo.simplemachines.entangled.LinkCardItem;
import com.obvizo.simplemachines.gen.SolarPanelBlock;
import com.obvizo.simplemachines.gen.SolarPanelBlockEntity;
import com.obvizo.simplemachines.gen.TurbineBladeBlock;
import com.obvizo.simplemachines.gen.WindTurbineBlock;
import com.obvizo.simplemachines.gen.WindTurbineBlockEntity;
import com.obvizo.simplemachines.item.BatteryModuleItem;
import com.obvizo.simplemachines.item.HintBlockItem;
import com.obvizo.simplemachines.item.HintItem;
import com.obvizo.simplemachines.item.MachineItem;
import com.obvizo.simplemachines.item.PoweredToolItem;
import com.obvizo.simplemachines.item.ToolTipItem;
import com.obvizo.simplemachines.item.UpgradeItem;
import com.obvizo.simplemachines.machine.AlloyFurnaceBlock;
import com.obvizo.simplemachines.machine.AlloyFurnaceBlockEntity;
import com.obvizo.simplemachines.machine.AlloySmelterBlockEntity;
import com.obvizo.simplemachines.machine.AutoCrafterBlockEntity;
import com.obvizo.simplemachines.machine.AutoCrafterMenu;
import com.obvizo.simplemachines.machine.BatteryBlock;
import com.obvizo.simplemachines.machine.BatteryBlockEntity;
import com.obvizo.simplemachines.machine.ChargerBlockEntity;
import com.obvizo.simplemachines.machine.ElectricFurnaceBlock;
import com.obvizo.simplemachines.machine.ElectricFurnaceBlockEntity;
import com.obvizo.simplemachines.machine.EnergyMenu;
import com.obvizo.simplemachines.machine.ExtruderBlock;
import com.obvizo.simplemachines.machine.ExtruderBlockEntity;
import com.obvizo.simplemachines.machine.GeneratorBlock;
import com.obvizo.simplemachines.machine.GeneratorBlockEntity;
import com.obvizo.simplemachines.machine.HarvesterBlockEntity;
import com.obvizo.simplemachines.machine.LavaGeneratorBlockEntity;
import com.obvizo.simplemachines.machine.Layout;
import com.obvizo.simplemachines.machine.MachineMenu;
import com.obvizo.simplemachines.machine.PoweredMenu;
import com.obvizo.simplemachines.machine.ProcessBlockEntity;
import com.obvizo.simplemachines.machine.RollingMillBlock;
import com.obvizo.simplemachines.machine.RollingMillBlockEntity;
import com.obvizo.simplemachines.machine.ShearerBlockEntity;
import com.obvizo.simplemachines.machine.SourceBlockEntity;
import com.obvizo.simplemachines.machine.WorkBlockEntity;
import com.obvizo.simplemachines.machine.WorkMachineBlock;
import com.obvizo.simplemachines.pipe.FilterMenu;
import com.obvizo.simplemachines.pipe.FluidPipeBlock;
import com.obvizo.simplemachines.pipe.ItemPipeBlock;
import com.obvizo.simplemachines.pipe.PipeFilter;
import com.obvizo.simplemachines.pipe.PipeFilterItem;
import com.obvizo.simplemachines.pipe.TankBlock;
import com.obvizo.simplemachines.pipe.TankBlockEntity;
import com.obvizo.simplemachines.pipe.TankContents;
import com.obvizo.simplemachines.pipe.TankItem;
import com.obvizo.simplemachines.quarry.QuarryAssemblyItem;
import com.obvizo.simplemachines.quarry.QuarryBlock;
import com.obvizo.simplemachines.quarry.QuarryBlockEntity;
import com.obvizo.simplemachines.quarry.QuarryFrameBlock;
import com.obvizo.simplemachines.quarry.QuarryPartBlock;
import com.obvizo.simplemachines.recipe.AlloyingRecipe;
import com.obvizo.simplemachines.recipe.ExtrudingRecipe;
import com.obvizo.simplemachines.recipe.KeepToolRecipe;
import com.obvizo.simplemachines.recipe.ProcessRecipe;
import com.obvizo.simplemachines.recipe.QuarryAssemblyRecipe;
import com.obvizo.simplemachines.recipe.RollingRecipe;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.class_1277;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_2248;
import net.minecraft.class_2396;
import net.minecraft.class_2400;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_3230;
import net.minecraft.class_3414;
import net.minecraft.class_3481;
import net.minecraft.class_3620;
import net.minecraft.class_3917;
import net.minecraft.class_3919;
import net.minecraft.class_3956;
import net.minecraft.class_4970;
import net.minecraft.class_5699;
import net.minecraft.class_7701;
import net.minecraft.class_9135;
import net.minecraft.class_9288;
import net.minecraft.class_9331;

/**
 * Static holder for everything the mod registers. The non-final block, item and entity-type fields
 * stay null until the matching register method has assigned them, so nothing may read them
 * earlier.
 */
public class SimpleMachines {
    /**
     * Namespace for every id built by id() and for the text that type() returns from toString,
     * which keeps the two in step.
     */
    public static final String MODID = "simplemachines";
    /**
     * Recipe types come from type(), so each one prints as the same namespaced id that
     * registerRecipeTypes later registers it under.
     */
    public static final class_3956<AlloyingRecipe> ALLOYING = type("alloying");
    public static final class_3956<ExtrudingRecipe> EXTRUDING = type("extruding");
    public static final class_3956<RollingRecipe> ROLLING = type("rolling");
    /**
     * Each serializer is built from a matching pair of map codec and stream codec through
     * Registration.serializer; the pair has to describe the same recipe class, or the two paths
     * would decode different data.
     */
    public static final class_1865<AlloyingRecipe> ALLOYING_SERIALIZER = Registration.serializer(AlloyingRecipe.MAP_CODEC,
            AlloyingRecipe.STREAM_CODEC);
    public static final class_1865<ExtrudingRecipe> EXTRUDING_SERIALIZER = Registration.serializer(ExtrudingRecipe.MAP_CODEC,
            ExtrudingRecipe.STREAM_CODEC);
    public static final class_1865<RollingRecipe> ROLLING_SERIALIZER = Registration.serializer(RollingRecipe.MAP_CODEC,
            RollingRecipe.STREAM_CODEC);
    public static final class_3956<ProcessRecipe> CRUSHING = type("crushing");
    public static final class_3956<ProcessRecipe> SAWING = type("sawing");
    /**
     * Crushing, sawing and compressing all use the ProcessRecipe class. They stay apart as three
     * recipe types with three serializers, and each serializer's codecs are built for one
     * ProcessRecipe.Kind.
     */
    public static final class_1865<ProcessRecipe> CRUSHING_SERIALIZER = Registration.serializer(ProcessRecipe.mapCodec(ProcessRecipe.Kind.CRUSHING),
            ProcessRecipe.streamCodec(ProcessRecipe.Kind.CRUSHING));
    public static final class_1865<ProcessRecipe> SAWING_SERIALIZER = Registration.serializer(ProcessRecipe.mapCodec(ProcessRecipe.Kind.SAWING),
            ProcessRecipe.streamCodec(ProcessRecipe.Kind.SAWING));
    public static final class_3956<ProcessRecipe> COMPRESSING = type("compressing");
    public static final class_1865<ProcessRecipe> COMPRESSING_SERIALIZER = Registration.serializer(ProcessRecipe.mapCodec(ProcessRecipe.Kind.COMPRESSING),
            ProcessRecipe.streamCodec(ProcessRecipe.Kind.COMPRESSING));
    /**
     * Fixes which layouts get a generic powered menu; the static initializer and registerMenus
     * both iterate this list, so a layout missing here has no menu type and no registration.
     */
    public static final List<Layout> LAYOUTS = List.of(Layout.PROCESS, Layout.ALLOY, Layout.BATTERY, Layout.STONE,
            Layout.HIVE, Layout.GRID, Layout.LAVA);
    /**
     * Filled once in the static initializer with one menu type per entry of LAYOUTS and read
     * through menuFor, which returns null for any layout outside that list.
     */
    public static final Map<Layout, class_3917<PoweredMenu>> MENUS = new HashMap<>();
    /**
     * Maps a core to the block that hosts it. registerBlocks puts the furnace, rolling and
     * generator cores in first and then one new block per NEW_CORES entry; registerItems and
     * entity() both look blocks up here.
     */
    public static final Map<Core, class_2248> MACHINES = new EnumMap<>(Core.class);
    /**
     * Filled by entity() as each core's block-entity type is created; the process machine
     * factories read it back when an instance is constructed, which always happens after the put.
     */
    public static final Map<Core, class_2591<?>> MACHINE_ENTITIES = new EnumMap<>(Core.class);
    /**
     * Collects every type made by entity() and then the generator, rolling mill and electric
     * furnace types, in that order, all typed as WorkBlockEntity subclasses.
     */
    public static final List<class_2591<? extends WorkBlockEntity>> WORK_ENTITIES = new ArrayList<>();
    // Cores that get a generic machine block of their own
    public static final List<Core> NEW_CORES = List.of(Core.BATTERY, Core.CRUSHER, Core.HARVESTER,
            Core.ALLOY, Core.STONE, Core.SAW, Core.WATER, Core.HIVE, Core.SHEARER, Core.CHARGER, Core.CRAFTER,
            Core.COMPRESSOR, Core.LAVA, Core.QUARRY, Core.PROGRAMMER, Core.BUFFER, Core.TANK, Core.RELAY_LV,
            Core.RELAY_MV, Core.RELAY_HV, Core.PAD);
    /**
     * Fixed-purpose menu types are built from the menus' static factory methods; registerMenus
     * gives each one its id, and they are separate from the layout-driven PoweredMenu types in
     * MENUS.
     */
    public static final class_3917<MachineMenu> ALLOY_MENU = new class_3917(MachineMenu::alloy, class_7701.field_40182);
    public static final class_3917<MachineMenu> EXTRUDER_MENU = new class_3917(MachineMenu::extruder,
            class_7701.field_40182);
    public static final class_3917<EnergyMenu> GENERATOR_MENU = new class_3917(EnergyMenu::generator,
            class_7701.field_40182);
    public static final class_3917<EnergyMenu> ROLLING_MILL_MENU = new class_3917(EnergyMenu::rollingMill,
            class_7701.field_40182);
    public static final class_3917<EnergyMenu> ELECTRIC_FURNACE_MENU = new class_3917(EnergyMenu::electricFurnace,
            class_7701.field_40182);
    public static final class_3917<FilterMenu> FILTER_MENU = new class_3917(FilterMenu::client, class_7701.field_40182);
    /**
     * Data component types are each assembled with a builder from a persistent codec
     * (method_57881) and a network stream codec (method_57882); registerComponents registers them
     * under their ids.
     */
    public static final class_9331<PipeFilter> FILTER = class_9331.<PipeFilter>method_57873().method_57881(PipeFilter.CODEC)
            .method_57882(PipeFilter.STREAM_CODEC).method_57880();
    public static final class_9331<TankContents> TANK = class_9331.<TankContents>method_57873().method_57881(TankContents.CODEC)
            .method_57882(TankContents.STREAM_CODEC).method_57880();
    public static final class_3917<AutoCrafterMenu> CRAFTER_MENU = new class_3917(AutoCrafterMenu::client,
            class_7701.field_40182);
    /**
     * Unlike the other components, this builder chain also calls method_59871 before method_57880.
     */
    public static final class_9331<class_9288> CRAFTER_PATTERN = class_9331.<class_9288>method_57873()
            .method_57881(class_9288.field_49335).method_57882(class_9288.field_49336).method_59871().method_57880();
    public static final class_3917<EntangledProgrammerMenu> PROGRAMMER_MENU = new class_3917(EntangledProgrammerMenu::client,
            class_7701.field_40182);
    public static final class_3917<EntangledBufferMenu> BUFFER_MENU = new class_3917(EntangledBufferMenu::client,
            class_7701.field_40182);
    public static final class_3917<EntangledTankMenu> TANK_MENU = new class_3917(EntangledTankMenu::client,
            class_7701.field_40182);
    public static final class_3917<EntangledRelayMenu> RELAY_MENU = new class_3917(EntangledRelayMenu::client,
            class_7701.field_40182);
    public static final class_3917<EntangledPadMenu> PAD_MENU = new class_3917(EntangledPadMenu::client,
            class_7701.field_40182);
    public static final class_9331<EntangledLink> ENTANGLED_LINK = class_9331.<EntangledLink>method_57873()
            .method_57881(EntangledLink.CODEC).method_57882(EntangledLink.STREAM_CODEC).method_57880();
    /**
     * ENERGY and TOOL_PARTS share the same integer codec pair, and the five String components
     * share Codec.STRING with the same stream codec, so two components of one kind differ only in
     * the id they are registered under.
     */
    public static final class_9331<Integer> ENERGY = class_9331.<Integer>method_57873().method_57881(class_5699.field_33441)
            .method_57882(class_9135.field_48550).method_57880();
    public static final class_9331<String> WORKTOP = class_9331.<String>method_57873().method_57881(Codec.STRING)
            .method_57882(class_9135.field_48554).method_57880();
    /**
     * Registered under the id "upgrades", not under a name derived from the field.
     */
    public static final class_9331<String> UPGRADES_FITTED = class_9331.<String>method_57873()
            .method_57881(Codec.STRING).method_57882(class_9135.field_48554).method_57880();
    public static final class_9331<String> TOOL_FRAME = class_9331.<String>method_57873().method_57881(Codec.STRING)
            .method_57882(class_9135.field_48554).method_57880();
    public static final class_9331<String> TOOL_TIP = class_9331.<String>method_57873().method_57881(Codec.STRING)
            .method_57882(class_9135.field_48554).method_57880();
    public static final class_9331<String> QUARRY_DRILL = class_9331.<String>method_57873().method_57881(Codec.STRING)
            .method_57882(class_9135.field_48554).method_57880();
    public static final class_9331<Integer> TOOL_PARTS = class_9331.<Integer>method_57873().method_57881(class_5699.field_33441)
            .method_57882(class_9135.field_48550).method_57880();
    /**
     * Sound events are created from an id here, and registerSounds reads that id back from the
     * event, so the id only needs to be written once.
     */
    public static final class_3414 DRILL_SOUND = class_3414.method_47908(id("item.electric_drill.run"));
    /**
     * The two spark particle types are separate anonymous instances with identical bodies; each
     * overrides method_10295 to return whatever super.method_29140 yields, and registerParticles
     * tells them apart only by id.
     */
    public static final class_2400 HOT_SPARK = new class_2400(false) {
        public class_2396 method_10295() {
            return super.method_29140();
        }
    };
    public static final class_2400 WHITE_SPARK = new class_2400(false) {
        public class_2396 method_10295() {
            return super.method_29140();
        }
    };
    public static final class_3414 WIND_SOUND = class_3414.method_47908(id("block.wind_turbine.spin"));
    public static final class_3414 CHAINSAW_SOUND = class_3414.method_47908(id("item.chainsaw.run"));
    /**
     * EnumMaps filled by registerItems. UPGRADES gets an entry for every Upgrade value;
     * ASSEMBLIES, PANELS and WORKTOPS get one for every value except NONE.
     */
    public static final Map<Upgrade, class_1792> UPGRADES = new EnumMap<>(Upgrade.class);
    public static final Map<Core, class_1792> ASSEMBLIES = new EnumMap<>(Core.class);
    public static final Map<Finish, class_1792> PANELS = new EnumMap<>(Finish.class);
    public static final Map<Finish, class_1792> WORKTOPS = new EnumMap<>(Finish.class);
    public static class_2248 alloyFurnace;
    public static class_2248 generator;
    public static class_2248 rollingMill;
    public static class_2248 extruder;
    public static class_2248 electricFurnace;
    public static class_2248 ironChassis;
    public static class_2248 steelChassis;
    public static class_2248 cable;
    public static class_2248 goldCable;
    public static class_2248 diamondCable;
    public static class_2248 lvMvTransformer;
    public static class_2248 mvHvTransformer;
    /**
     * Filled by cable() in call order, so the list holds the redstone copper, gold and diamond
     * cables at tiers 0, 1 and 2.
     */
    public static final List<class_2248> CABLES = new ArrayList<>();
    public static class_2591<TransformerBlockEntity> transformerEntity;
    /**
     * Registration ids of the solar panels. Index i gives a SolarPanelBlock whose tier argument is
     * i + 1, so iron is 1 and diamond is 4, and SOLAR_PANELS and the panel items are built in the
     * same index order.
     */
    public static final String[] SOLAR = {"iron_solar_panel", "copper_solar_panel", "gold_solar_panel",
            "diamond_solar_panel"};
    /**
     * Kept in the same order as SOLAR; registerItems pairs SOLAR[i] with SOLAR_PANELS.get(i), and
     * registerBlockEntities copies the list into the solar entity type's block set.
     */
    public static final List<class_2248> SOLAR_PANELS = new ArrayList<>();
    public static class_2248 windTurbine;
    public static class_2248 turbineBlade;
    public static class_2248 landmark;
    public static class_2248 quarryFrame;
    public static class_2248 quarryHead;
    public static class_2591<SolarPanelBlockEntity> solarEntity;
    public static class_2591<WindTurbineBlockEntity> windEntity;
    public static class_2248 itemPipe;
    public static class_2248 fluidPipe;
    public static class_1792 pipeFilter;
    public static class_2248 tank;
    public static class_2248 biofuelBlock;
    public static class_1792 biofuelItem;
    public static class_1792 screwdriver;
    public static class_1792 controlBoard;
    public static class_1792 ironToolFrame;
    public static class_1792 steelToolFrame;
    public static class_1792 drillMotor;
    public static class_1792 chainsawBar;
    public static class_1792 batteryModule;
    public static class_1792 diamondDrillBit;
    public static class_1792 diamondChain;
    public static class_2248 toolStand;
    public static class_2591<ToolStandBlockEntity> toolStandEntity;
    public static class_1792 powerCell;
    public static class_1792 linkCard;
    public static class_1792 entangledBackpack;
    /**
     * The drill and the chainsaw; registerTabs lists each of them a second time in charged form.
     */
    public static final List<class_1792> TOOLS = new ArrayList<>();
    public static class_2591<AlloyFurnaceBlockEntity> alloyFurnaceEntity;
    public static class_2591<ExtruderBlockEntity> extruderEntity;
    public static class_2591<GeneratorBlockEntity> generatorEntity;
    public static class_2591<RollingMillBlockEntity> rollingMillEntity;
    public static class_2591<ElectricFurnaceBlockEntity> electricFurnaceEntity;
    public static class_2591<ChassisBlockEntity> chassisEntity;
    public static class_2591<ConduitBlockEntity> conduitEntity;
    public static class_2591<TankBlockEntity> tankEntity;
    /**
     * Every item that add() registers, in registration order, which is also the order the creative
     * tab shows them.
     */
    private static final List<class_1792> TAB = new ArrayList<>();
    /**
     * Predicate assigned in the static initializer that answers false for every state, level and
     * position; it is passed to method_26245 on the machine-style, chassis, quarry frame and tank
     * blocks.
     */
    private static final class_4970.class_4973 NOT_VIEW_BLOCKING;

    static {
        // Builds one PoweredMenu type per layout before anything else can call menuFor.
        for (Layout l : LAYOUTS) {
            MENUS.put(l, menu(l));
        }
        NOT_VIEW_BLOCKING = (s, l1, p) -> false;
    }

    /**
     * The namespace here and in type() is MODID.
     */
    public static class_2960 id(String path) {
        // Every id in this class goes through here. For example, id("rolling_mill") yields
        // namespace "simplemachines" with path "rolling_mill".
        return class_2960.method_60655(MODID, path);
    }

    /**
     * Returns an anonymous recipe type whose only behaviour is its toString; for example,
     * type("crushing") prints "simplemachines:crushing", matching the id that registerRecipeTypes
     * uses.
     */
    private static <T extends class_1860<?>> class_3956<T> type(String name) {
        return new class_3956<T>() {
            @Override
            public String toString() {
                return MODID + ":" + name;
            }
        };
    }

    /**
     * Shared property chain for machine blocks. The function passed to method_9631 yields 13 for a
     * state whose boolean property class_2741.field_12548 is true and 0 otherwise.
     */
    private static class_4970.class_2251 machine(String name) {
        return blockProps(name).method_31710(class_3620.field_15987).method_29292().method_9632(3.5F)
                .method_9626(class_2498.field_11544)
                .method_9631(s -> s.method_11654(class_2741.field_12548) ? 13 : 0);
    }

    /**
     * Starts from machine(), so it keeps machine()'s settings, including the 13-or-0 state
     * function. It then calls method_31710 and method_9626 again with other arguments and adds
     * method_22488 and two always-false predicates.
     */
    private static class_4970.class_2251 built(String name) {
        return machine(name).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_22488()
                .method_26245(NOT_VIEW_BLOCKING).method_26243((s, l, p) -> false);
    }

    /**
     * Lookup into MENUS; any layout outside LAYOUTS gives null.
     */
    public static class_3917<PoweredMenu> menuFor(Layout layout) {
        return MENUS.get(layout);
    }

    /**
     * Builds a PoweredMenu type whose factory creates a container with one slot per entry of
     * layout.slots() and a data array of EnergyMenu.DATA_COUNT values. For example, a layout with
     * three slots gets a three-slot container.
     */
    private static class_3917<PoweredMenu> menu(Layout layout) {
        // The factory needs the menu type it belongs to, so it is passed through a holder
        class_3917<PoweredMenu>[] holder = new class_3917[1];
        // The lambda reads holder[0] only when a menu is opened, and holder[0] is assigned right
        // after the type is constructed, so the menu always receives its own finished type.
        holder[0] = new class_3917((id, inv) -> new PoweredMenu(holder[0], id, inv,
                new class_1277(layout.slots().length), new class_3919(EnergyMenu.DATA_COUNT), layout), class_7701.field_40182);
        return holder[0];
    }

    /**
     * Chassis properties are the same kind of chain as built(), with value 4.0F instead of 3.5F
     * for method_9632 and without machine()'s state function.
     */
    private static class_4970.class_2251 chassis(String name) {
        return blockProps(name).method_31710(class_3620.field_16005).method_29292().method_9632(4.0F)
                .method_9626(class_2498.field_11533).method_22488().method_26245(NOT_VIEW_BLOCKING)
                .method_26243((s, l, p) -> false);
    }

    /**
     * Creates and registers every block. Each field is assigned before r receives the block, and
     * MACHINES is complete when this returns, which registerItems and registerBlockEntities rely
     * on.
     */
    public static void registerBlocks(BiConsumer<class_2960, class_2248> r) {
        alloyFurnace = new AlloyFurnaceBlock(machine("alloy_furnace"));
        r.accept(id("alloy_furnace"), alloyFurnace);
        // The extruder is the only machine() block that then overrides the colour and sound with
        // the values built() uses, without built()'s other settings.
        extruder = new ExtruderBlock(machine("extruder").method_31710(class_3620.field_16005)
                .method_9626(class_2498.field_11533));
        r.accept(id("extruder"), extruder);
        generator = new GeneratorBlock(built("solid_fuel_generator"));
        r.accept(id("solid_fuel_generator"), generator);
        rollingMill = new RollingMillBlock(built("rolling_mill"));
        r.accept(id("rolling_mill"), rollingMill);
        electricFurnace = new ElectricFurnaceBlock(built("electric_furnace"));
        r.accept(id("electric_furnace"), electricFurnace);
        ironChassis = new ChassisBlock(Tier.IRON, chassis("iron_chassis"));
        r.accept(id("iron_chassis"), ironChassis);
        steelChassis = new ChassisBlock(Tier.STEEL, chassis("steel_chassis"));
        r.accept(id("steel_chassis"), steelChassis);
        // The cable tier passed to CableBlock is 0, 1 and 2; the transformers get 1 and 2 as their
        // high side, so each transformer's high value matches one of the upper cable tiers.
        cable = cable(r, "redstone_copper_cable", class_3620.field_16020, 0);
        goldCable = cable(r, "gold_cable", class_3620.field_16010, 1);
        diamondCable = cable(r, "diamond_cable", class_3620.field_16024, 2);
        lvMvTransformer = transformer(r, "lv_mv_transformer", 1);
        mvHvTransformer = transformer(r, "mv_hv_transformer", 2);
        // Creates one panel per SOLAR entry with tier i + 1, so the four panels get tiers 1
        // through 4, and appends each one to SOLAR_PANELS in the same order.
        for (int i = 0; i < SOLAR.length; i++) {
            class_2248 b = new SolarPanelBlock(blockProps(SOLAR[i]).method_31710(class_3620.field_16005)
                    .method_9632(3.0F).method_9626(class_2498.field_11533).method_29292().method_22488(), i + 1);
            r.accept(id(SOLAR[i]), b);
            SOLAR_PANELS.add(b);
        }
        windTurbine = new WindTurbineBlock(blockProps("wind_turbine").method_31710(class_3620.field_16005)
                .method_9632(3.0F).method_9626(class_2498.field_11533).method_29292().method_22488());
        r.accept(id("wind_turbine"), windTurbine);
        turbineBlade = new TurbineBladeBlock(blockProps("turbine_blade").method_31710(class_3620.field_16005)
                .method_9632(2.0F).method_9626(class_2498.field_11533).method_29292().method_22488());
        r.accept(id("turbine_blade"), turbineBlade);
        // The landmark's state function is constant, giving 7 for every state, unlike the machine
        // blocks whose value depends on a state property.
        landmark = new QuarryPartBlock(blockProps("landmark").method_31710(class_3620.field_16010).method_9632(0.5F)
                .method_9626(class_2498.field_11533).method_22488().method_9631(st -> 7), QuarryPartBlock.POST);
        r.accept(id("landmark"), landmark);
        quarryFrame = new QuarryFrameBlock(blockProps("quarry_frame").method_31710(class_3620.field_16005)
                .method_9632(1.0F).method_9626(class_2498.field_11533).method_22488().method_42327()
                .method_26245(NOT_VIEW_BLOCKING).method_26243((st, l, p) -> false));
        r.accept(id("quarry_frame"), quarryFrame);
        quarryHead = new QuarryPartBlock(blockProps("quarry_drill_head").method_31710(class_3620.field_16005)
                .method_9632(1.0F).method_9626(class_2498.field_11533).method_22488().method_42327(),
                QuarryPartBlock.HEAD);
        r.accept(id("quarry_drill_head"), quarryHead);
        itemPipe = new ItemPipeBlock(blockProps("item_pipe").method_31710(class_3620.field_16005).method_9632(0.5F)
                .method_9626(class_2498.field_27204).method_22488());
        r.accept(id("item_pipe"), itemPipe);
        fluidPipe = new FluidPipeBlock(blockProps("fluid_pipe").method_31710(class_3620.field_15987).method_9632(0.5F)
                .method_9626(class_2498.field_27204).method_22488());
        r.accept(id("fluid_pipe"), fluidPipe);
        // The tank takes the view predicate plus two more always-false predicates, through
        // method_26236 and method_26243.
        tank = new TankBlock(blockProps("fluid_tank").method_31710(class_3620.field_16005).method_9632(1.5F)
                .method_9626(class_2498.field_27204).method_22488().method_26245(NOT_VIEW_BLOCKING)
                .method_26236((st, l, p) -> false).method_26243((st, l, p) -> false));
        r.accept(id("fluid_tank"), tank);
        toolStand = new ToolStandBlock(blockProps("tool_stand").method_31710(class_3620.field_16005).method_9632(2.0F)
                .method_9626(class_2498.field_11533).method_22488());
        r.accept(id("tool_stand"), toolStand);
        biofuelBlock = new class_2248(blockProps("biofuel_block").method_31710(class_3620.field_15995).method_9632(1.0F)
                .method_9626(class_2498.field_11535));
        r.accept(id("biofuel_block"), biofuelBlock);
        // These three cores reuse blocks that were created above; they are not part of NEW_CORES,
        // so the loop below does not make blocks for them.
        MACHINES.put(Core.FURNACE, electricFurnace);
        MACHINES.put(Core.ROLLING, rollingMill);
        MACHINES.put(Core.GENERATOR, generator);
        // For example, Core.BATTERY becomes a BatteryBlock whose state function is replaced by a
        // constant 0, Core.QUARRY becomes a QuarryBlock, and every other core, such as CRUSHER,
        // becomes a WorkMachineBlock that is told its core. Each block is registered under
        // core.block.
        for (Core core : NEW_CORES) {
            class_2248 b = core == Core.BATTERY ? new BatteryBlock(built(core.block).method_9631(st -> 0))
                    : core == Core.QUARRY ? new QuarryBlock(built(core.block))
                    : new WorkMachineBlock(built(core.block), core);
            r.accept(id(core.block), b);
            MACHINES.put(core, b);
        }
    }

    /**
     * Registers the cable and also appends it to CABLES, so the list order follows the order in
     * which registerBlocks calls this.
     */
    private static class_2248 cable(BiConsumer<class_2960, class_2248> r, String name, class_3620 colour, int tier) {
        class_2248 b = new CableBlock(blockProps(name).method_31710(colour).method_9632(0.5F)
                .method_9626(class_2498.field_27204).method_22488(), tier);
        r.accept(id(name), b);
        CABLES.add(b);
        return b;
    }

    /**
     * The high argument goes straight to TransformerBlock; the same call shape serves both
     * transformers.
     */
    private static class_2248 transformer(BiConsumer<class_2960, class_2248> r, String name, int high) {
        class_2248 b = new TransformerBlock(blockProps(name).method_31710(class_3620.field_16005).method_9632(3.0F)
                .method_9626(class_2498.field_11533).method_29292().method_22488(), high);
        r.accept(id(name), b);
        return b;
    }

    /**
     * Registers every item through add(), so the order of the calls here is the creative tab
     * order. The block-backed items read the block fields and MACHINES that registerBlocks filled.
     */
    public static void registerItems(BiConsumer<class_2960, class_1792> r) {
        for (String name : List.of("steel_ingot", "redstone_copper_ingot", "iron_rod", "copper_rod",
                "steel_rod", "iron_sheet", "copper_sheet", "steel_sheet", "gold_sheet", "iron_casing", "copper_casing",
                "silicon_wafer")) {
            add(r, name, new class_1792(props(name)));
        }
        screwdriver = add(r, "screwdriver", new class_1792(props("screwdriver").method_7889(1)));
        add(r, "alloy_furnace", new class_1747(alloyFurnace, blockItemProps("alloy_furnace")));
        add(r, "extruder", new class_1747(extruder, blockItemProps("extruder")));
        add(r, "iron_chassis", new class_1747(ironChassis, blockItemProps("iron_chassis")));
        add(r, "steel_chassis", new class_1747(steelChassis, blockItemProps("steel_chassis")));
        // Each Core except NONE gets an item named by core.method_15434() plus "_assembly". QUARRY
        // gets a QuarryAssemblyItem, PAD gets a HintItem with three tooltip keys, and the rest get
        // plain items.
        for (Core core : Core.values()) {
            if (core != Core.NONE) {
                String name = core.method_15434() + "_assembly";
                ASSEMBLIES.put(core,
                        add(r, name,
                        core == Core.QUARRY ? new QuarryAssemblyItem(props(name))
                        : core == Core.PAD
                        ? new HintItem(props(name), "tooltip.simplemachines.pad_assembly",
                        "tooltip.simplemachines.pad_assembly_codes", "tooltip.simplemachines.pad_assembly_private")
                        : new class_1792(props(name))));
            }
        }
        controlBoard = add(r, "control_board", new class_1792(props("control_board")));
        // Each Finish except NONE gets a panels item and a worktop item named from
        // finish.method_15434(), stored in PANELS and WORKTOPS under the same key.
        for (Finish finish : Finish.values()) {
            if (finish != Finish.NONE) {
                String panels = finish.method_15434() + "_panels";
                String worktop = finish.method_15434() + "_worktop";
                PANELS.put(finish, add(r, panels, new class_1792(props(panels))));
                WORKTOPS.put(finish, add(r, worktop, new class_1792(props(worktop))));
            }
        }
        // Cable and transformer items are HintBlockItems built without extra tooltip keys, unlike
        // the wind turbine and blade items below, which pass their own keys.
        add(r, "redstone_copper_cable", new HintBlockItem(cable, blockItemProps("redstone_copper_cable")));
        add(r, "gold_cable", new HintBlockItem(goldCable, blockItemProps("gold_cable")));
        add(r, "diamond_cable", new HintBlockItem(diamondCable, blockItemProps("diamond_cable")));
        add(r, "lv_mv_transformer", new HintBlockItem(lvMvTransformer, blockItemProps("lv_mv_transformer")));
        add(r, "mv_hv_transformer", new HintBlockItem(mvHvTransformer, blockItemProps("mv_hv_transformer")));
        for (String name : List.of("iron_core", "copper_core", "gold_core", "diamond_core", "pv_cell",
                "silicon_lapis_blend")) {
            add(r, name, new class_1792(props(name)));
        }
        // Relies on SOLAR and SOLAR_PANELS sharing index order; index i wraps the panel block that
        // was created from SOLAR[i].
        for (int i = 0; i < SOLAR.length; i++) {
            add(r, SOLAR[i], new HintBlockItem(SOLAR_PANELS.get(i), blockItemProps(SOLAR[i])));
        }
        add(r, "landmark", new class_1747(landmark, blockItemProps("landmark")));
        add(r, "wind_turbine",
                new HintBlockItem(windTurbine, blockItemProps("wind_turbine"), "tooltip.simplemachines.wind_base"));
        add(r, "turbine_blade",
                new HintBlockItem(turbineBlade, blockItemProps("turbine_blade"), "tooltip.simplemachines.blade_1",
                "tooltip.simplemachines.blade_2"));
        // The three older machines get MachineItem wrappers just like the NEW_CORES blocks in the
        // loop below, which look their blocks up in MACHINES.
        add(r, "solid_fuel_generator", new MachineItem(generator, blockItemProps("solid_fuel_generator")));
        add(r, "rolling_mill", new MachineItem(rollingMill, blockItemProps("rolling_mill")));
        add(r, "electric_furnace", new MachineItem(electricFurnace, blockItemProps("electric_furnace")));
        // Item ids are the same core.block strings used for the blocks, so each machine's item and
        // block share one id.
        for (Core core : NEW_CORES) {
            add(r, core.block, new MachineItem(MACHINES.get(core), blockItemProps(core.block)));
        }
        add(r, "item_pipe", new class_1747(itemPipe, blockItemProps("item_pipe")));
        add(r, "fluid_pipe", new class_1747(fluidPipe, blockItemProps("fluid_pipe")));
        add(r, "fluid_tank", new TankItem(tank, blockItemProps("fluid_tank")));
        biofuelItem = add(r, "biofuel_block", new class_1747(biofuelBlock, fuel(blockItemProps("biofuel_block"))));
        pipeFilter = add(r, "pipe_filter", new PipeFilterItem(props("pipe_filter")));
        for (String name : List.of("iron_dust", "copper_dust", "gold_dust")) {
            add(r, name, new class_1792(props(name)));
        }
        // Every Upgrade value gets an UpgradeItem registered under u.id and stored in UPGRADES.
        for (Upgrade u : Upgrade.values()) {
            UPGRADES.put(u, add(r, u.id, new UpgradeItem(u, props(u.id).method_7889(16))));
        }
        powerCell = add(r, "power_cell", new class_1792(props("power_cell")));
        for (String name : List.of("entangled_ingot", "entangled_wire", "entangled_coil")) {
            add(r, name, new class_1792(props(name)));
        }
        // The link card is built with method_7889(16), and the backpack, screwdriver and battery
        // module with method_7889(1).
        linkCard = add(r, "link_card", new LinkCardItem(props("link_card").method_7889(16)));
        entangledBackpack = add(r, "entangled_backpack",
                new EntangledBackpackItem(props("entangled_backpack").method_7889(1)));
        add(r, "tool_stand", new class_1747(toolStand, blockItemProps("tool_stand")));
        ironToolFrame = add(r, "iron_tool_frame", new class_1792(props("iron_tool_frame")));
        steelToolFrame = add(r, "steel_tool_frame", new class_1792(props("steel_tool_frame")));
        drillMotor = add(r, "drill_motor", new class_1792(props("drill_motor")));
        chainsawBar = add(r, "chainsaw_bar", new class_1792(props("chainsaw_bar")));
        diamondDrillBit = add(r, "diamond_drill_bit",
                new ToolTipItem(props("diamond_drill_bit"), "tooltip.simplemachines.diamond_bit_part"));
        diamondChain = add(r, "diamond_tipped_chain",
                new ToolTipItem(props("diamond_tipped_chain"), "tooltip.simplemachines.diamond_chain_part"));
        batteryModule = add(r, "battery_module", new BatteryModuleItem(props("battery_module").method_7889(1)));
        // The powered tools are added to TOOLS as well as to TAB. The drill gets two block tags
        // and the chainsaw one, and each gets its own sound and two float values.
        TOOLS.add(add(r, "electric_drill",
                new PoweredToolItem(props("electric_drill"), DRILL_SOUND,
                List.of(class_3481.field_33715, class_3481.field_33716), 5.0F, -2.8F)));
        TOOLS.add(add(r, "chainsaw",
                new PoweredToolItem(props("chainsaw"), CHAINSAW_SOUND, List.of(class_3481.field_33713), 8.0F, -3.0F)));
    }

    private static class_1792.class_1793 fuel(class_1792.class_1793 p) {
        return p;
    }

    private static class_1792.class_1793 props(String name) {
        return new class_1792.class_1793();
    }

    private static class_1792.class_1793 blockItemProps(String name) {
        return props(name);
    }

    private static class_4970.class_2251 blockProps(String name) {
        return class_4970.class_2251.method_9637();
    }

    /**
     * Registers the item, appends it to TAB and returns it so callers can also keep it in a field
     * or map. Calling registerItems twice would therefore list every item twice in TAB.
     */
    private static class_1792 add(BiConsumer<class_2960, class_1792> r, String name, class_1792 item) {
        r.accept(id(name), item);
        TAB.add(item);
        return item;
    }

    /**
     * Each sound is registered under the id it was created with in its field initializer.
     */
    public static void registerSounds(BiConsumer<class_2960, class_3414> r) {
        r.accept(DRILL_SOUND.method_14833(), DRILL_SOUND);
        r.accept(CHAINSAW_SOUND.method_14833(), CHAINSAW_SOUND);
        r.accept(WIND_SOUND.method_14833(), WIND_SOUND);
    }

    public static void registerParticles(BiConsumer<class_2960, class_2396<?>> r) {
        r.accept(id("hot_spark"), HOT_SPARK);
        r.accept(id("white_spark"), WHITE_SPARK);
    }

    /**
     * Component ids mostly follow the field names; UPGRADES_FITTED is the exception and registers
     * as "upgrades".
     */
    public static void registerComponents(BiConsumer<class_2960, class_9331<?>> r) {
        r.accept(id("energy"), ENERGY);
        r.accept(id("worktop"), WORKTOP);
        r.accept(id("upgrades"), UPGRADES_FITTED);
        r.accept(id("tool_frame"), TOOL_FRAME);
        r.accept(id("tool_parts"), TOOL_PARTS);
        r.accept(id("tool_tip"), TOOL_TIP);
        r.accept(id("quarry_drill"), QUARRY_DRILL);
        r.accept(id("filter"), FILTER);
        r.accept(id("tank"), TANK);
        r.accept(id("crafter_pattern"), CRAFTER_PATTERN);
        r.accept(id("entangled_link"), ENTANGLED_LINK);
    }

    /**
     * The tab icon supplier and the content callback run only when the tab needs them. They read
     * alloyFurnace, TAB and TOOLS at that moment, so registerBlocks and registerItems must have
     * completed by then.
     */
    public static void registerTabs(BiConsumer<class_2960, class_1761> r) {
        r.accept(id("main"),
                class_1761.method_47307(class_1761.class_7915.field_41049, 0)
                .method_47321(class_2561.method_43471("itemGroup.simplemachines"))
                .method_47320(() -> new class_1799(alloyFurnace)).method_47317((params, out) -> {
            // Adds each item from TAB in order; the drill and chainsaw therefore show once here
            // and once more in charged form below.
            TAB.forEach(out::method_45421);
            // Powered tools are also listed fully charged
            TOOLS.forEach(t -> out.method_45420(PoweredToolItem.charged(t)));
        }).method_47324());
    }

    /**
     * The chunk loaders' ticket type, for loaders where ticket types are a registry (NeoForge, as
     * on 1.21.5+). On 1.21.1 (Fabric) they are not, and nothing calls this.
     */
    public static void registerTicketTypes(BiConsumer<class_2960, class_3230<?>> r) {
        r.accept(id("chunk_loader"), ChunkTickets.TYPE);
    }

    /**
     * Builds every block-entity type from blocks that registerBlocks created. The five fixed
     * machines come first, then the core machines through entity(), then the shared types: one
     * conduit type covers all three cables and both pipes, and one solar type covers every panel
     * in SOLAR_PANELS.
     */
    public static void registerBlockEntities(BiConsumer<class_2960, class_2591<?>> r) {
        alloyFurnaceEntity = Registration.blockEntity(AlloyFurnaceBlockEntity::new, Set.of(alloyFurnace));
        r.accept(id("alloy_furnace"), alloyFurnaceEntity);
        extruderEntity = Registration.blockEntity(ExtruderBlockEntity::new, Set.of(extruder));
        r.accept(id("extruder"), extruderEntity);
        generatorEntity = Registration.blockEntity(GeneratorBlockEntity::new, Set.of(generator));
        r.accept(id("solid_fuel_generator"), generatorEntity);
        rollingMillEntity = Registration.blockEntity(RollingMillBlockEntity::new, Set.of(rollingMill));
        r.accept(id("rolling_mill"), rollingMillEntity);
        electricFurnaceEntity = Registration.blockEntity(ElectricFurnaceBlockEntity::new, Set.of(electricFurnace));
        r.accept(id("electric_furnace"), electricFurnaceEntity);
        entity(r, Core.BATTERY, BatteryBlockEntity::new);
        // The factory reads the crusher's type from MACHINE_ENTITIES when an instance is
        // constructed, because the type does not exist yet while its own factory is being passed
        // to entity(). By then entity() has already stored it.
        entity(r, Core.CRUSHER,
                (p, st) -> new ProcessBlockEntity(MACHINE_ENTITIES.get(Core.CRUSHER), p, st, CRUSHING, "crusher"));
        entity(r, Core.SAW, (p, st) -> new ProcessBlockEntity(MACHINE_ENTITIES.get(Core.SAW), p, st, SAWING, "sawmill"));
        // The compressor alone passes its own capacity, input limit and per-tick constants; the
        // crusher and sawmill use the shorter constructor.
        entity(r, Core.COMPRESSOR,
                (p, st) -> new ProcessBlockEntity(MACHINE_ENTITIES.get(Core.COMPRESSOR), p, st, COMPRESSING,
                "compressor", ProcessBlockEntity.COMPRESSOR_CAPACITY, ProcessBlockEntity.MAX_IN,
                ProcessBlockEntity.COMPRESSOR_PER_TICK));
        entity(r, Core.LAVA, LavaGeneratorBlockEntity::new);
        entity(r, Core.QUARRY, QuarryBlockEntity::new);
        entity(r, Core.HARVESTER, HarvesterBlockEntity::new);
        entity(r, Core.ALLOY, AlloySmelterBlockEntity::new);
        entity(r, Core.STONE, (p, st) -> new SourceBlockEntity(p, st, SourceBlockEntity.Kind.STONE));
        entity(r, Core.WATER, (p, st) -> new SourceBlockEntity(p, st, SourceBlockEntity.Kind.WATER));
        entity(r, Core.HIVE, (p, st) -> new SourceBlockEntity(p, st, SourceBlockEntity.Kind.HIVE));
        entity(r, Core.SHEARER, ShearerBlockEntity::new);
        entity(r, Core.CHARGER, ChargerBlockEntity::new);
        entity(r, Core.CRAFTER, AutoCrafterBlockEntity::new);
        entity(r, Core.PROGRAMMER, EntangledProgrammerBlockEntity::new);
        entity(r, Core.BUFFER, EntangledBufferBlockEntity::new);
        entity(r, Core.TANK, EntangledTankBlockEntity::new);
        // Copies the loop index into an effectively final local so each lambda captures its own
        // value; the relay at RELAYS[0] gets voltage 0, the next gets 1, and so on. Each relay
        // core needs a block in MACHINES, which is why the relay cores are in NEW_CORES.
        for (int v = 0; v < Core.RELAYS.length; v++) {
            int voltage = v;
            entity(r, Core.RELAYS[v], (p, st) -> new EntangledRelayBlockEntity(p, st, voltage));
        }
        entity(r, Core.PAD, EntangledPadBlockEntity::new);
        // Appended after every entity() call, so these three types come last in WORK_ENTITIES.
        WORK_ENTITIES.add(generatorEntity);
        WORK_ENTITIES.add(rollingMillEntity);
        WORK_ENTITIES.add(electricFurnaceEntity);
        // One chassis type is shared by the iron and steel chassis blocks, and one transformer
        // type by both transformers.
        chassisEntity = Registration.blockEntity(ChassisBlockEntity::new, Set.of(ironChassis, steelChassis));
        r.accept(id("chassis"), chassisEntity);
        conduitEntity = Registration.blockEntity(ConduitBlockEntity::new,
                Set.of(cable, goldCable, diamondCable, itemPipe, fluidPipe));
        r.accept(id("conduit"), conduitEntity);
        transformerEntity = Registration.blockEntity(TransformerBlockEntity::new,
                Set.of(lvMvTransformer, mvHvTransformer));
        r.accept(id("transformer"), transformerEntity);
        // Set.copyOf takes a snapshot of SOLAR_PANELS, so a panel added to the list later would
        // not be covered by this type.
        solarEntity = Registration.blockEntity(SolarPanelBlockEntity::new, Set.copyOf(SOLAR_PANELS));
        r.accept(id("solar_panel"), solarEntity);
        windEntity = Registration.blockEntity(WindTurbineBlockEntity::new, Set.of(windTurbine));
        r.accept(id("wind_turbine"), windEntity);
        tankEntity = Registration.blockEntity(TankBlockEntity::new, Set.of(tank));
        r.accept(id("fluid_tank"), tankEntity);
        toolStandEntity = Registration.blockEntity(ToolStandBlockEntity::new, Set.of(toolStand));
        r.accept(id("tool_stand"), toolStandEntity);
    }

    /**
     * Binds the factory to the core's single block from MACHINES, records the type in
     * MACHINE_ENTITIES and WORK_ENTITIES, and registers it under core.block. A core with no
     * MACHINES entry would reach Set.of as null, which throws NullPointerException, so
     * registerBlocks must have handled that core first.
     */
    private static <T extends WorkBlockEntity> void entity(BiConsumer<class_2960, class_2591<?>> r, Core core,
            class_2591.class_5559<T> factory) {
        class_2591<T> type = Registration.blockEntity(factory, Set.of(MACHINES.get(core)));
        MACHINE_ENTITIES.put(core, type);
        WORK_ENTITIES.add(type);
        r.accept(id(core.block), type);
    }

    /**
     * Layout menus get ids made of "powered_" followed by the layout's name(); the fixed menus
     * reuse the id of the block or item they belong to.
     */
    public static void registerMenus(BiConsumer<class_2960, class_3917<?>> r) {
        for (Layout l : LAYOUTS) {
            r.accept(id("powered_" + l.name()), MENUS.get(l));
        }
        r.accept(id("alloy_furnace"), ALLOY_MENU);
        r.accept(id("extruder"), EXTRUDER_MENU);
        r.accept(id("solid_fuel_generator"), GENERATOR_MENU);
        r.accept(id("rolling_mill"), ROLLING_MILL_MENU);
        r.accept(id("electric_furnace"), ELECTRIC_FURNACE_MENU);
        r.accept(id("pipe_filter"), FILTER_MENU);
        r.accept(id("auto_crafter"), CRAFTER_MENU);
        r.accept(id("entangled_programmer"), PROGRAMMER_MENU);
        r.accept(id("entangled_buffer"), BUFFER_MENU);
        r.accept(id("entangled_tank"), TANK_MENU);
        r.accept(id("entangled_relay"), RELAY_MENU);
        r.accept(id("entangled_pad"), PAD_MENU);
    }

    /**
     * Each id here matches the name given to type() for the same field, so toString and the
     * registered id agree.
     */
    public static void registerRecipeTypes(BiConsumer<class_2960, class_3956<?>> r) {
        r.accept(id("alloying"), ALLOYING);
        r.accept(id("extruding"), EXTRUDING);
        r.accept(id("rolling"), ROLLING);
        r.accept(id("crushing"), CRUSHING);
        r.accept(id("sawing"), SAWING);
        r.accept(id("compressing"), COMPRESSING);
    }

    /**
     * Besides the six machine serializers, two crafting serializers come from the recipe classes'
     * own SERIALIZER constants; they have no recipe type registered in this class.
     */
    public static void registerRecipeSerializers(BiConsumer<class_2960, class_1865<?>> r) {
        r.accept(id("alloying"), ALLOYING_SERIALIZER);
        r.accept(id("extruding"), EXTRUDING_SERIALIZER);
        r.accept(id("rolling"), ROLLING_SERIALIZER);
        r.accept(id("crushing"), CRUSHING_SERIALIZER);
        r.accept(id("sawing"), SAWING_SERIALIZER);
        r.accept(id("compressing"), COMPRESSING_SERIALIZER);
        r.accept(id("crafting_shapeless_keep_tool"), KeepToolRecipe.SERIALIZER);
        r.accept(id("crafting_shaped_quarry"), QuarryAssemblyRecipe.SERIALIZER);
    }
}
