package dortavel.com.yituimageutil;

/**
 * 空的标记类
 */
class ImageUtilMarker {
}
