package dortavel.com.yituimageutil.scale;

/** 图片的缩放比例 */
public class ScaleRatio {
    /**
     * 图片缩放的比例：X轴
     */
    public double scaleX;
    /**
     * 图片缩放的比例：Y轴
     */
    public double scaleY;
    /**
     * 保持宽高比
     */
    public boolean keepAspect;

}
