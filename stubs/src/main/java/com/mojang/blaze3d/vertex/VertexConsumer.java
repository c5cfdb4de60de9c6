// Stand-in for com.mojang.blaze3d.vertex.VertexConsumer: the vertex sink interface
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Only these calls exist here; the real interface also has a combined vertex call taking every
 * element, and bulk methods such as putBulkData.
 */
public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z); // vertex

    VertexConsumer m_6122_(int red, int green, int blue, int alpha); // color

    VertexConsumer m_7421_(float u, float v); // uv

    VertexConsumer m_7122_(int u, int v); // overlayCoords

    VertexConsumer m_7120_(int u, int v); // uv2

    VertexConsumer m_5601_(float x, float y, float z); // normal

    void m_5752_(); // endVertex

    void m_7404_(int red, int green, int blue, int alpha); // defaultColor

    void m_141991_(); // unsetDefaultColor

    default VertexConsumer m_85950_(float red, float green, float blue, float alpha) { // color
        return m_6122_((int) (red * 255F), (int) (green * 255F), (int) (blue * 255F), (int) (alpha * 255F));
    }

    default VertexConsumer m_86008_(int packedOverlay) { // overlayCoords
        return m_7122_(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
    }

    default VertexConsumer m_85969_(int packedLight) { // uv2
        return m_7120_(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
    }

    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { // vertex
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1F));
        return m_5483_(v.x(), v.y(), v.z());
    }

    default VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) { // normal
        Vector3f n = matrix.transform(new Vector3f(x, y, z));
        return m_5601_(n.x(), n.y(), n.z());
    }
}
