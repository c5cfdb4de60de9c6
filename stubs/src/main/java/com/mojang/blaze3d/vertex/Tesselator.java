// Stand-in for com.mojang.blaze3d.vertex.Tesselator: one shared builder, draws nothing
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() { // getInstance
        return INSTANCE;
    }

    public BufferBuilder m_85915_() { // getBuilder
        return builder;
    }

    public void m_85914_() { // end
        builder.end();
    }
}
