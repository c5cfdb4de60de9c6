// Stand-in for net.minecraft.client.renderer.texture.OverlayTexture: packed overlay coordinates
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = m_118093_(0, 10); // NO_OVERLAY

    public static int m_118093_(int u, int v) { // pack
        return u | v << 16;
    }
}
