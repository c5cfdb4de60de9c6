// Stand-in for net.minecraft.client.particle.SingleQuadParticle: a camera-facing quad particle
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public abstract class SingleQuadParticle extends Particle {
    protected float f_107663_; // quadSize

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2F;
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2F;
    }

    public float m_5902_(float partialTick) { // getQuadSize
        return f_107663_;
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) { // render
        Vec3 cam = camera.m_90583_();
        float px = (float) (f_107209_ + (f_107212_ - f_107209_) * partialTick - cam.f_82479_);
        float py = (float) (f_107210_ + (f_107213_ - f_107210_) * partialTick - cam.f_82480_);
        float pz = (float) (f_107211_ + (f_107214_ - f_107211_) * partialTick - cam.f_82481_);
        // This stub always uses the camera rotation as is, while Minecraft's also turns the quad
        // about the view axis by the particle's roll when that roll is not zero.
        Quaternionf rotation = camera.m_253121_();
        float size = m_5902_(partialTick);
        float[][] corners = {{-1F, -1F}, {-1F, 1F}, {1F, 1F}, {1F, -1F}};
        float[][] uvs = {{m_5952_(), m_5950_()}, {m_5952_(), m_5951_()}, {m_5970_(), m_5951_()}, {m_5970_(), m_5950_()}};
        int light = m_6355_(partialTick);
        for (int i = 0; i < 4; i++) {
            Vector3f v = new Vector3f(corners[i][0], corners[i][1], 0F).rotate(rotation).mul(size).add(px, py, pz);
            buffer.m_5483_(v.x(), v.y(), v.z()).m_7421_(uvs[i][0], uvs[i][1])
                    .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_).m_85969_(light).m_5752_();
        }
    }

    protected abstract float m_5970_(); // getU0

    protected abstract float m_5952_(); // getU1

    protected abstract float m_5951_(); // getV0

    protected abstract float m_5950_(); // getV1
}
