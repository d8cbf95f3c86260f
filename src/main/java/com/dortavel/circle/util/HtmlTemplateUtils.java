/*
 * Ensures the HTML template files exist under the app's private CSS/0 directory, extracting them
 * from the css_0.zip asset when needed. initTemplate decides from a stored template version and
 * the directory contents whether extraction is due. It then clears the directory, copies the zip
 * out of assets with copyAssetFile, expands it with unzip and deletes the copied zip. The version
 * is written only after all these steps succeed, so a failed run is retried on the next call.
 */
package com.dortavel.circle.util;

import android.content.Context;

import com.dortavel.util.PreferenceStore;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 将 assets 中的 HTML 模板压缩包解压到应用私有目录
 */
public class HtmlTemplateUtils {
    public static boolean initTemplate(Context context){
        LogUtils.logVerbose("htmltpl","=====2017/2/9-17:21====>com.dortavel.utils.utils.HtmlTemplateUtils.initTemplate4HTML========>初始化HTML模板");
        boolean isNew = false;
        String path = getTemplateDir(context, 0);
        PreferenceStore ps = new PreferenceStore(context, "dk_htmlversion");
        int version = ps.getInt("dk_htmlversion", 0);
        // Extraction is skipped only when the stored version is at least 32 and the directory
        // exists and holds at least one entry; with no stored version it reads 0 and extraction
        // runs.
        if (32 <= version){
            File dir = new File(path);
            if (dir.exists() && dir.listFiles().length != 0){
                isNew = false;
            }else{
                isNew = true;
            }
        }else{
            isNew = true;
        }
        if (!isNew){
            return true;
        }else{
            LogUtils.logVerbose("htmltpl","=====2017/2/9-17:22====>com.dortavel.utils.utils.HtmlTemplateUtils.initTemplate4HTML========>拷贝处理模板");
            File file = new File(path);
            if(!file.exists()){//如果文件夹不存在
                file.mkdirs();//创建文件夹
            }else{
                // An existing directory is deleted and recreated so files from an older template
                // do not remain beside the new ones.
                FileUtils.deleteFileWithMedia(file, context);
                file.mkdirs();//创建文件夹
            }
            // getTemplateDir ends with '/', so this is the zip's path inside the template
            // directory itself.
            String filePath = path+ "css_0.zip";
            try {
                copyAssetFile(context,path, "css_0.zip");
                unzip(filePath, path);
                FileUtils.deleteFile(filePath);
                // If copying or unzipping throws, this line is never reached, the version stays
                // below 32 and the method returns false.
                ps.putInt3("dk_htmlversion", 32);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logVerbose("htmltpl","=====2017/2/9-15:51====>com.dortavel.utils.utils.HtmlTemplateUtils.initTemplate4HTML========>拷贝解压失败");
                return false;
            }
            return true;
        }
    }

    /**
     * Copies the asset named filePath to path + filePath in 1 KB chunks, so path must end with a
     * separator. Both streams are closed whatever happens.
     */
    public static void copyAssetFile(Context context,String path, String filePath) throws IOException{
        OutputStream myOutput = new FileOutputStream(path+filePath);
        InputStream myInput = null;
        try {
            myInput = context.getAssets().open(filePath);
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            while(length > 0)
            {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
        } finally {
            if (myInput != null)try{myInput.close();}catch (IOException ee){}
            myOutput.close();
        }
    }

    /**
     * Extracts every entry of zipFile under targetDir, creating folders as needed. Any
     * IOException, from opening the archive or from a single entry, is rethrown as an IOException
     * whose message starts with 解压失败, and the archive is closed in all cases.
     */
    public static void unzip(String zipFile, String targetDir) throws IOException{
        int BUFFER = 1024; //缓冲区大小1KB
        String strEntry; //保存每个zip的条目名称
        InputStream is = null;
        OutputStream os = null;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(zipFile);
            Enumeration e = zipfile.entries(); //枚举zip文件内的条目
            File f = new File(targetDir);
            f.mkdirs();//创建文件夹
            while (e.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) e.nextElement();
                strEntry = zipEntry.getName();

                try{
                    if (zipEntry.isDirectory()) {
                        //获取部件的文件夹名
                        String folderStr = zipEntry.getName();
                        // Directory entry names end with a separator, which is dropped: "css/"
                        // creates targetDir/css.
                        String folderName = folderStr.substring(0, folderStr.length()-1);
                        f = new File(targetDir + File.separator + folderName);
                        f.mkdirs();
                        continue;
                    } else {
                        //获取部件的文件夹名
                        String folderStr = strEntry;
                        // Parent folders are created for both backslash and '/' separators, so
                        // "css/img/a.png" first creates targetDir/css/img.
                        int lashIndex = folderStr.lastIndexOf("\\");
                        if (lashIndex != -1) {
                            File tempF = new File(targetDir +File.separator+ folderStr.substring(0,lashIndex));
                            tempF.mkdirs();
                        }
                        int thisIndex = folderStr.lastIndexOf("/");
                        if (thisIndex != -1){
                            File tempF = new File(targetDir +File.separator+ folderStr.substring(0,thisIndex));
                            tempF.mkdirs();
                        }
                    }
                    f = new File(targetDir + File.separator + zipEntry.getName());
                    is = zipfile.getInputStream(zipEntry);
                    os = new FileOutputStream(f);
                    byte[] b = new byte[BUFFER];
                    int length = 0;
                    while ((length = is.read(b)) != -1) {
                        os.write(b, 0, length);
                    }
                    os.flush();
                }catch (IOException ee){
                    ee.printStackTrace();
                    throw new IOException("解压失败：" + ee.toString());
                }finally {
                    if (is != null)try{is.close();}catch (IOException ee){}
                    if (os != null)try{os.close();}catch (IOException ee){}
                }
            }
        } catch (IOException ee) {
            ee.printStackTrace();
            throw new IOException("解压失败：" + ee.toString());
        }finally {
            if (zipfile != null)try{zipfile.close();}catch (IOException ee){}
        }
    }

    /**
     * Returns the private "CSS" app directory plus "/num/"; callers rely on the trailing '/' when
     * appending file names.
     */
    public static String getTemplateDir(Context context,int num){
        return context.getDir("CSS", Context.MODE_PRIVATE).getAbsolutePath()+"/"+num + "/";
    }
}
