/*
 * Turns the three inherited date wheels into a cascading chooser: provinces on the first wheel,
 * the chosen province's cities on the second and that city's districts on the third.
 * ProvinceLoader delivers the list asynchronously, and only then does setUpAreaWheels fill the
 * wheels and attach listeners. Each update method rebuilds one wheel's adapter and writes the
 * chosen name and id into the shared AreaResult. The listeners follow a change on a higher wheel
 * by resetting the lower wheels to their first item.
 */
package com.obdera.accmobile.personal.view.form;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.common.widget.RequestCallback;
import com.obdera.accmobile.personal.bean.Area;
import com.obdera.accmobile.personal.bean.City;
import com.obdera.accmobile.personal.bean.Province;
import com.obdera.accmobile.personal.util.ProvinceLoader;
import com.obdera.accmobile.personal.view.wheel.OnWheelChangedListener;
import com.obdera.accmobile.personal.view.wheel.OnWheelScrollListener;
import com.obdera.accmobile.personal.view.wheel.WheelTextAdapter;
import com.obdera.accmobile.personal.view.wheel.WheelView;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

public class AreaPicker extends DateWheelPicker {

    /**
     * The base constructor has already called initWheels, starting the load, before these lines
     * run. Here the city and district wheels lose the cyclic setting the base constructor applies.
     */
    public AreaPicker(Context context) {
        super(context);
        this.monthWheel.setCyclic(false);
        this.dayWheel.setCyclic(false);
    }

    /**
     * Static, so every AreaPicker instance reads the same list, and each successful load replaces
     * it.
     */
    private static List<Province> provinces;

    /**
     * Replaces the base date setup, so no date adapters or listeners are installed. On failure
     * only a toast appears and no adapters are set.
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
            public void onSuccess(List<Province> provinceList) {
                AreaPicker.provinces = provinceList;
                AreaPicker.this.setUpAreaWheels();
            }
        }, context).loadProvinces();
    }

    List<City> cities;
    List<Area> areas;
    /**
     * Created by the first update that receives a non-empty list, so it stays null until data has
     * been applied.
     */
    AreaResult result2;

    /**
     * Draws items in the default color and the one at selectedIndex in the highlight color.
     * selectedIndex is fixed at construction, so each update builds a new adapter to move the
     * highlight.
     */
    class ProvinceWheelAdapter<T> extends WheelTextAdapter<T> {
        int currentIndex;
        int selectedIndex;

        public ProvinceWheelAdapter(Context context, List<T> values, int current) {
            super(context, values);
            this.selectedIndex = current;
            setTextColor(-5460820);
            setTextSize(17);
        }

        /**
         * Stores the index before delegating so configureTextView can compare it with
         * selectedIndex for the same item.
         */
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

    /**
     * Does nothing while no provinces are loaded. An out-of-range index makes get throw; the
     * exception is printed and result2 keeps its earlier province fields.
     */
    private void updateProvince(int currentItem) {
        if (provinces != null && !provinces.isEmpty()) {
            try {
                ProvinceWheelAdapter<Province> provinceWheel = new ProvinceWheelAdapter<>(context, provinces, currentItem);
                this.yearWheel.setViewAdapter(provinceWheel);
                this.yearWheel.setCurrentItem(currentItem, true);
                if (this.result2 == null) {
                    this.result2 = new AreaResult();
                }
                Province province = provinces.get(currentItem);

                this.result2.province = provinceWheel.getItemText(currentItem).toString();
                this.result2.provinceId = province.getProvinceID();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * cities is replaced only for a non-empty list, so a province without cities leaves the
     * previous cities on the wheel and in result2.
     */
    private void updateCities(List<City> citys, int currentItem) {
        if (citys != null && !citys.isEmpty()) {
            try {
                this.cities = citys;
                ProvinceWheelAdapter<City> cityWheel = new ProvinceWheelAdapter<>(context, cities, currentItem);
                this.monthWheel.setViewAdapter(cityWheel);
                this.monthWheel.setCurrentItem(currentItem, true);
                if (this.result2 == null) {
                    this.result2 = new AreaResult();
                }

                City pro = cities.get(currentItem);
                this.result2.city = cityWheel.getItemText(currentItem).toString();
                this.result2.cityId = pro.getCityID();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The parameter shadows the field, and this.areas changes only for a non-empty list.
     */
    private void updateAreas(List<Area> areas, int currentItem) {
        if (areas != null && !areas.isEmpty()) {
            try {
                this.areas = areas;
                ProvinceWheelAdapter<Area> areaWheel = new ProvinceWheelAdapter<>(context, areas, currentItem);
                this.dayWheel.setViewAdapter(areaWheel);
                this.dayWheel.setCurrentItem(currentItem, true);
                if (this.result2 == null) {
                    this.result2 = new AreaResult();
                }

                Area area = areas.get(currentItem);
                this.result2.area = areaWheel.getItemText(currentItem).toString();
                this.result2.areaId = area.getAreaID();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fills the wheels top-down with the first province, its first city and that city's first
     * district, adding each wheel's listeners after its first fill. A wheel's changing and
     * scrolling listeners do the same work: one reads the wheel's current item and the other the
     * reported position.
     */
    private void setUpAreaWheels() {

        updateProvince(0);
        this.yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                try {
                    // Cities and districts restart at index 0 of the new province. If that
                    // province's city list is empty, get(0) throws, the exception is printed and
                    // the district wheel keeps its old list.
                    updateProvince(yearWheel.getCurrentItem());
                    updateCities(provinces.get(yearWheel.getCurrentItem()).getCitys(), 0);
                    updateAreas(provinces.get(yearWheel.getCurrentItem()).getCitys().get(0).getArea(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int position) {
                try {
                    updateProvince(position);
                    updateCities(provinces.get(position).getCitys(), 0);
                    updateAreas(provinces.get(position).getCitys().get(0).getArea(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            updateCities(provinces.get(0).getCitys(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                try {
                    // A city change keeps the same list, moves the highlight and restarts the
                    // districts at the chosen city's first entry.
                    updateCities(cities, monthWheel.getCurrentItem());
                    updateAreas(cities.get(monthWheel.getCurrentItem()).getArea(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int position) {
                try {
                    updateCities(cities, position);
                    updateAreas(cities.get(monthWheel.getCurrentItem()).getArea(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            updateAreas(provinces.get(0).getCitys().get(0).getArea(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                try {
                    // Only the highlight and the district name and id change.
                    updateAreas(areas, dayWheel.getCurrentItem());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int position) {
                try {
                    updateAreas(areas, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Null until a non-empty list has been applied; the same object is updated in place as the
     * wheels move.
     */
    public AreaResult getResult2() {
        return this.result2;
    }

    public static class AreaResult {
        public String province = "";
        public String city = "";
        public String area = "";

        public int provinceId;
        public int cityId;
        public int areaId;

        public AreaResult() {
        }

        /**
         * Joins province and city with no separator and leaves the district out.
         */
        @Override
        public String toString() {
            return province + city;
        }
    }

}
