/*
 * Registers painting variants through a deferred register, each with a fixed size. The sizes go
 * through a small helper that wraps the PaintingVariant constructor in a supplier.
 */
package com.gallevia.themassestravels.registry;

import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModPaintings {

    public static final DeferredRegister<PaintingVariant> PAINTING_VARIANTS = DeferredRegister.create(ForgeRegistries.PAINTING_VARIANTS, "sarkazs_furnace_side_fables");

    /**
     * Sizes are in pixels at 16 per block, so 48 by 32 gives a 3 by 2 block painting, and
     * wei_zhi_de_bi_hua at 64 by 32 spans 4 by 2.
     */
    public static final RegistryObject<PaintingVariant> SHUANG_WANG_JI = register("shuang_wang_ji", 48, 32);
    public static final RegistryObject<PaintingVariant> TIAN_SHI_ZHI_CHENG = register("tian_shi_zhi_cheng", 48, 32);
    public static final RegistryObject<PaintingVariant> CHONG_JING_WEI_LAI = register("chong_jing_wei_lai", 48, 32);
    public static final RegistryObject<PaintingVariant> WU_XIA_ZHI_RI = register("wu_xia_zhi_ri", 48, 32);
    public static final RegistryObject<PaintingVariant> DUN_RU_SHE_NA = register("dun_ru_she_na", 48, 32);
    public static final RegistryObject<PaintingVariant> WEI_ZHI_DE_BI_HUA = register("wei_zhi_de_bi_hua", 64, 32);

    private ModPaintings() {
    }

    /**
     * The supplier captures width and height, so the variant is only built when the registry event
     * runs.
     */
    private static RegistryObject<PaintingVariant> register(String name, int width, int height) {
        return PAINTING_VARIANTS.register(name, () -> new PaintingVariant(width, height));
    }
}
