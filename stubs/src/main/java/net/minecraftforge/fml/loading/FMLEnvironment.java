// Stand-in for net.minecraftforge.fml.loading.FMLEnvironment: running dist, set by the loader
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static boolean production = false;
}
