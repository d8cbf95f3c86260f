package dortavel.com.yituimageutil.entity;

/**
 * Plain holder for an image's size, type code and MIME type.
 */
public class BitmapInfo {
    /**
     * 图片宽度
     */
    public int imageW;
    /**
     * 图片高度
     */
    public int imageH;
    /**
     * 图片类型：1为JPEG，2为PNG,3为GIF 0未知
     */
    public int imageType;
    /**
     * 图片MIME类型 ,如 image/png或image/jpeg; 可根据这个，设置Bitmap.CompressFormat，进行输出文件压缩
     */
    public String imageMime;
}
