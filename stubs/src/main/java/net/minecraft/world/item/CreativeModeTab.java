// Stand-in for net.minecraft.world.item.CreativeModeTab: a creative tab built from a display generator.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private ItemStack iconItemStack;
    private Collection<ItemStack> displayItems = new LinkedHashSet<>();

    CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator displayItemsGenerator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component m_40786_() { // getDisplayName
        return displayName;
    }

    public ItemStack m_40787_() { // getIconItem
        if (iconItemStack == null) {
            iconItemStack = iconGenerator.get();
        }
        return iconItemStack;
    }

    /**
     * Visibility is dropped and one collection serves both tab and search, unlike Minecraft, which
     * keeps separate lists, throws on a duplicate stack and, under Forge, posts the tab-contents
     * event.
     */
    public void m_269498_(ItemDisplayParameters parameters) { // buildContents
        Set<ItemStack> items = new LinkedHashSet<>();
        displayItemsGenerator.m_257865_(parameters, (stack, visibility) -> items.add(stack));
        this.displayItems = items;
    }

    public Collection<ItemStack> m_261235_() { // getDisplayItems
        return displayItems;
    }

    public boolean m_262433_(ItemStack stack) { // contains
        for (ItemStack shown : displayItems) {
            if (ItemStack.m_150942_(shown, stack)) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        public Builder m_257941_(Component displayName) { // title
            this.displayName = displayName;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> iconGenerator) { // icon
            this.iconGenerator = iconGenerator;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator displayItemsGenerator) { // displayItems
            this.displayItemsGenerator = displayItemsGenerator;
            return this;
        }

        public CreativeModeTab m_257652_() { // build
            return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output); // accept
    }

    /**
     * Holds only the permission flag; Minecraft's record also carries the enabled feature flags
     * and a registry lookup.
     */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface Output {
        void m_246267_(ItemStack stack, TabVisibility visibility); // accept

        default void m_246342_(ItemStack stack) { // accept
            m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
        }

        default void m_246326_(ItemLike item) { // accept
            m_246342_(new ItemStack(item));
        }
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        PARENT_TAB_ONLY,
        SEARCH_TAB_ONLY
    }
}
