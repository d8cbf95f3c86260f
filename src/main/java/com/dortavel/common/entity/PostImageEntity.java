package com.dortavel.common.entity;

/**
 * Package: com.dortavel.common.entity
 * Class: PostImageEntity
 * Description: 输入实体对象
 */
public class PostImageEntity
{
    //图片字节流
    public byte[] bt;

    //图片宽度（px）
    public int width;

    //图片高度（px）
    public int height;
}
