// Stand-in for the Caerula Arbor mod: registers a few of its relic items (their tags are in the stand-in's data/caerula_arbor)
package net.mcreator.caerulaarbor;

import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("caerula_arbor")
public class CaerulaArborMod {
    public static final List<String> RELICS = List.of("bowl_seagrass", "coffee_candy", "guardian_stare", "chitin_knife",
            "archfiends_bed", "hand_of_speed", "survivor_contract", "score");

    public CaerulaArborMod() {
        DeferredRegister<Item> items = DeferredRegister.create(ForgeRegistries.ITEMS, "caerula_arbor");
        RELICS.forEach(name -> items.register(name, () -> new Item(new Item.Properties().m_41487_(1))));
        items.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
