/*
 * Describes the member-host lecture-notes endpoint: the base URL comes from HostName, the request
 * parameters are signed with a pkey, and responses are parsed by PaperUtil.parseHtml into a map
 * with the keys code, paper and timelist.
 */
package com.obdera.dlpaperlibrary.paper.api;

import com.obdera.app.AppContext;
import com.obdera.app.host.HostName;
import com.obdera.common.AppKeyResolver;
import com.obdera.common.PreferenceStore;
import com.obdera.crypto.Md5Util;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.dlpaperlibrary.paper.PaperException;
import com.obdera.dlpaperlibrary.paper.PaperUtil;
import com.obdera.dlpaperlibrary.paper.contract.PaperApi;
import com.obdera.dlpaperlibrary.paper.entity.CourseQuery;

import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

public class KcjyApi implements PaperApi {

    @Override
    public String getBaseUrl() {
        return HostName.getMemberUrl();
    }

    @Override
    public String getPath() {
        return "/mapi/versionm/aspware/getKcjy";
    }

    @Override
    public WeakHashMap<String, Object> buildParams(CourseQuery courseQuery) {
        WeakHashMap<String, Object> m = new WeakHashMap<>();
        // The date is computed once and used both inside pkey and as the time parameter, so the
        // signed value and the sent value agree.
        String date = DateUtil.formatDate(new Date());
        String version = PhoneUtil.getVersionName(AppContext.getContext());             //客户端版本号
        String userid = PreferenceStore.getInstance().getToken();
        String platformSource = "1";
        // pkey由videoID、pathurl、platformSource、time、version、token和appKey拼接后生成
        String pkey = Md5Util.md5Hex(courseQuery.getVideoId() + courseQuery.getPathUrl() + platformSource + date + version + userid + AppKeyResolver.getAppKey());

        // videoID, pathurl, platformSource, time and version are sent with the same values that
        // were hashed into pkey. The token and the app key are hashed but never sent, and cwareID
        // and ltime are sent without being hashed.
        m.put("cwareID", courseQuery.getCwareId());
        m.put("ltime", PreferenceStore.getInstance().getLongTime());
        m.put("pkey", pkey);
        m.put("platformSource", platformSource);
        m.put("time", date);
        m.put("version", version);
        m.put("videoID", courseQuery.getVideoId());
        m.put("pathurl", courseQuery.getPathUrl());
        return m;
    }

    @Override
    public Map<String, Object> parseResponse(String paperEntity) throws PaperException {
        // Any parse failure reaches the caller as a PaperException with code 2.
        return PaperUtil.parseHtml(paperEntity);
    }
}
