package com.obdera.resources.download;

/**
 * 一个可下载的资源（图书、课件），其下载状态见 DownloadInfo
 */
public class DownloadItem extends DownloadInfo {
}
