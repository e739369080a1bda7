/*
 * Shows the given law organizations in a full-width dialog along the bottom of the screen. A tap
 * marks the chosen row and records it as selected in the adapter. After a short background wait
 * the dialog closes and returns the organization through Callback2. Call setData and setCallback
 * before showing it, since onCreateDialog binds the adapter and the click handler reads both the
 * list and the callback.
 */
package com.obdera.accmobile.taxrule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.taxrule.adapter.OrgOptionAdapter;
import com.obdera.accmobile.taxrule.callback.Callback2;
import com.obdera.accmobile.taxrule.entity.LawOrganizationEntity;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class LawOrganizationDialog extends DialogFragment {

    /**
     * Set in onCreateDialog; the result is delivered only when this is non-null.
     */
    ListView listView;
    /**
     * The mark on the previously chosen row, hidden on the next tap; null until the first one.
     */
    ImageView selectedMark;

    private OrgOptionAdapter adapter;
    private ArrayList<LawOrganizationEntity> lawOrganizations;
    Callback2 callback;

    public void setCallback(Callback2 callback2) {
        this.callback = callback2;
    }

    public void setData(ArrayList<LawOrganizationEntity> lawOrganizations, OrgOptionAdapter adapter) {
        this.lawOrganizations = lawOrganizations;
        this.adapter = adapter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(R.layout.laws_search_option_select_popupwindow, null);
        listView = (ListView) convertView.findViewById(R.id.lv_option_select);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemClick(this, parent, view, position, id);
                if (selectedMark != null) {
                    selectedMark.setVisibility(View.GONE);
                }
                ImageView optionMark = (ImageView) view.findViewById(R.id.iv_option_select_item_mark);
                selectedMark = optionMark;
                optionMark.setVisibility(View.VISIBLE);
                // The position indexes lawOrganizations directly, so it must match the adapter's
                // row order.
                adapter.setSelected(lawOrganizations.get(position));
                new DismissTask(lawOrganizations.get(position)).execute();
            }

        });
        // Created with the dia_add_pic style, then pinned to the bottom at full screen width.
        final Dialog dialog = new Dialog(getActivity(), R.style.dia_add_pic);
        dialog.setContentView(convertView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Waits 250 ms on a worker thread so the new mark is seen, then onPostExecute closes the
     * dialog on the main thread. An interrupted sleep is only logged, and the dialog still closes.
     */
    private class DismissTask extends AsyncTask {

        LawOrganizationEntity organization;

        public DismissTask(LawOrganizationEntity organization) {
            this.organization = organization;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Dismissal happens first, then the chosen organization goes to the callback.
            dismiss();
            if (listView != null) {
                callback.onResult(organization);
            }
        }
    }
}
