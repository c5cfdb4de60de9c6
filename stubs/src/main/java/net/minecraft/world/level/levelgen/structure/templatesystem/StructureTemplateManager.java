// Stand-in for net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: loads data/<ns>/structures/<path>.nbt
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    public StructureTemplate m_230359_(ResourceLocation id) { // getOrCreate
        return templates.computeIfAbsent(id, this::loadFromClasspath);
    }

    private StructureTemplate loadFromClasspath(ResourceLocation id) {
        StructureTemplate template = new StructureTemplate();
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
            // The raw tag is loaded without upgrading it by its data version, which the game's
            // manager does first.
            if (in != null) template.load(BuiltInRegistries.f_256975_.m_255303_(), NbtIo.m_128939_(in));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read structure " + path, e);
        }
        return template;
    }
}
