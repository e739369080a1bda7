/*
 * Turns a pending jump, held in the WebJumpAppType singleton as a port number, a path and a query
 * string, into a screen launch. dispatchJump switches on the port and matches a substring of the
 * path. It then parses the query in the format that port uses and starts the matching activity.
 * Video jumps are parsed by parseVideoPlayParams and information-detail jumps by
 * openInfomationDetail. Whatever branch runs, including an unknown port or a path that matches
 * nothing, the singleton's jump flag is cleared at the end.
 */
package com.obdera.accmobile.webjumpapp.jump;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.activities.InfoH5DetailNewAcitivty;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.jpush.JpushActionHelper;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.newplayer.video.free.FreePlayerActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.webjumpapp.entity.GotoVideoPlayIncludeShare;
import com.obdera.accmobile.webjumpapp.entity.WebJumpAppType;
import com.obdera.framework.log.Logger;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJumpRouter {
    
    /**
     * 解析视频播放参数（少于5项时不解析）
     * @param query 以&分隔的参数，如 playUrl=...&playTitle=...&detailTxt=...&disID=...&newsID=...&shareImg=...
     * @return 播放参数
     */
    public static GotoVideoPlayIncludeShare parseVideoPlayParams(String query) {
        // Never returns null. An empty or null query, or one with too few items, yields an object
        // whose fields were never set.
        GotoVideoPlayIncludeShare playDetail = new GotoVideoPlayIncludeShare();
        if(TextUtils.isEmpty(query)) {
            return playDetail;
        }
        String[] queryItems = query.split("&");
        // Fewer than five items means nothing is parsed. For example, "playUrl=a&playTitle=b"
        // splits into 2 items, so every field stays unset.
        if(queryItems.length >= 5) {
            for(int i = 0; i < queryItems.length; i++) {
                String item = queryItems[i];
                Logger.debug("--->", "item = " + item);
                // Items are matched with contains() and tested in this order, so the first key
                // found wins. replaceAll removes every occurrence of the key, and values are not
                // URL-decoded. For example, "disID=7" becomes setDisID("7"). A value that itself
                // contains "&" is cut at the split.
                if(item.contains("playUrl=")) {
                    String playUrl = item.replaceAll("playUrl=", "");
                    playDetail.setPlayUrl(playUrl);
                } else if(item.contains("detailTxt=")) {
                    String detailTxt = item.replaceAll("detailTxt=", "");
                    playDetail.setDetailTxt(detailTxt);
                } else if(item.contains("playTitle=")) {
                    String playTitle = item.replaceAll("playTitle=", "");
                    playDetail.setPlayTitle(playTitle);
                } else if(item.contains("disID=")) {
                    String disID = item.replaceAll("disID=", "");
                    playDetail.setDisID(disID);
                } else if(item.contains("newsID=")) {
                    String newsID = item.replaceAll("newsID=", "");
                    playDetail.setNewsID(newsID);
                } else if(item.contains("shareImg=")) {
                    String shareImg = item.replaceAll("shareImg=", "");
                    playDetail.setShareImg(shareImg);
                }
            }
        }
        return playDetail;
    }
    
    public static void dispatchJump(Context context) {
        // 根据跳转端口分发路由，处理后将跳转标记置false
        int classifyJumpPort = WebJumpAppType.getInstance().getJumpPort();
        // Each case only acts when the path contains the expected action name. Otherwise it falls
        // through to break with no navigation.
        switch (classifyJumpPort) {
            case 1001:
                if(WebJumpAppType.getInstance().getJumpPath().contains("gotoInfomationDetail")){
                	openInfomationDetail(context,WebJumpAppType.getInstance().getJumpQuery());
                
                }
                break;
            case 7001:// 支付控制端口
                // Payment (7001) and cart (6001) need a logged-in user. Otherwise the login page
                // opens, and the jump flag is still cleared below.
                if (UserSession.isLogin()){
                    JpushActionHelper.payOrderFromPush(context, WebJumpAppType
                            .getInstance().getJumpQuery());
                } else {
                    LoginHelper.openLoginPage(context);
                }
                
                break;
            case 6001:// 购物车控制
                if (UserSession.isLogin()){
                    ShoppingCartActivity.start(context);
                } else {
                    LoginHelper.openLoginPage(context);
                }
                break;
            case 4001:// h5跳转控制端口
              if(WebJumpAppType.getInstance().getJumpPath().contains("gotoTeacherDetail")) {// 打开老师详情页面
                    // 截取detailUrl
                    if (WebJumpAppType.getInstance().getJumpQuery()
                            .contains("detailUrl=")) {
                        // Everything left after removing "detailUrl=" becomes the URL, including
                        // any other parameters. For example, "detailUrl=abc" gives "abc". The page
                        // opens with an empty title.
                        String url = WebJumpAppType.getInstance().getJumpQuery()
                                .replaceAll("detailUrl=", "");
						Intent intent = new Intent(context,
								PubH5DetailAcitivty.class);
						intent.putExtra("url", url);
						intent.putExtra("title", "");
						context.startActivity(intent);
                    }
                }
                break;
            case 2001:// 财会模块控制端口
              if(WebJumpAppType.getInstance().getJumpPath().contains("gotoFiscalQuestionDetail")) {// 打开问题详情界面
                    // 截取问题id,打开问题详情界面
                    String query = WebJumpAppType.getInstance().getJumpQuery();
                    if(!TextUtils.isEmpty(query)) {
						// The key name is not checked, and the text after the first "=" up to the
						// next one is used as the id. For example, "questionId=42" gives "42".
						// With no "=", there is a single element and nothing opens.
						String[] strs = query.split("=");
						if(strs.length>1){
						Intent intent = new Intent(context,
								FaqDetailActivity.class);
						intent.putExtra("questionId", strs[1]);
						context.startActivity(intent);
                    }
                    }
                }
                break;
            case 3001: // 播放
            	if(WebJumpAppType.getInstance().getJumpPath().contains("gotoVideoPlayIncludeShare")) {
            		// Fields may be null when the query had fewer than five items, and those nulls
            		// are passed on as intent extras unchanged.
            		final GotoVideoPlayIncludeShare playDetail = parseVideoPlayParams(WebJumpAppType.getInstance().getJumpQuery());
            		Intent intent = new Intent(context, FreePlayerActivity.class);
                    intent.putExtra("title", playDetail.getPlayTitle());
                    intent.putExtra("url", playDetail.getPlayUrl());
                    intent.putExtra("webUrl",
                            playDetail.getDetailTxt());
                    intent.putExtra("from", FreePlayerActivity.sDefaultMode);
                    intent.putExtra("disID", playDetail.getDisID());
                    intent.putExtra("shareID", playDetail.getNewsID());
                    intent.putExtra("sharePic", playDetail.getShareImg());
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
        // Cleared after every route, so a jump is handled at most once per dispatch, whether or
        // not an activity was started.
        WebJumpAppType.getInstance().setJumpFlag(false);
    }
    
    private static void openInfomationDetail(Context context ,String query){
    	// An empty query shows a failure toast. A query without "specMessageJson=" does nothing,
    	// with no toast.
    	if(!TextUtils.isEmpty(query)){
    		if(query.contains("specMessageJson=")){
    			String json = query.replaceAll("specMessageJson=", "");
    			// If the JSON cannot be parsed, the stack trace is printed and no detail page
    			// opens.
    			try {
					JSONObject jsonObject = new JSONObject(json);
					InforBean bean = new InforBean();
					// optString returns an empty string for missing keys, so absent fields become
					// "" rather than failing.
					bean.setFlag(jsonObject.optString("messageFlag"));
					String newsFilepath = jsonObject.optString("newsFilepath");
					// Only newsFilepath is URL-decoded as UTF-8. If decoding throws, the path is
					// left unset but the page still opens.
					if (!TextUtils.isEmpty(newsFilepath)) {
						try {
							newsFilepath = URLDecoder.decode(newsFilepath,
									"utf-8");
							bean.setNewsFilepath(newsFilepath);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					bean.setNewsID(jsonObject.optString("newsID"));
					bean.setNewsTitle(jsonObject.optString("newsTitle"));
					bean.setNewsUptime(jsonObject.optString("newsUptime"));
					bean.setNewsUser(jsonObject.optString("newsUser"));
					Intent intent = new Intent(context,
							InfoH5DetailNewAcitivty.class);
					intent.putExtra("inforBean", bean);
					context.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			
    		}
    	}else{
    		EbookUtils.showShortToast(context, "打开分享页面失败,code=0");
    	}
    }
    
}
