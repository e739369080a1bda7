// Stand-in for Banner 1.4 (com.youth.banner): click on a banner page, position counted from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
