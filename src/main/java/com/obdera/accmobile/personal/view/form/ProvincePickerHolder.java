/*
 * Reuses the date wheel picker as a single-column province chooser: the month and day wheels are
 * hidden, and the year wheel shows the province list. Each selection change, from a change event
 * or a scroll that settles on an item, calls loadCities. That rebuilds the wheel's adapter so the
 * new index is highlighted, then records the chosen label and id in the shared selected object.
 * getMaxDayOfMonth returns that object, which stays null when the list is null or empty.
 */
package com.obdera.accmobile.personal.view.form;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.personal.bean.Province;
import com.obdera.accmobile.personal.view.wheel.OnWheelChangedListener;
import com.obdera.accmobile.personal.view.wheel.OnWheelScrollListener;
import com.obdera.accmobile.personal.view.wheel.WheelTextAdapter;
import com.obdera.accmobile.personal.view.wheel.WheelView;

import java.util.List;

public class ProvincePickerHolder extends DateWheelPicker {

    /**
     * Taken as given; the list is not copied.
     */
    private List<Province> provinces;

    /**
     * Created lazily on the first successful load and then updated in place, so a caller holding
     * it sees later selections.
     */
    SelectedProvince selected;

    public ProvincePickerHolder(Context context, List<Province> provinces) {
        super(context);
        this.provinces=provinces;
        monthWheel.setVisibility(View.GONE);
        dayWheel.setVisibility(View.GONE);
        dayWheel.setCyclic(false);
        // Fills the wheel with item 0 and registers the listeners, so a non-empty list has a
        // selection before any user input.
        adjustWheelHeight();
    }

    /**
     * The adapter's highlight index is fixed when it is built, so each selection builds a new
     * adapter. For example, picking index 2 highlights row 2 and sets label to that row's text and
     * provinceId to provinces.get(2).getProvinceID(). If anything throws, the stack trace is
     * printed and selected keeps its earlier values.
     */
    private void loadCities(int currentitem){
        if (provinces!=null && !provinces.isEmpty()){
            try {
                ProvinceWheelAdapter<Province> adapter=new ProvinceWheelAdapter<>(context,provinces,currentitem);
                yearWheel.setViewAdapter(adapter);
                yearWheel.setCurrentItem(currentitem, true);
                if (selected==null){
                    selected=new SelectedProvince();
                }
                selected.label=adapter.getItemText(currentitem).toString();
                selected.provinceId=provinces.get(currentitem).getProvinceID();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void adjustWheelHeight() {
        loadCities(0);
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                loadCities(yearWheel.getCurrentItem());
            }
        });

        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int position) {
                loadCities(position);
            }
        });
    }

    class ProvinceWheelAdapter<T> extends WheelTextAdapter<T>{

        /**
         * Row to draw in black; every other row keeps the grey set in the constructor.
         */
        int selectedIndex;

        /**
         * Index of the row currently being built, written by getItem and read by
         * configureTextView.
         */
        int position;

        public ProvinceWheelAdapter(Context context, List<T> items,int selectedIndex) {
            super(context, items);
            this.selectedIndex=selectedIndex;
            setTextColor(0xFFACACAC);
            setTextGravity(Gravity.CENTER);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // configureTextView reads position, so it must be set before super.getItem styles the row.
            position=index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // highlight the item that is currently selected
            if (position==selectedIndex) {
                view.setTextColor(Color.BLACK);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Left empty: the wheels are filled by loadCities instead.
     */
    @Override
    protected void initWheels(Context context) {
    }

    public SelectedProvince getMaxDayOfMonth(){
        return selected;
    }

    public static class SelectedProvince{
        public String label="";
        /**
         * Never assigned here, so toString yields the label followed by an empty string.
         */
        public String value="";
        public int provinceId;

        @Override
        public String toString() {
            return label+value;
        }
    }
}
