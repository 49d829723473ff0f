package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BakedQuad (intermediary class_777): four vertices of 8 ints each. */
public class class_777 {
    private final int[] vertexData;
    private final int colorIndex;
    private final class_2350 face;
    private final class_1058 sprite;
    private final boolean shade;

    public class_777(int[] vertexData, int colorIndex, class_2350 face, class_1058 sprite, boolean shade) {
        this.vertexData = vertexData;
        this.colorIndex = colorIndex;
        this.face = face;
        this.sprite = sprite;
        this.shade = shade;
    }

    /** getVertexData: per vertex x, y, z (float bits), colour, u, v (float bits), light, packed normal. */
    public int[] method_3357() {
        return vertexData;
    }

    /** getColorIndex: the tint index, -1 for none. */
    public int method_3359() {
        return colorIndex;
    }

    /** getFace */
    public class_2350 method_3358() {
        return face;
    }

    /** getSprite */
    public class_1058 method_35788() {
        return sprite;
    }

    /** hasShade */
    public boolean method_24874() {
        return shade;
    }
}
