/*
 * Sends three phone-binding calls for a member: reading bind info, sending an SMS code and
 * changing or cancelling the binding. Each method fills a map with form fields, wraps it in an
 * ApiRequest with an id and a path, posts it through postRaw and subscribes the caller's observer.
 * All three go through the shared singleton from getInstance.
 */
package com.obdera.accmobile.personal.net.api;

import android.text.TextUtils;

import com.obdera.accmobile.app.request.rx.ApiRequest;
import com.obdera.accmobile.app.request.rx.BaseApi;

import io.reactivex.Observer;

import java.util.WeakHashMap;

public class PersonalApi extends BaseApi {
 
    /**
     * The holder class is initialized on the first call, so the single instance is created lazily,
     * and JVM class initialization guards it across threads.
     */
    public static PersonalApi getInstance(){
        return SingletonHolder.instance;
    }

    public void getUserBindInfo(String userId, Observer<String> subscriber){

        WeakHashMap<String,String> map = new WeakHashMap<String,String>();

        map.put("userId", userId);
        map.put("type", "mobile");
        map.put("retfield", "userbind,type");

        // getInstance() is used rather than this, so the post goes through the singleton whichever
        // instance the method is called on.
        getInstance().postRaw(new ApiRequest(1,"","+/app/myinfo/member/getUcUserInfoByUid",map)).subscribe(subscriber);
    }

    public void sendSmsCode(String userId, String mobile, Observer<String> subscriber){
        WeakHashMap<String,String> map = new WeakHashMap<String,String>();

        map.put("phone", mobile);
        map.put("memberId", userId);

        getInstance().postRaw(new ApiRequest(2,"","+/app/sendMessage/sendMessage",map)).subscribe(subscriber);

    }

    /**
     * 修改绑定或取消绑定
     * @param userId
     * @param mobile
     * @param smsCode
     * @param subscriber
     */
    public void changeBindPhone(String userId, String phone, String bindedFlag, String mobile, String smsCode, Observer<String>
            subscriber){

        WeakHashMap<String,String> map = new WeakHashMap<String,String>();

        map.put("memberId", userId);
        // The argument named phone is sent under "userId", while userId is sent under "memberId".
        map.put("userId", phone);
        map.put("mobile", mobile);
        map.put("smsCode", smsCode);

        // TextUtils.isEmpty is true for null and empty strings, so bindedFlag is sent only when it
        // has characters.
        if(!TextUtils.isEmpty(bindedFlag)){
            map.put("bindedFlag", bindedFlag);
        }

        getInstance().postRaw(new ApiRequest(3,"","+/app/myinfo/member/ucChangeBindPhone",map)).subscribe(subscriber);

    }


    /**
     * Holder class for the lazily created singleton that getInstance returns.
     */
    private static class SingletonHolder {
        public static PersonalApi instance = new PersonalApi();
    }
}
