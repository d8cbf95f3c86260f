package com.dortavel.entity.event.groupfile;

/**
 * 下载完毕Event
 */
public class DownloadSuccessEvent {
}
