package com.dortavel.entity.circle;

/**
 * All four fields start null until filled in.
 */
public class ShareInfoEntity {

    public String Title;    //分享标题
    public String Desc; //分享内容
    public String Link; //分享链接
    public String ImgUrl;   //分享图片
}
