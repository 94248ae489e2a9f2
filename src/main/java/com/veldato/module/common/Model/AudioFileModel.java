/*
 * Describes one downloaded audio file with a checked flag: the File itself, a display name, and
 * the download time both as text and as a number. fileName and both time fields are set separately
 * from file, so nothing keeps them consistent with the file on disk, and the text and numeric
 * times are not derived from each other.
 */
package com.veldato.module.common.Model;

import java.io.File;

public class AudioFileModel {

    //文件源
    private File file;
    //下载时间
    private String downLoadTime;
    //文件名
    private String fileName;
    //下载时间毫秒
    private long downLoadTimeMills;
    //是否选中
    private boolean check;


    public String getDownLoadTime() {
        return downLoadTime;
    }

    public long getDownLoadTimeMills() {
        return downLoadTimeMills;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setDownLoadTime(String downLoadTime) {
        this.downLoadTime = downLoadTime;
    }

    public void setDownLoadTimeMills(long downLoadTimeMills) {
        this.downLoadTimeMills = downLoadTimeMills;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
