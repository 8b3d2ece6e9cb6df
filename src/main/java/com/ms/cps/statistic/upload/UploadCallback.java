/*
 * Receives an upload's outcome: success, or a failure code and message.
 */
package com.ms.cps.statistic.upload;

/**
 * 上传返回结果接口
 */

public interface UploadCallback {

    void onSuccess();

    void onFailure(int result, String msg);

}
