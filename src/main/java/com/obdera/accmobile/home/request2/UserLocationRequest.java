/*
 * Volley request that parses a JSON location response into a UserLocationReturnValue. The body is
 * decoded with the charset from the response headers. A code of "1" means success and yields a
 * list of location entries, and any other code stores the server's msg instead. Both outcomes are
 * delivered as Volley success with cache headers. Only bad encoding or malformed or incomplete
 * JSON becomes a ParseError.
 */
package com.obdera.accmobile.home.request2;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.BaseRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.home.entity.UserLocation;
import com.obdera.accmobile.home.entity.UserLocationReturnValue;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLocationRequest extends BaseRequest<UserLocationReturnValue> {



    public UserLocationRequest(int method, String url, Response.Listener<UserLocationReturnValue> rightListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener, rightListener);
    }

    @Override
    protected Response<UserLocationReturnValue> parseNetworkResponse(NetworkResponse response) {
       try{
           // Uses the charset declared in the response headers.
           String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
           JSONObject jsonObject = new JSONObject(parsed);
           UserLocationReturnValue userLocationReturnValue = new UserLocationReturnValue();
           // A missing code throws JSONException, which turns the whole response into a
           // ParseError.
           String code =  jsonObject.getString("code");
           userLocationReturnValue.setCode(code);
           // Only the exact string "1" counts as success; in any other case the list stays unset.
           if("1".equals(code)){
               JSONArray jsonArray = jsonObject.getJSONArray("listLocation");
               List<UserLocation> listLocation = new ArrayList<>();
               for(int i = 0 ; i < jsonArray.length();i++){
                   JSONObject json = jsonArray.getJSONObject(i);
                   UserLocation userLocation = new UserLocation();
                   // These six fields are required: if any entry lacks one, getString throws and
                   // the entire response fails, not just that entry.
                   String createtime = json.getString("createtime");
                   String username = json.getString("username");
                   String location = json.getString("location");
                   String enable = json.getString("enable");
                   String userid = json.getString("userid");
                   String iconUrl = json.getString("iconUrl");
                   userLocation.setCreatetime(createtime);
                   userLocation.setUsername(username);
                   userLocation.setLocation(location);
                   userLocation.setEnable(enable);
                   userLocation.setUserid(userid);
                   userLocation.setIconUrl(iconUrl);
                   // Unlike the fields above, sex is optional; optString gives an empty string
                   // when it is missing.
                   String sex = json.optString("sex");
                   userLocation.setSex(sex);
                   //只保留 enable 为 1 的数据
                   if("1".equals(enable)){
                       listLocation.add(userLocation);
                   }
               }
               // Set even when every entry was filtered out, so success always carries a list,
               // which may be empty.
               userLocationReturnValue.setList(listLocation);
           }else{
               // On a non-success code, msg is required; if it is missing the response becomes a
               // ParseError.
               userLocationReturnValue.setMsg(jsonObject.getString("msg"));
           }

           // A non-"1" code still arrives at the success listener, so callers must check the code
           // themselves.
           return Response.success(userLocationReturnValue, HttpHeaderParser.parseCacheHeaders(response));
       } catch (UnsupportedEncodingException e) {
           // Raised when the header charset is unsupported.
           return Response.error(new ParseError(e));
       } catch (JSONException e) {
           return Response.error(new ParseError(e));
       }
    }


}
