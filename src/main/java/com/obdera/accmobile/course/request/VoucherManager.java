/*
 * Process-wide singleton that starts voucher-selection requests. selectVoucher adds the courseware
 * ID and the use value to the SELECT_VOUCHER_NUM parameters and runs them through a
 * GenericRequest, which delivers the result to the given callback.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.net.param.RequestParams;

public class VoucherManager<S> {
    /**
     * Stored raw, so the type parameter S is not checked for any caller.
     */
    private static VoucherManager instance;

    private VoucherManager() {
    }

    public static VoucherManager getInstance() {
        // Lazy creation. The second null check inside the lock stops two threads that both saw
        // null from each creating an instance.
        if (instance == null) {
            synchronized (VoucherManager.class) {
                if (instance == null) {
                    instance = new VoucherManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param cwID 课件Id
     * @param use  使用场景
     */
    public void selectVoucher(String cwID, String use, BuildCallback<S> callback) {
        RequestParams params = CourseUrlType.SELECT_VOUCHER_NUM;
        // The parameters are added to the request the builder holds, then start sends it.
        GenericRequest request = new GenericRequest<S>(params, callback);
        request.getRequest().addParam("cwID", cwID);
        request.getRequest().addParam("use", use);
        request.start();
    }

}
