/*
 * Callback that receives the bean of a tapped bottom-dialog entry.
 */
package com.obdera.accmobile.home.widget.bottomdialog;

import com.obdera.accmobile.home.entity.BottomDialogItemBean;

public interface BottomDialogItemListener {

    void onItemClick(BottomDialogItemBean item);
}
