/*
 * Reuses the date picker layout as a two-level province and city chooser: the middle wheel is
 * hidden, the first wheel lists provinces and the last lists the selected province's cities.
 * Provinces arrive asynchronously from ProvinceLoader, after which setUpCityWheels fills both
 * wheels. It also wires listeners that reset the city wheel to its first entry whenever the
 * province changes. Each update rebuilds the wheel's adapter so the highlight follows the
 * selection, and stores names and ids in the shared PickerResult that getResult3 returns.
 */
package com.obdera.accmobile.personal.view.form;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.common.widget.RequestCallback;
import com.obdera.accmobile.personal.bean.City;
import com.obdera.accmobile.personal.bean.Province;
import com.obdera.accmobile.personal.util.ProvinceLoader;
import com.obdera.accmobile.personal.view.wheel.OnWheelChangedListener;
import com.obdera.accmobile.personal.view.wheel.OnWheelScrollListener;
import com.obdera.accmobile.personal.view.wheel.WheelTextAdapter;
import com.obdera.accmobile.personal.view.wheel.WheelView;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class CityPicker extends DateWheelPicker {
    /**
     * initWheels has already started the load inside the super constructor. Hiding the month wheel
     * leaves the year and day wheels for province and city.
     */
    public CityPicker(Context context) {
        super(context);
        this.monthWheel.setVisibility(View.GONE);
        this.dayWheel.setCyclic(false);
    }

    /**
     * Static, so all CityPicker instances share it, separately from AreaPicker's list; each
     * successful load replaces it.
     */
    private static List<Province> provinces;

    /**
     * Overrides the base date setup, so the base date adapters and listeners are never installed
     * on these wheels.
     */
    @Override
    protected void initWheels(Context context) {
        new ProvinceLoader(new RequestCallback<List<Province>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showShort(context, "获取失败");
            }

            @Override
            public void onSuccess(List<Province> proList) {
                CityPicker.provinces = proList;
                CityPicker.this.setUpCityWheels();
            }
        }, context).loadProvinces();
    }

    List<City> cities;
    /**
     * Created by the first non-empty update, so getResult3 returns null until provinces have
     * loaded.
     */
    PickerResult result3;

    /**
     * A null or empty list leaves the wheel and result3 untouched. An out-of-range index makes get
     * throw; the exception is printed and the old province fields remain.
     */
    private void updateProvince(int currentItem) {
        if (provinces == null || provinces.isEmpty()) {
            return;
        }
        try {
            CityWheelAdapter<Province> provinceWheel = new CityWheelAdapter<>(context, provinces, currentItem);
            this.yearWheel.setViewAdapter(provinceWheel);
            this.yearWheel.setCurrentItem(currentItem, true);
            if (this.result3 == null) {
                this.result3 = new PickerResult();
            }
            Province province = provinces.get(currentItem);

            this.result3.province = provinceWheel.getItemText(currentItem).toString();
            this.result3.provinceId = province.getProvinceID();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cities is replaced only for a non-empty list, so a province without cities keeps the
     * previous province's cities on the wheel.
     */
    private void updateCities(List<City> citys, int currentItem) {
        if (citys == null || citys.isEmpty()) {
            return;
        }

        try {
            this.cities = citys;

            CityWheelAdapter<City> cityWheel = new CityWheelAdapter<>(context, cities, currentItem);
            this.dayWheel.setViewAdapter(cityWheel);
            this.dayWheel.setCurrentItem(currentItem, true);
            if (this.result3 == null) {
                this.result3 = new PickerResult();
            }
            City city = cities.get(currentItem);
            this.result3.city = cityWheel.getItemText(currentItem).toString();
            this.result3.cityId = city.getCityID();

            this.result3.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Assumes the loaded list holds at least one province, since provinces.get(0) below is called
     * directly. The province wheel is filled first, then its first city, and each wheel's
     * listeners are added after its first fill.
     */
    private void setUpCityWheels() {

        updateProvince(0);
        this.yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateProvince(yearWheel.getCurrentItem());
                // Changing province restarts the city wheel at index 0 of the new province's list.
                updateCities(provinces.get(yearWheel.getCurrentItem()).getCitys(), 0);

            }
        });
        this.yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int position) {
                updateProvince(position);
                updateCities(provinces.get(position).getCitys(), 0);
            }
        });
        updateCities(provinces.get(0).getCitys(), 0);

        this.dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities(cities, dayWheel.getCurrentItem());

            }
        });
        this.dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int position) {
                updateCities(cities, position);
            }
        });
    }

    /**
     * selectedIndex is fixed per instance, and only that item gets the highlight color, so each
     * update creates a new adapter to move the highlight.
     */
    class CityWheelAdapter<T> extends WheelTextAdapter<T> {
        int currentIndex;
        int selectedIndex;

        public CityWheelAdapter(Context context, List<T> values, int current) {
            super(context, values);
            this.selectedIndex = current;
            setTextColor(-5460820);
            setTextSize(17);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            this.currentIndex = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            if (this.currentIndex == this.selectedIndex) {
                textView.setTextColor(-16777216);
            }
            textView.setTypeface(Typeface.SANS_SERIF);
        }
    }

    public PickerResult getResult3() {
        return this.result3;
    }

    /**
     * Names default to empty and ids to 0. toString concatenates province and city with no
     * separator.
     */
    public static class PickerResult {
        public String province = "";
        public String city = "";

        public int provinceId;
        public int cityId;

        public PickerResult() {
        }

        @Override
        public String toString() {
            return province + city;
        }
    }

}
