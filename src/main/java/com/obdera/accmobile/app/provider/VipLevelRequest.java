/*
 * Fetches the user's VIP level. When the reply's code is "1", it stores the level in
 * AppPreferences under the session uid and passes it to the callback's onSuccess. Malformed
 * replies and transport errors call onFailure.
 */
package com.obdera.accmobile.app.provider;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.framework.request.provider.NetProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得用户等级
 */
public class VipLevelRequest extends NetProvider{
    private ResultCallback<String> callback;
    
    public VipLevelRequest(String url) {
        super(0, url, null);
    }
    
    
    /**
     * Set this before the request completes, since both handlers call the callback directly.
     */
    public void setCallback(ResultCallback<String> callback) {
		this.callback = callback;
	}


	@Override
    public void handleSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A code other than "1" returns without calling either callback method; a missing code
            // makes getString throw, which ends in onFailure.
            if ("1".equals(jsonObject.getString("code"))){
                String vipLevel = jsonObject.optString("vipLevel");
                AppPreferences.getInstance2().setUserLevel(UserSession.getUid(), vipLevel);
                callback.onSuccess(vipLevel);
            }
        } catch (JSONException e) {
        	System.out.print("e--->" + e.toString());
            e.printStackTrace();
            callback.onFailure();
        }
        
    }

    @Override
    public void handleError(String error) {
       callback.onFailure();

    }

}
