/*
 * Serializable holder for one processed image: original and scaled sizes, type code, MIME string,
 * a payload of any type, and an error text that getErrorMessage turns into a readable report.
 */
package dortavel.com.yituimageutil.entity;

import java.io.Serializable;

/**
 * The type Image result.
 *
 * @param <T> the type parameter
 */
public class ImageResult<T> implements Serializable {

    /**
     * Fixed id keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    /**
     * 图片宽度
     */
    public int imageWidth = 0;
    /**
     * 图片高度
     */
    public int imageHeigth = 0;
    /**
     * 图片类型：1为JPEG，2为PNG,3为GIF  默认0
     */
    public int imageType = 0;
    /**
     * 图片的MIME类型，如 image/jpeg,image/png,image/gif 默认“”
     */
    public String imageMime = "";
    /**
     * 返回包装数据
     */
    public T imageData;
    /**
     * 图片的缩放后的宽度
     */
    public int scaleWidth = 0;
    /**
     * 图片的缩放后的高度
     */
    public int scaleHeigth = 0;
    /**
     * 错误信息
     */
    public String error;

    /**
     * 错误信息
     *
     * @return error message
     */
    public String getErrorMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append("图片处理错误信息：\n");
        sb.append("imageW:").append(String.valueOf(imageWidth));
        sb.append("\nimageH:").append(String.valueOf(imageHeigth));
        sb.append("\nimageType:");
        // Maps the type code to a name: 2 png, 1 jpeg, 3 gif; any other code, including default 0,
        // prints Unknown: plus imageMime.
        if (imageType == 2) {
            sb.append("png");
        } else if (imageType == 1) {
            sb.append("jpeg");
        } else if (imageType == 3) {
            sb.append("gif");
        } else {
            sb.append("Unknown:").append(imageMime);
        }
        // A null error is written as the word null by StringBuilder.
        sb.append("\nerror:").append(error);
        return sb.toString();

    }

}
