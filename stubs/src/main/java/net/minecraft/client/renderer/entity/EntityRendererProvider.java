// Stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider: makes entity renderers
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ItemRenderer itemRenderer;
        private final ItemInHandRenderer itemInHandRenderer;
        private final EntityModelSet modelSet;
        private final ModelManager modelManager;
        private final Font font;

        public Context(EntityRenderDispatcher entityRenderDispatcher, ItemRenderer itemRenderer,
                ItemInHandRenderer itemInHandRenderer, EntityModelSet modelSet, ModelManager modelManager, Font font) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.itemRenderer = itemRenderer;
            this.itemInHandRenderer = itemInHandRenderer;
            this.modelSet = modelSet;
            this.modelManager = modelManager;
            this.font = font;
        }

        /**
         * Minecraft's Context has no such constructor. This one makes a new hand renderer and
         * takes the rest from the client.
         */
        public Context(Minecraft minecraft) {
            this(minecraft.m_91290_(), minecraft.m_91291_(), new ItemInHandRenderer(), minecraft.m_167973_(),
                    minecraft.m_91304_(), minecraft.f_91062_);
        }

        public EntityRenderDispatcher m_174022_() { // getEntityRenderDispatcher
            return entityRenderDispatcher;
        }

        public ItemRenderer m_174025_() { // getItemRenderer
            return itemRenderer;
        }

        public ItemInHandRenderer m_234598_() { // getItemInHandRenderer
            return itemInHandRenderer;
        }

        public EntityModelSet m_174027_() { // getModelSet
            return modelSet;
        }

        public ModelManager m_266367_() { // getModelManager
            return modelManager;
        }

        public Font m_174028_() { // getFont
            return font;
        }
    }
}
