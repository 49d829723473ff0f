package mezz.jei;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.placement.IPlaceable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.ITextWidget;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1869;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3956;
import net.minecraft.class_437;
import net.minecraft.class_8786;

import org.jspecify.annotations.Nullable;

/**
 * Stand-in for JEI's own start on the client (not its API): once the server's recipes have reached the client,
 * it adds JEI's crafting and smelting categories with the client's recipes, calls each plug-in's register
 * methods in JEI's order with registrations that keep what they are given, then lays out each recipe of each
 * category through the category's setRecipe and createRecipeExtras into a {@link Layout} that keeps the slots,
 * ingredients, texts and widgets. It also does what a player does with JEI: {@link #transfer} ("+" on a shown
 * recipe) and {@link #drag} (an ingredient dropped on a screen).
 */
public final class JeiRuntime implements IJeiHelpers, IGuiHelper, IRecipeCategoryRegistration, IRecipeRegistration,
        IRecipeCatalystRegistration, IRecipeTransferRegistration, IGuiHandlerRegistration {
    /** JEI's answer when no transfer handler serves the open menu and the recipe's type. */
    public static final IRecipeTransferError NO_HANDLER = new IRecipeTransferError() {
    };
    private static final IFocusGroup NO_FOCUS = new IFocusGroup() {
    };
    private static @Nullable JeiRuntime current;

    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<class_1799>> catalysts = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Layout>> layouts = new LinkedHashMap<>();
    public final List<Info> info = new ArrayList<>();
    private final Map<RecipeType<?>, List<IRecipeTransferHandler<?, ?>>> transfers = new LinkedHashMap<>();
    private final Map<Class<?>, IGhostIngredientHandler<?>> ghosts = new LinkedHashMap<>();

    /** An item's information page. */
    public record Info(class_1799 stack, List<class_2561> texts) {
    }

    private JeiRuntime() {
    }

    /** The runtime of the last start. */
    public static JeiRuntime current() {
        return current;
    }

    /** JEI's start with these plug-ins (on Fabric, the {@code jei_mod_plugin} entrypoints). */
    @SuppressWarnings("unchecked")
    public static JeiRuntime start(List<IModPlugin> plugins) {
        JeiRuntime jei = new JeiRuntime();
        // Only crafting and smelting are added here. JEI's own plug-in also brings categories such
        // as blasting, smoking, stonecutting, smithing, brewing, anvil and fuel.
        jei.addRecipeCategories(new Vanilla<>(RecipeTypes.CRAFTING, "Crafting", 9), new Vanilla<>(RecipeTypes.SMELTING, "Smelting", 1));
        // JEI also calls registerItemSubtypes, registerIngredients,
        // registerVanillaCategoryExtensions, registerAdvanced and onRuntimeAvailable on each
        // plug-in. This start calls only the five register methods shown.
        plugins.forEach(p -> p.registerCategories(jei));
        jei.addRecipes(RecipeTypes.CRAFTING, synced(class_3956.field_17545));
        jei.addRecipes(RecipeTypes.SMELTING, synced(class_3956.field_17546));
        plugins.forEach(p -> p.registerRecipes(jei));
        plugins.forEach(p -> p.registerRecipeTransferHandlers(jei));
        plugins.forEach(p -> p.registerRecipeCatalysts(jei));
        plugins.forEach(p -> p.registerGuiHandlers(jei));
        jei.categories.values().forEach(jei::layOut);
        return current = jei;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List synced(class_3956<?> type) {
        return class_310.method_1551().field_1687.method_8433().method_30027((class_3956) type);
    }

    @SuppressWarnings("unchecked")
    private <T> void layOut(IRecipeCategory<T> category) {
        List<Layout> out = new ArrayList<>();
        for (Object recipe : recipes.getOrDefault(category.getRecipeType(), List.of())) {
            Layout layout = new Layout(recipe);
            // Every recipe is laid out once, up front, with an empty focus group. JEI lays a
            // recipe out when it is shown and passes the focus the player looked up.
            category.setRecipe(layout, (T) recipe, NO_FOCUS);
            category.createRecipeExtras(layout, (T) recipe, NO_FOCUS);
            out.add(layout);
        }
        layouts.put(category.getRecipeType(), out);
    }

    /** The categories with their recipe counts, as the client start prints them. */
    public String describe() {
        List<String> lines = new ArrayList<>();
        layouts.forEach((type, list) -> lines.add(categories.get(type).getTitle().method_30937().string() + " (" + type.uid() + ") " + list.size()));
        return categories.size() + " JEI categories (recipes): " + String.join(", ", lines) + "; " + info.size() + " information pages";
    }

    /**
     * "+" on a shown recipe: the handler registered for its type whose menu class the player's open menu is moves
     * it (or, without doTransfer, only checks it); {@link #NO_HANDLER} when there is none.
     */
    @SuppressWarnings("unchecked")
    public @Nullable IRecipeTransferError transfer(RecipeType<?> type, Layout layout, boolean doTransfer) {
        var player = class_310.method_1551().field_1724;
        class_1703 menu = player.field_7512;
        for (IRecipeTransferHandler<?, ?> h : transfers.getOrDefault(type, List.of())) {
            if (h.getContainerClass().isInstance(menu)) {
                // maxTransfer is always false here, whereas JEI passes true when the player
                // shift-clicks the button.
                return ((IRecipeTransferHandler<class_1703, Object>) h).transferRecipe(menu, layout.recipe, layout, player, false, doTransfer);
            }
        }
        return NO_HANDLER;
    }

    /** An item dragged from JEI's list and dropped at (x, y) on the shown screen: whether a target took it. */
    @SuppressWarnings("unchecked")
    public boolean drag(class_1799 stack, int x, int y) {
        class_437 screen = class_310.method_1551().field_1755;
        var handler = (IGhostIngredientHandler<class_437>) ghosts.get(screen == null ? null : screen.getClass());
        if (handler == null) return false;
        boolean taken = false;
        for (var target : handler.getTargetsTyped(screen, item(stack), true)) {
            if (!taken && target.getArea().contains(x, y)) {
                target.accept(stack);
                taken = true;
            }
        }
        handler.onComplete();
        return taken;
    }

    private static ITypedIngredient<class_1799> item(class_1799 stack) {
        return new ITypedIngredient<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <V> Optional<V> getIngredient(IIngredientType<V> type) {
                return type == VanillaTypes.ITEM_STACK ? Optional.of((V) stack) : Optional.empty();
            }
        };
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable createDrawableItemLike(class_1935 item) {
        // The returned drawable does nothing of its own here, whereas JEI's draws the given item
        // as an icon.
        return new IDrawable() {
        };
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> c : added) categories.put(c.getRecipeType(), c);
    }

    @Override
    public <T> void addRecipes(RecipeType<T> type, List<T> added) {
        recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addItemStackInfo(class_1799 stack, class_2561... descriptions) {
        info.add(new Info(stack, List.of(descriptions)));
    }

    @Override
    public void addRecipeCatalysts(RecipeType<?> type, class_1935... added) {
        for (class_1935 c : added) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(new class_1799(c));
    }

    @Override
    public <C extends class_1703, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, RecipeType<R> type) {
        transfers.computeIfAbsent(type, t -> new ArrayList<>()).add(handler);
    }

    @Override
    public <T extends class_437> void addGhostIngredientHandler(Class<T> screenClass, IGhostIngredientHandler<T> handler) {
        ghosts.put(screenClass, handler);
    }

    /** JEI's own crafting and smelting categories: the ingredients in a 3x3 grid (a shaped recipe at its width), then the result. */
    private static final class Vanilla<R extends class_1860<?>> extends AbstractRecipeCategory<class_8786<R>> {
        private final int cells;

        /**
         * JEI's smelting page also shows a fuel slot, an animated flame and arrow, and cooking
         * texts. This category lays out only the input and result slots.
         */
        Vanilla(RecipeType<class_8786<R>> type, String title, int cells) {
            super(type, class_2561.method_43470(title), null, 116, 54);
            this.cells = cells;
        }

        @Override
        public void setRecipe(IRecipeLayoutBuilder b, class_8786<R> holder, IFocusGroup focuses) {
            R r = holder.comp_1933();
            List<class_1856> in = r.method_8117();
            int width = r instanceof class_1869 s ? s.field_47320.getWidth() : 3;
            for (int i = 0; i < cells; i++) {
                int k = i % 3 < width ? i / 3 * width + i % 3 : in.size();
                b.addInputSlot(18 * (i % 3), 18 * (i / 3)).addItemStacks(k < in.size() ? List.of(in.get(k).method_8105()) : List.of());
            }
            b.addOutputSlot(94, 18).addItemStack(r.method_8110(class_310.method_1551().field_1687.method_30349()));
        }
    }

    /** One laid-out recipe: its slots, texts and widgets as the category placed them. */
    public static final class Layout implements IRecipeLayoutBuilder, IRecipeExtrasBuilder, IRecipeSlotsView {
        public final Object recipe;
        public final List<Slot> slots = new ArrayList<>();
        public final List<Text> texts = new ArrayList<>();
        public final List<Widget> widgets = new ArrayList<>();

        Layout(Object recipe) {
            this.recipe = recipe;
        }

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }

        @Override
        public List<IRecipeSlotView> getSlotViews(RecipeIngredientRole role) {
            return slots.stream().filter(s -> s.role == role).map(s -> (IRecipeSlotView) s).toList();
        }

        @Override
        public IPlaceable<?> addAnimatedRecipeArrowWidget(int ticksPerCycle) {
            return widget("arrow", ticksPerCycle);
        }

        @Override
        public IPlaceable<?> addAnimatedRecipeFlameWidget(int cookTime) {
            return widget("flame", cookTime);
        }

        private Widget widget(String kind, int ticks) {
            Widget w = new Widget(kind, ticks);
            widgets.add(w);
            return w;
        }

        @Override
        public ITextWidget addText(class_2561 text, int maxWidth, int maxHeight) {
            // maxWidth and maxHeight are ignored here, whereas JEI's text widget fits the text
            // within that area.
            Text t = new Text(text);
            texts.add(t);
            return t;
        }
    }

    /** A recipe slot: its role, place, background, ingredients and tooltip callbacks. */
    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        public final RecipeIngredientRole role;
        public final int x, y;
        public String background = "";
        public final List<class_1799> stacks = new ArrayList<>();
        private final List<IRecipeSlotRichTooltipCallback> tooltips = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            background = "standard";
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOutputSlotBackground() {
            background = "output";
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(class_1799 stack) {
            stacks.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<class_1799> added) {
            stacks.addAll(added);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            tooltips.add(callback);
            return this;
        }

        /** The lines the callbacks add when the slot's tooltip is shown. */
        public List<class_2561> tooltip() {
            List<class_2561> lines = new ArrayList<>();
            tooltips.forEach(c -> c.onRichTooltip(this, lines::add));
            return lines;
        }

        @Override
        public Optional<ITypedIngredient<?>> getDisplayedIngredient() {
            // This always gives the first ingredient, whereas a JEI slot cycles through its
            // ingredients over time and prefers one that matches the focus.
            return stacks.isEmpty() ? Optional.empty() : Optional.of(item(stacks.getFirst()));
        }
    }

    /** A text on the page: its colour, place and tooltip lines. */
    public static final class Text implements ITextWidget {
        public final class_2561 text;
        public int color, x, y;
        public List<class_2561> tooltip = List.of();

        Text(class_2561 text) {
            this.text = text;
        }

        @Override
        public ITextWidget setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        @Override
        public ITextWidget setColor(int color) {
            this.color = color;
            return this;
        }

        @Override
        public ITextWidget setTooltip(List<class_2561> lines) {
            tooltip = lines;
            return this;
        }

        @Override
        public ITextWidget setTooltip(class_2561 line) {
            return setTooltip(List.of(line));
        }
    }

    /** An animated arrow or flame: its cycle in ticks and its place. */
    public static final class Widget implements IPlaceable<Widget> {
        public final String kind;
        public final int ticks;
        public int x, y;

        Widget(String kind, int ticks) {
            this.kind = kind;
            this.ticks = ticks;
        }

        @Override
        public Widget setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }
    }
}
