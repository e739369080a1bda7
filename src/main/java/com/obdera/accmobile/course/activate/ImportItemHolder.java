/*
 * Caches one import row's progress bar and name and info text views.
 */
package com.obdera.accmobile.course.activate;

import android.widget.ProgressBar;
import android.widget.TextView;

class ImportItemHolder {
    public ProgressBar progressBar;
    public TextView nameTextView;
    public TextView infoTextView;

}
