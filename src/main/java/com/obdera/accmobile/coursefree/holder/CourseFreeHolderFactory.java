/*
 * Turns an integer view type into an inflated row layout and the ColumnViewHolder that binds it.
 * Related codes share one branch: 10 and 12, 101 to 103, 201 to 203, 301 and 302, and 401 to 404
 * each map to a single layout and holder. Several types reuse one layout with different holders,
 * so the holder class, not the layout, decides how a row is drawn. Every holder gets the
 * columnType string before it is returned.
 */
package com.obdera.accmobile.coursefree.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.banner.ColumnViewHolder;
import com.obdera.accmobile.coursefree.banner.CourseBannerHolder;
import com.obdera.accmobile.coursefree.banner.CourseBannerHolder2;
import com.obdera.accmobile.coursefree.banner.MessageHolder;
import com.obdera.accmobile.coursefree.banner.BookHolder;
import com.obdera.accmobile.coursefree.banner.CourseLinkHolder;
import com.obdera.accmobile.coursefree.banner.LargeIconHolder;
import com.obdera.accmobile.coursefree.banner.StudyHeartHolder;
import com.obdera.accmobile.coursefree.banner.CourseFreeClassHolder;
import com.obdera.accmobile.coursefree.banner.CourseFreeTitleHolder;
import com.obdera.accmobile.coursefree.banner.CourseImageHolder;
import com.obdera.accmobile.coursefree.banner.CourseMessageHolder;
import com.obdera.accmobile.coursefree.banner.LandscapeHolder;
import com.obdera.accmobile.coursefree.banner.CourseTitleBgHolder;
import com.obdera.accmobile.coursefree.banner.CourseTitleSizeHolder;
import com.obdera.accmobile.coursefree.banner.CourseTitleStyleHolder;
import com.obdera.accmobile.coursefree.banner.CourseTwoTitleHolder;
import com.obdera.accmobile.coursefree.banner.CourseDetailHolder;

public class CourseFreeHolderFactory implements HolderFactory {

    @Override
    public ColumnViewHolder createViewHolder(ViewGroup parent, int type, String columnType) {

        ColumnViewHolder holder;
        View view;
        switch (type) {
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_classinfo_item, parent, false);
                holder = new CourseFreeClassHolder(view);
                break;
            // coursefree_book_holder is shared by types 4, 7, 8 and 14 and by the default branch,
            // each with its own holder class except the default, which reuses type 8's.
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                holder = new BookHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_class_compare, parent, false);
                holder = new CourseLinkHolder(view);
                break;
            // Type 6 and types 10 and 12 inflate the same pager layout but get different banner
            // holders.
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_holder_vp_one, parent, false);
                holder = new CourseBannerHolder2(view);
                break;
            case 7:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                holder = new MessageHolder(view);
                break;
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                holder = new LargeIconHolder(view);
                break;
            case 9:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_image_text8, parent, false);
                holder = new CourseMessageHolder(view);
                break;
            case 10:
            case 12:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_holder_vp_one, parent, false);
                holder = new CourseBannerHolder(view);
                break;
            case 11:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_landspace_holder, parent, false);
                holder = new LandscapeHolder(view);
                break;
            case 13:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_classes_upside_holder, parent, false);
                holder = new CourseDetailHolder(view);
                break;
            case 14:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                holder = new StudyHeartHolder(view);
                break;
            // Codes in the hundreds form title families. For example, 102 inflates
            // coursefree_title1 and gets a CourseFreeTitleHolder, exactly as 101 and 103 do,
            // because the holder receives only the view and columnType, not the type code.
            case 101:
            case 102:
            case 103:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title1, parent, false);
                holder = new CourseFreeTitleHolder(view);
                break;
            case 201:
            case 202:
            case 203:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title3, parent, false);
                holder = new CourseTitleBgHolder(view);
                break;
            case 301:
            case 302:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title5, parent, false);
                holder = new CourseTitleSizeHolder(view);
                break;
            case 401:
            case 402:
            case 403:
            case 404:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title6, parent, false);
                holder = new CourseTitleStyleHolder(view);
                break;
            case 501:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title2, parent, false);
                holder = new CourseImageHolder(view);
                break;
            case 601:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title4, parent, false);
                holder = new CourseTwoTitleHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                holder = new LargeIconHolder(view);
                break;
        }
        // Applied after the switch so every branch, including the default, carries the caller's
        // column type.
        holder.setColumnType(columnType);
        return holder;
    }
}
