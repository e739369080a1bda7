/*
 * Supplies the fragments of a tabbed ViewPager, one page per entry in the subject list set through
 * setItems, with each page title taken from the entry's subject name. Page 0 gets a
 * MallRecommendFragment2, page 1 a MallRecommendFragment, and each later page a
 * MallSubjectFragment, each built from a Bundle of fields from the matching entry. setItems calls
 * notifyDataSetChanged and getItemPosition returns POSITION_NONE, so every page is rebuilt after a
 * data change. instantiateItem also swaps out any fragment the FragmentManager kept from before.
 */
package com.obdera.accmobile.mall.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.obdera.accmobile.mall.constants.MallExtraKeys;
import com.obdera.accmobile.mall.entity.MallSubjectListBean;
import com.obdera.accmobile.mall.fragment.MallRecommendFragment;
import com.obdera.accmobile.mall.fragment.MallRecommendFragment2;
import com.obdera.accmobile.mall.fragment.MallSubjectFragment;

import java.util.List;

/*
*频道的adapter
 */
public class SubjectPagerAdapter extends FragmentPagerAdapter{
    private List<MallSubjectListBean.ResultBean> items;
    /**
     * Kept from the constructor so instantiateItem can run its own transactions on the same
     * manager the base class uses.
     */
    private FragmentManager fragmentManager;
    public SubjectPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0:
                Bundle termBundle = new Bundle();
                // With no items the bundle stays empty, and the fragment is still created.
                if(items != null && items.size()>0 && items.size() >= position){
                    MallSubjectListBean.ResultBean bean = items.get(position);
                    termBundle.putString(MallExtraKeys.typeKey,bean.getType());
                    termBundle.putString(MallExtraKeys.tabNameKey,bean.getSelEduSubjectName());
                }
                fragment = MallRecommendFragment2.newInstance(termBundle);
                break;
            case 1:
                Bundle recommendBundle = new Bundle();
                // Page 1 also passes the course education id besides the type and tab name.
                if(items != null && items.size()>0 && items.size() >= position){
                    MallSubjectListBean.ResultBean bean = items.get(position);
                    recommendBundle.putString(MallExtraKeys.typeKey,bean.getType());
                    recommendBundle.putString(MallExtraKeys.courseEduIdKey,bean.getCourseEduId());
                    recommendBundle.putString(MallExtraKeys.tabNameKey,bean.getSelEduSubjectName());
                }
                fragment = MallRecommendFragment.newInstance(recommendBundle);
                break;
            default:
                Bundle subjectBundle = new Bundle();
                // Later pages pass the subject id and tab name, but not the type.
                if(items != null && items.size()>0 && items.size() >= position){
                    MallSubjectListBean.ResultBean bean = items.get(position);
                    subjectBundle.putString(MallExtraKeys.eduSubjectIdKey,bean.getEduSubjectId());
                    subjectBundle.putString(MallExtraKeys.tabNameKey,bean.getSelEduSubjectName());
                }
                fragment = MallSubjectFragment.newInstance(subjectBundle);
                break;
        }
        return fragment;
    }

    public void setItems(List<MallSubjectListBean.ResultBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone, so after notifyDataSetChanged the pager
        // destroys and re-instantiates all pages instead of keeping the old fragments.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String result = "";
        // Returns an empty string when there is no list or when the entry at the position is null.
        if(items != null && items.size()>0){
            MallSubjectListBean.ResultBean resultBean = items.get(position);
            if(resultBean != null ){
                result  = resultBean.getSelEduSubjectName();
            }
        }
        return result;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        // replace the cached fragment with a freshly created one under the same tag
        if (fragment != getItem(position)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            fragment = getItem(position);

            transaction.add(container.getId(), fragment, tag);
            transaction.attach(fragment);

            // commitAllowingStateLoss does not throw if the activity state is already saved,
            // though the change can then be lost on restore.
            transaction.commitAllowingStateLoss();
        }

        return fragment;
    }
}
