// Stand-in for com.mojang.blaze3d.vertex.DefaultVertexFormat: the standard vertex layouts
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY"); // NEW_ENTITY
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR"); // POSITION_COLOR
}
