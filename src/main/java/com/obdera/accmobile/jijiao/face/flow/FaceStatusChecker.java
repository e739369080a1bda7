/*
 * Two predicates that decide whether face checks apply by comparing the region's face status and
 * the face flags stored in PageExtra against "1" and "0". A null region always gives false.
 */
package com.obdera.accmobile.jijiao.face.flow;

import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.service.LocalDbService;

/**
 * 人脸状态判定
 */
public class FaceStatusChecker {

    /**
     * 当前地区是否开启人脸
     */
    public static boolean isFaceEnabledForArea() {
        // The region is looked up by the stored area id, and a region missing from the local
        // database makes the area count as disabled.
        Region region = LocalDbService.findRegion(PageExtra.getAreaId());
        return region != null
                && "1".equals(region.getFaceStatus())
                && "1".equals(PageExtra.readFaceStatus());
    }

    /**
     * 是否需要登录人脸
     */
    public static boolean isFaceLoginRequired(Region region) {
        // Same as the area check but on the region passed in, and it also needs the stored
        // face-login status to be "0".
        return region != null
                && "1".equals(region.getFaceStatus())
                && "1".equals(PageExtra.readFaceStatus())
                && "0".equals(PageExtra.readFaceLoginStatus());
    }
}
