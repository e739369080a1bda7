/*
 * Parses the course agreement response into one AgreementBean, saves it through AgreementDao under
 * the logged-in user and the request's eduSubjectID, and returns it as a one-item list. parse only
 * reads the subject id from the request parameters and passes it to parseAgreement.
 */
package com.obdera.accmobile.coursenew.parser;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.database.AgreementDao;
import com.obdera.accmobile.coursenew.entity.AgreementBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementParser<S> extends ResponseParser<S> {

    /* com.obdera.framework.request.provider.volley.ResponseParser */
    @Override
    public List<S> parse(BuildResult<S> buildResult,String string){
        // The subject id comes from the request's own parameter map, so the saved agreement is
        // keyed by what was asked for.
        return parseAgreement(string,this.getParams().getMap().get("eduSubjectID"));
    }

    /* 获取课程协议 */
    public List<S> parseAgreement(String json,String eduSubjectID) {
        List<S> objList = new ArrayList<S>();
        AgreementBean bean = new AgreementBean();
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            String code = obj.optString("code");
            String msg = obj.optString("msg");
            String flag = obj.optString("flag");
            String url = obj.optString("url");
            bean.setCode(code);
            bean.setMsg(msg);
            bean.setFlag(flag);
            bean.setUrl(url);
            // The bean is stored before it is returned, and keys missing from the response are
            // stored as empty strings through optString.
            AgreementDao.saveAgreement(UserSession.getUserId(),eduSubjectID,bean);
            objList.add((S) bean);
        } catch (JSONException e) {
            // Malformed JSON leaves the list empty, and nothing is saved.
            e.printStackTrace();
        }
        return objList;
    }
}
