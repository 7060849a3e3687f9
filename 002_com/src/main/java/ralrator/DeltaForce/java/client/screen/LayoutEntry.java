/*
 * Holds one element's saved layout as Gson-mapped fields. Its position is a fractional anchor plus
 * a fractional offset, and its size is a fraction of the container. toAbsX and toAbsY turn the
 * position into pixels so that the anchor point of the element lands on anchor plus offset. relX
 * and relY give that same point as a fraction.
 */
package ralrator.DeltaForce.java.client.screen;

import com.google.gson.annotations.SerializedName;

/**
 * 可编辑布局的单个元素条目。
 */
public class LayoutEntry {
    @SerializedName("id")           public String id;
    @SerializedName("display_name") public String displayName;
    /** 相对锚点 X: 0.0=左 0.5=中 1.0=右 */
    @SerializedName("anchor_x")     public float anchorX = 0.5f;
    /** 相对锚点 Y: 0.0=上 0.5=中 1.0=下 */
    @SerializedName("anchor_y")     public float anchorY = 0.5f;
    /**
     * Offsets are fractions of the container, not pixels, and they are added to the anchor.
     */
    @SerializedName("offset_x")     public float offsetX;
    @SerializedName("offset_y")     public float offsetY;
    /**
     * Nothing in this class reads the scale fields; toAbsX and toAbsY ignore them.
     */
    @SerializedName("scale_x")      public float scaleX = 1.0f;
    @SerializedName("scale_y")      public float scaleY = 1.0f;
    @SerializedName("enabled")      public boolean enabled = true;
    /** 相对容器宽度的比例（0.0~1.0） */
    @SerializedName("rel_width")    public float relWidth;
    /** 相对容器高度的比例（0.0~1.0） */
    @SerializedName("rel_height")   public float relHeight;

    /**
     * Gson needs the no-argument constructor; field initialisers supply the anchor, scale and
     * enabled defaults.
     */
    public LayoutEntry() {}
    public LayoutEntry(String id, String displayName, float anchorX, float anchorY,
                       float offsetX, float offsetY, float relW, float relH) {
        this.id = id; this.displayName = displayName;
        this.anchorX = anchorX; this.anchorY = anchorY;
        this.offsetX = offsetX; this.offsetY = offsetY;
        this.relWidth = relW; this.relHeight = relH;
    }

    /** 计算绝对像素 X */
    public int toAbsX(int containerW, int containerH, int elemW) {
        // The element's anchor point is placed at (offset + anchor) of the container. Example:
        // anchor 0.5, offset 0, container 960, element 100 gives 480 - 50 = 430, which centres it.
        // Casting to int truncates toward zero.
        return (int)((offsetX + anchorX) * containerW - elemW * anchorX);
    }

    /** 计算绝对像素 Y */
    public int toAbsY(int containerW, int containerH, int elemH) {
        // Same formula on the vertical axis, using the container height.
        return (int)((offsetY + anchorY) * containerH - elemH * anchorY);
    }

    /**
     * This is the fractional position that toAbsX places the element's anchor point at.
     */
    public float relX() { return anchorX + offsetX; }
    public float relY() { return anchorY + offsetY; }
}
