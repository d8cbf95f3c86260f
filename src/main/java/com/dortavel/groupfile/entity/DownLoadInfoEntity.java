package com.dortavel.groupfile.entity;

/**
 * Server file details plus local fields (localFile, isDownload, state and the byte counters) for
 * tracking a transfer on the device.
 */
public class DownLoadInfoEntity {

    /**
     * int	文件id
     */
    public int FileId;
    /**
     * int	文件类型
     */
    public int FileType;
    /**
     * string	文件名
     */
    public String FileName;
    /**
     * string	文件md5
     */
    public String FileMd5;
    /**
     * long	上传时间
     */
    public long UploadTime;
    /**
     * string	上传人昵称
     */
    public String UserName;
    /**
     * long	上传时间戳
     */
    public long uploadTimeStamp;

    /**
     * int	文件大小
     */
    public int FileSize;
    /**
     * bool	删除权限
     */
    public boolean DeletePermissions;
    /**
     * string	文件下载路径
     */
    public String DownloadUrl;
    /**
     * int	群聊id
     */
    public int GroupId;
    /**
     * string	群聊头像
     */
    public String GroupImage;
    /**
     * string	文件分享路径
     */
    public String ShareUrl;
    /**
     * string	群聊名称
     */
    public String GroupName;
    /**
     * int	群成员id
     */
    public int GroupUserId;

    public String FileExtension;//文件后缀名

    public boolean isDownload;//是否已下载

    public String localFile;//上传的文件的本地路径

    public String ThumbUrl;//图片的缩略图路径

    public int state;

    public long totalSize;//总字节数

    /**
     * Progress is compeleteSize out of totalSize, both longs. For example, 512 of 2048 bytes is
     * 25%.
     */
    public long compeleteSize;//完成的字节数

    public long timeSize;//字节/秒数

}
