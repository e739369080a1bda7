/*
 * Mutable holder for an activity result's request code, result code and Intent; each getter
 * returns what its setter last stored, or 0 and null if never set.
 */
package com.obdera.accmobile.login.nav;

import android.content.Intent;

public class ActivityResultHolder {
    private int requestCode;
    private int resultCode;
    private Intent data;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    public Intent getData() {
        return data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
