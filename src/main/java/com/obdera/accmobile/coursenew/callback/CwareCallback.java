/*
 * Single-method callback that receives one Cware object.
 */
package com.obdera.accmobile.coursenew.callback;

import com.obdera.accmobile.coursenew.entity.Cware;

/**
 * 课件回调
 */

public interface CwareCallback {
    void accept(Cware cware);
}
