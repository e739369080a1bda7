/*
 * Declares the upload operations: single or batch, returning full UploadResult streams or only
 * file URLs, each with a suffix variant, plus the upload-parameter request.
 */
package com.obdera.dluploadfile;

import io.reactivex.Observable;

import java.io.File;

/**
 * Description：上传功能抽象
 */


public interface IDLFileUpload {

    //上传文件，返回上传结果
    Observable<UploadResult> uploadFile(final File file);

    Observable<UploadResult> uploadFile(final String suffix, final File file);

    Observable<UploadResult[]> uploadFiles(final String suffix, final File... files);

    Observable<UploadResult[]> uploadFiles(final File... files);

    //只返回文件的url
    Observable<String> uploadResultForUrl(final File file);

    Observable<String> uploadResultForUrl(final String suffix, final File file);

    /**
     * Arrays from the batch methods keep the order of the files passed in.
     */
    Observable<String[]> uploadResultForUrls(final String suffix, final File... files);

    Observable<String[]> uploadResultForUrls(final File... files);

    Observable getUploadParam();
}
