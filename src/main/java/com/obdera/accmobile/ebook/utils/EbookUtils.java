/*
 * Static helpers for the ebook screens: Activity lifecycle checks, date arithmetic, HTML image
 * scaling, Glide image loading, toasts, a shared loading dialog, book-cache deletion, zip
 * extraction into a book folder, and the network calls for scan login and the shopping cart.
 * Nearly all members are static. addToCart is the one flow that needs an instance, because it
 * keeps its ShoppingRequest in an instance field. addToCart and the cart callback share the single
 * static loadingDialog through showLoading and dismissLoading. Both unzip methods check each entry
 * path with isInsideFolder before writing anything. deleteDirectory and deleteBookDir call each
 * other while clearing cached book folders.
 */
package com.obdera.accmobile.ebook.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ex.HttpClient;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.entity.join_shopping_car.ProductListBean;
import com.obdera.accmobile.ebook.widget.EbookWidget;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.scan.entity.ScanLoginEvent;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.bean.MobileCartBean;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.accmobile.shopping.order.request.ShoppingRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.simple.eventbus.EventBus;

/**
 * The type parameter S is only passed through to the ShoppingRequest kept in cartRequest.
 */
public class EbookUtils<S> {
	public final int stateNormal = 0;
	public final int stateSelected = 1;

	/**
	 * 判断activity是否被销毁
	 *
	 * @param context
	 * @return
	 */
	public static boolean isActivityDestroyed(Context context) {
		// A null context counts as destroyed, so callers treat it as "do nothing".
		if (context == null) {
			return true;
		}
		// Contexts that are not Activities, such as the application context, are never reported as
		// destroyed.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			//大于等于17版本后调用该方法
			if (activity.isFinishing()) {
				return true;
			}
			// Below API 17, an Activity that is not finishing is reported as alive.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				return ((Activity) context).isDestroyed();
			}
		}
		return false;
	}


    /**
     * 发送0进度文件夹id
     *
     * @param info 要上报的文件id
     */
    public static void reportId(int info) {
        // The list is created lazily and cleared right after reporting, so each call saves only
        // the id it was given.
        if (recordIds == null) {
            recordIds = new ArrayList<>();
        }
        recordIds.add(info);
        reportRecords(recordIds);
        recordIds.clear();
    }

    private static ArrayList<Integer> recordIds;

	/**
	 * Both strings are parsed as yyyy-MM-dd, and the result is date2 minus date1 in whole days,
	 * truncated toward zero. The next calendar day gives 1 and the reversed order gives -1. A
	 * parse failure is printed and 0 is returned.
	 */
	public static long daysBetween(String date1, String date2) {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");   //输入日期的格式
		long day = 0;
		try {
			Date date = myFormatter.parse(date1);
			java.util.Date mydate = myFormatter.parse(date2);
			day = (mydate.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 把时间字符串转换为距离现在的时间描述
	 */
	public static String formatTimeAgo(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		new SimpleDateFormat("yyyy/MM/dd");
		new SimpleDateFormat("");
		Date date;
		try {
			date = format.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		if (date == null) {
			return "";
		}
		// A future timestamp makes this negative, which falls into the under-60 branch.
		long seconds = (new Date().getTime() - date.getTime()) / 1000;
		if (seconds < 60) {
			return "";
		}
		if (seconds < 3600) {
			// Integer division truncates: 150 seconds gives "2" and 3599 gives "59".
			return seconds / 60 + "";
		}
		if (seconds < 86400) {
			return seconds / 60 / 60 + "";
		}
		// This is reached only when seconds is at least 86400, so days is at least 1 and the next
		// check never passes.
		long days = seconds / 86400;
		if (days < 1) {
			return "";
		}
		if (days < 2) {
			return "";
		}
		// From a week on, the raw input string is returned unchanged.
		if (days >= 7) {
			return time;
		}
		// The count is shifted by one: 3 elapsed days (259200 seconds) returns "4".
		return (days + 1) + "";
	}

	/**
	 * 美化图片，scaleImagesInHtml
	 */
	public static String scaleImagesInHtml(String htmlContent) {
		// Jsoup.parse wraps a fragment in html, head and body elements, so the returned string is
		// a full document rather than the original fragment.
		Document document = Jsoup.parse(htmlContent);
		//获取到content 中的标签为img 的元素
		Elements imgs = document.select("img");
		for (Element img : imgs) {
			img.attr("width", "100%").attr("height", "auto");
		}
		return document.toString();
	}

	/**
	 * A new HttpClient is built on every call, and whatever its getJson returns for the url and
	 * parameter map is passed back.
	 */
	public static String requestJson(String url, Map<String, String> map) {
		final HttpClient mhcHttpClient = new HttpClient();
		return mhcHttpClient.getJson(url, map);
	}

	/*
     *  上传购物车 productId,
	 */
	private ShoppingRequest<S> cartRequest;
	private static Response.ErrorListener offlineTimeErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			Logger.warn("getOffTime", "get offlineTime fail: " + arg0.getMessage());
		}
	};
	/**
	 * Success requires code "1" and a non-empty result. The result is parsed as a Long only for
	 * the log message, so a non-numeric value throws, is caught, and logs the default-value
	 * message instead.
	 */
	private static Response.Listener<ContentValues> offlineTimeListener = new Response.Listener<ContentValues>() {

		@Override
		public void onResponse(ContentValues result) {
			try {
				if (result != null && "1".equals(result.get("code"))) {
					String offlineTimeValue = (String) result.get("result");
					if (StringUtil2.isNotEmpty(offlineTimeValue)) {
						Logger.warn("getOffTime", "get offlineTime success,write value:" + Long.valueOf(offlineTimeValue));
						return;
					}
				}
				Logger.info("getOffTime", "get offlineTime fail,write default value:5760");

			} catch (Exception e) {
				Logger.info("getOffTime", "get offlineTime fail,write default value:5760");
			}

		}
	};
	private final EbookWidget bookWidget;

	/**
	 * Each instance gets its own EbookWidget, built from the given context.
	 */
	public EbookUtils(Context context) {
		bookWidget = new EbookWidget<>(context);

	}

	/**
	 * 获得产品jason
	 *
	 * @param productMap
	 * @return
	 */
	public static String buildProductListJson(Map<String, JsonBean> productMap) {
		ArrayList<JsonBean> productList = new ArrayList<>();
		if (null != productMap && productMap.size() > 0) {
			for (String key : productMap.keySet()) {
				JsonBean jsonBean = productMap.get(key);
				productList.add(jsonBean);
			}
		}
		ProductListBean productListBean = new ProductListBean(productList);
		Gson gson = new Gson();
		String jsonProduct = gson.toJson(productListBean);
		return jsonProduct;
	}


	/**
	 * 上传数据接口
	 *
	 * @param productMap 上传的产品
	 * @param context
	 * @param courseId
	 */
	public void addToCart(Map<String, JsonBean> productMap, final Context context, String courseId, int flag) {
		// With no network connection, a toast is shown and no request or loading dialog is
		// started.
		if (NetworkUtil.isConnected(context)) {
			// The dialog is shown only when none is visible, because showLoading overwrites the
			// static field and would lose the reference to a dialog already on screen.
			if ((loadingDialog == null) || (!loadingDialog.isShowing())) {
				showLoading(context);
			}
			if (cartRequest == null) {
				cartRequest = new ShoppingRequest(ShoppingUrlKey.SHOPPING_GET_MOBILE_CART, new BuildCallback() {

					@Override
					public void buildDataCallBack(BuildResult result) {
						// Only the first element of the result list is examined, cast to
						// MobileCartBean. Code "1" means the product was added: the event is
						// posted with tag "joinSucssce" and the cart badge count is refreshed.
						if (result.getSuccess()) {
							List mList = (List<?>) result.getData();
							if (mList != null) {
								if (mList.size() > 0) {
									MobileCartBean bean = (MobileCartBean) mList.get(0);
									if (bean == null) {
										return;
									}
									if (TextUtils.equals("1", bean.getCode())) {
										showShortToast(context, bean.getMsg());
										//向购物车传值
										EventBus.getDefault().post(1, "joinSucssce");
										ShoppingCartUtils.refreshCartCount();
									} else {
										showShortToast(context, bean.getMsg());
									}
								}else {
									Log.d("","");
								}
							}else {
								Log.d("","");
								showShortToast(context, "");
							}
						} else {
							// On failure dismissLoading runs here and again below. The second call
							// does nothing because the first one nulls the field.
							dismissLoading();
							showShortToast(context, "");

						}

                        dismissLoading();

					}

				});
				// Added only once, when the request is created; the parameters below are set on
				// every call.
				cartRequest.getRequest().addParam("selectCourse", "");
			}
			// The product map is serialized fresh on each call and sent as productids before the
			// shared request is started.
			String productListJson = buildProductListJson(productMap);
			Log.d("",productListJson+"---");
			cartRequest.getRequest().addParam("productids", productListJson);
			cartRequest.getRequest().addParam("isProductNum", "0");
			cartRequest.getRequest().addParam("isCart", "0");
			cartRequest.getRequest().addParam("", courseId);
			cartRequest.start();
		} else {
			showShortToast(context, "");
		}


	}

	/**
	 * Builds a single-entry map keyed by the id as a string, for example productId 42 gives the
	 * key "42", in the shape buildProductListJson expects.
	 */
	public HashMap<String, JsonBean> buildCartItem(int productId) {
		JsonBean jsonBean = new JsonBean(1, productId);
		HashMap<String, JsonBean> productMap = new HashMap<>();
		productMap.put(productId + "", jsonBean);
		return productMap;
	}


	/**
	 * The int is used as the ColorMatrix saturation: 0 renders the image in grayscale and 1 leaves
	 * its colours unchanged.
	 */
	public static void setSaturation(int fraction, ImageView imageView) {

		ColorMatrix cm = new ColorMatrix();

		cm.setSaturation(fraction);

		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

		imageView.setColorFilter(f);
	}

	/**
	 * 自定义toast，显示自定义时间
	 *
	 * @param mContext
	 * @param icon
	 * @param content
	 */
	public static void showToastResource(Context mContext, int icon, int content) {
		// The toast is built outside the try block. A RuntimeException while setting the icon,
		// setting the text or showing it falls back to a plain long toast with the same text
		// resource.
		CustomToast customToast = CustomToast.makeCustomText(mContext, content, Toast.LENGTH_SHORT);
		try {
			customToast.setIcon(icon);
			customToast.setText(content);
			customToast.show();
		} catch (RuntimeException e) {
			ToastUtil.showToast(mContext, content, Toast.LENGTH_LONG);
		}
	}

	/**
	 * p selects the side: 1 left, 2 top, 3 right, 4 bottom; any other value clears all four.
	 * Bounds are set first because setCompoundDrawables draws with the drawable's own bounds.
	 */
	public static void setCompoundDrawable(Context mContext, int rid, int p, TextView textView) {
		if (isActivityDestroyed(mContext)) {
			return;
		}
		Drawable drawable = mContext.getResources().getDrawable(rid);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		if (p == 1) {
			textView.setCompoundDrawables(drawable, null, null, null);
		} else if (p == 2) {
			textView.setCompoundDrawables(null, drawable, null, null);
		} else if (p == 3) {
			textView.setCompoundDrawables(null, null, drawable, null);
		} else if (p == 4) {
			textView.setCompoundDrawables(null, null, null, drawable);
		} else {
			textView.setCompoundDrawables(null, null, null, null);
		}

	}

	/**
	 * Glide is bound to the application context, so the load follows the application lifecycle
	 * rather than that of the calling screen.
	 */
	public static void loadResourceImage(Context context, ImageView iv_product_icon, int resourceId) {
		Glide.with(ModelApplication.getInstance().getApplicationContext())
				.load(resourceId)
				.into(iv_product_icon);
	}


	/**
	 * 圆角
	 */
	public static void loadRoundedImage(Context context, final ImageView imageView, String url) {
		// Loads as a bitmap and center-crops it, then wraps the result in a RoundedBitmapDrawable
		// with setCircular(true), so the image is shown as a circle. The same drawable serves as
		// placeholder and error image.
		Glide.with(ModelApplication.getInstance().getApplicationContext())
				.load(url)
				.asBitmap()
				.error(R.drawable.p_mrt_bg2_1)
				.placeholder(R.drawable.p_mrt_bg2_1)
				.centerCrop()
				.into(new BitmapImageViewTarget(imageView) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(ModelApplication.getInstance().getApplicationContext().getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						imageView.setImageDrawable(circularBitmapDrawable);
					}
				});
	}

	/**
	 * 短提示信息
	 *
	 * @param content
	 */
	public static void showShortToast(Context context, String content) {
		// A null context is silently ignored. The toast is centred on screen instead of using the
		// default bottom position.
		if (context != null) {
			Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * 圆角
	 */
	public static void loadRoundCornerImage(Context context, ImageView iconIV, String imgUrl) {
		// Unlike loadRoundedImage, the corner shape comes from a Glide transform rather than a
		// custom target. One default drawable is used for both placeholder and error.
		Glide.with(ModelApplication.getInstance().getApplicationContext())
				.load(imgUrl)

				.placeholder(R.drawable.dzs_mr_bg)
				.error(R.drawable.dzs_mr_bg)
				.transform(new RoundedCornersTransformation(ModelApplication.getInstance().getApplicationContext(), 6))
				.into(iconIV);

	}

	/**
	 * 加载图片 出错图
	 *
	 * @param imageView
	 * @param src
	 */
	public static void loadImageWithError(ImageView imageView, String src, int errorImageRId) {
		Glide.with(ModelApplication.getInstance().getApplicationContext())
				.load(src)
				.error(errorImageRId)
				.into(imageView);
	}

	public static void loadImage(Context context, ImageView imageView, String url) {
		Glide.with(ModelApplication.getInstance().getApplicationContext())
				.load(url)
				.into(imageView);
	}

	/**
	 * 加载图片带占位图
	 *
	 * @param imageView
	 * @param src
	 */
	public static void loadImageWithPlaceholder(ImageView imageView, String src, int placeHolderImageRId) {
		// The one resource id serves both as the placeholder while loading and as the image shown
		// on failure.
		Glide.with(ModelApplication.getInstance().getApplicationContext())
				.load(src)
				.error(placeHolderImageRId)
				.placeholder(placeHolderImageRId)
				.into(imageView);

	}

	/**
	 * 翻页动画
	 * 从右边进入
	 *
	 * @param mActivity
	 */
	public static void slideInFromRight(Activity mActivity) {
		// overridePendingTransition only takes effect when called right after startActivity or
		// finish.
		mActivity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_in_or_out);
	}

	/**
	 * 翻页动画
	 * 从左边进入
	 *
	 * @param mActivity
	 */
	public static void slideInFromLeft(Activity mActivity) {
		mActivity.overridePendingTransition(R.anim.anim_left_in_or_out, R.anim.anim_right_out);
	}

	/**
	 * 删除图书（缓存内的图书）
	 */
	public static void deleteBookCache(Book mBook) {
		// Purchased books (isBuy equal to 1) live under the book path and all others under the
		// trial path. In both cases the folder is named by the book id on external storage.
		String bookPathT;
		if (1 == mBook.getIsBuy()) {
			bookPathT = Environment.getExternalStorageDirectory().getPath() + File.separator + BookConfig.getBookPath() + File.separator + mBook.getBookId();
		} else {
			bookPathT = Environment.getExternalStorageDirectory().getPath() + File.separator + BookConfig.getTryPath() + File.separator + mBook.getBookId();
		}

		try {
			// deleteDirectory only empties the folder, so File.delete is called afterwards to
			// remove the now-empty folder itself.
			if (!StringUtil2.isEmpty(bookPathT)) {
				deleteDirectory(bookPathT);
				File aa = new File(bookPathT);
				aa.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true whenever a regular file was found and deletion was attempted. Directories and
	 * missing paths give false.
	 */
	public static boolean deleteFile(String filePath) {
		File aa = new File(filePath);
		boolean success = false;
		if (aa.isFile() && aa.exists()) {
			aa.delete();
			success = true;
		}
		return success;
	}

	/**
	 * Empties the directory but does not delete the directory itself. Returns true only if at
	 * least one subdirectory was found; a folder holding only files returns false.
	 */
	public static boolean deleteDirectory(String filePath) {
		boolean result = false;
		File file = new File(filePath);
		if (!file.exists()) {
			return result;
		}
		if (!file.isDirectory()) {
			return result;
		}
		String[] tempList = file.list();
		for (int i = 0; i < tempList.length; i++) {
			File temp;
			if (filePath.endsWith(File.separator)) {
				temp = new File(filePath + tempList[i]);
			} else {
				temp = new File(filePath + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// Each subdirectory is emptied recursively first; deleteBookDir is then called
				// with the same full path.
				deleteDirectory(filePath + "/" + tempList[i]);//先删除文件夹里面的文件
				deleteBookDir(filePath + "/" + tempList[i]);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Resolves s under the external-storage book path, empties it through deleteDirectory, then
	 * removes the folder. Any exception is printed and swallowed.
	 */
	public static void deleteBookDir(String s) {
		String bookPathT;
		bookPathT = Environment.getExternalStorageDirectory().getPath() + File.separator + BookConfig.getBookPath() + File.separator + s;
		try {
			deleteDirectory(bookPathT);
			File aa = new File(bookPathT);
			aa.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解压zip，html文件解密后用sourceId重新加密
	 */
	public static boolean unzipWithDecrypt(String fileName, String epubFolder, String bookId) throws Exception {

		// A missing zip file returns true, while any other open failure returns false. After that,
		// the method returns true if at least one entry was written or created; a failing entry is
		// logged and skipped.
		Logger.debug("unZipFile", "startTime = " + DateUtils2.now());
		ZipFile zip;
		try {
			zip = new ZipFile(fileName);
		} catch (FileNotFoundException e) {
			Logger.debug("unZipFile", "解析zip文件异常 ex = FileNotFoundException");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("unZipFile", "解析zip文件异常 ex = " + e.getMessage());
			return false;
		}
		Enumeration<?> entries = zip.entries();
		boolean jiexi = false;
		while (entries.hasMoreElements()) {
			try {
				ZipEntry entry = (ZipEntry) entries.nextElement();

				String xxx = entry.getName();
				// The first path segment is replaced by epubFolder: "book/OEBPS/a.html" becomes
				// epubFolder + "/OEBPS/a.html". A name with no slash after its first character
				// makes indexOf return -1, so substring throws and that entry is skipped.
				xxx = epubFolder + xxx.substring(xxx.indexOf("/", 1));
				// The canonical-path check rejects entries whose names resolve outside epubFolder,
				// for example through "..".
				if (!isInsideFolder(epubFolder, xxx)) {
					Logger.debug("unZipFile", "skip entry outside folder: " + entry.getName());
					continue;
				}
				if (entry.isDirectory()) {
					// 如果是目录，就创建相应的文件或目录
					File f = new File(xxx);
					if (!f.exists()) {
						f.mkdirs();
					}
				} else {
					// Parent folders are created first, because FileOutputStream fails when the
					// directory does not exist.
					String substring = xxx.substring(0, xxx.lastIndexOf("/"));
					File aa = new File(substring);
					if (!aa.exists()) {
						aa.mkdirs();
					}
					File desFile = new File(xxx);
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(desFile));

					InputStream is = zip.getInputStream(entry);
					// 使用数组缓冲区读取
					byte[] buffer = new byte[1024];
					// 解密
					if (entry.getName().contains("html")) {
						InputStreamReader isr = new InputStreamReader(is);
						BufferedReader br = new BufferedReader(isr);
						StringBuffer sb1 = new StringBuffer();

						String temp = "";
						// readLine strips line terminators, so the lines are joined with no
						// separators before decryption.
						while ((temp = br.readLine()) != null) {
							sb1.append(temp);
						}
						String textMiAfter;
						try {
							textMiAfter = sb1.toString();
							// The content is decrypted with bookId as the key. On failure the
							// readers are closed, the partly created file is deleted, and the
							// entry is skipped.
							textMiAfter = DesUtil.decrypt(textMiAfter, bookId);
						} catch (Exception ex) {

							Logger.debug("unZipFile", ex.getMessage() + " e.toString = " + ex.toString());
							br.close();
							isr.close();
							deleteFile(xxx);
							continue;
						}

						// The content is re-encrypted with SourceIdResolver.sourceId. getBytes
						// uses the platform default charset, which must match the one the reader
						// later uses.
						String textMiBefore = DesUtil.encrypt(textMiAfter, SourceIdResolver.sourceId);
						sb1.setLength(0);
						bos.write(sb1.append(textMiBefore).toString().getBytes());
						bos.flush();

						if (br != null) {
							br.close();
						}
						if (isr != null) {
							isr.close();
						}
					} else {
						// Entries that are not html are copied byte for byte in 1 KB chunks.
						BufferedInputStream bis = new BufferedInputStream(is);
						int i = -1;
						while ((i = bis.read(buffer)) != -1) {
							bos.write(buffer, 0, i);
							bos.flush();
						}
						if (bis != null) {
							bis.close();
						}
					}

					if (bos != null) {
						bos.close();
					}
				}

				jiexi = true;
			} catch (Exception e) {
				Logger.debug("unZipFile", e.getMessage() + " e.toString = " + e.toString());
			}
		}
		// 释放
		zip.close();
		Logger.debug("unZipFile", "endTime = " + DateUtils2.now());
		return jiexi;
	}

	/**
	 * Same open and return rules as unzipWithDecrypt, but nothing is decrypted and entry names are
	 * kept whole. Each entry is placed under a "video" subfolder: "a/b.mp4" goes to epubFolder +
	 * "/video/a/b.mp4".
	 */
	public static boolean unzipNoEncrypt(String fileName, String epubFolder) throws Exception {

		Logger.debug("unZipNoEncryptFile", "startTime = " + DateUtils2.now());
		ZipFile zip;
		try {
			zip = new ZipFile(fileName);
		} catch (FileNotFoundException e) {
			Logger.debug("unZipNoEncryptFile", "解析zip文件异常 ex = FileNotFoundException");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("unZipNoEncryptFile", "解析zip文件异常 ex = " + e.getMessage());
			return false;
		}
		Enumeration<?> entries = zip.entries();
		boolean jiexi = false;
		while (entries.hasMoreElements()) {
			try {
				ZipEntry entry = (ZipEntry) entries.nextElement();

				String newEntryName = "/video/" + entry.getName();
				String currentFile = epubFolder + newEntryName;
				// The same containment check as in unzipWithDecrypt, applied after the "/video/"
				// prefix has been added.
				if (!isInsideFolder(epubFolder, currentFile)) {
					Logger.debug("unZipNoEncryptFile", "skip entry outside folder: " + entry.getName());
					continue;
				}
				if (!entry.isDirectory()) {
					String substring = currentFile.substring(0, currentFile.lastIndexOf("/"));
					File aa = new File(substring);
					if (!aa.exists()) {
						aa.mkdirs();
					}
					File desFile = new File(currentFile);
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(desFile));

					InputStream is = zip.getInputStream(entry);
					// 使用数组缓冲区读取

					BufferedInputStream bis = new BufferedInputStream(is);
					int i = -1;
					byte[] buffer = new byte[1024];
					while ((i = bis.read(buffer)) != -1) {
						bos.write(buffer, 0, i);
						bos.flush();
					}
					if (bis != null) {
						bis.close();
					}

					if (bos != null) {
						bos.close();
					}
				} else {
					// 如果是目录，就创建相应的文件或目录
					File f = new File(currentFile);
					if (!f.exists()) {
						f.mkdirs();
					}
				}

				jiexi = true;
			} catch (Exception e) {
				Logger.debug("unZipNoEncryptFile", e.getMessage() + " e.toString = " + e.toString());
			}
		}
		// 释放
		zip.close();
		Logger.debug("unZipNoEncryptFile", "endTime = " + DateUtils2.now());
		return jiexi;
	}

	/**
	 * Both paths are canonicalized, which resolves ".." and symbolic links, and the base gets a
	 * trailing separator. Folder "/x/book" with path "/x/book/../other/a" resolves to "/x/other/a"
	 * and fails the check. The second test accepts the folder itself.
	 */
	private static boolean isInsideFolder(String folder, String path) throws IOException {
		String base = new File(folder + File.separator).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.startsWith(base) || (target + File.separator).equals(base);
	}

	/**
	 * A single timestamp is taken for the whole batch. Each id is saved as a string with the value
	 * "1", and a null or empty list does nothing.
	 */
	public static void reportRecords(ArrayList<Integer> recods) {
		if (recods != null && recods.size() > 0) {
			String reportTime = DateUtil.formatDateTime(new Date());
			for (Integer recordid : recods) {
				BookDao.saveZeroProduct(String.valueOf(recordid), "1", reportTime);
			}
		}
	}

	public static String getExternalStoragePath() {
		String path;
		String status = Environment.getExternalStorageState();
		// Returns an empty string unless external storage is mounted, so callers must check the
		// result before building paths from it.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().toString();
		} else {
			path = "";
		}
		return path;
	}

	public static boolean isNumeric(final String str) {
		// 该正则表达式匹配非负的整数和小数
		boolean flag = false;
		if (str != null) {
			// "12" and "3.14" match; "-1", ".5", the empty string and null do not.
			String reg = "^[0-9]+(.[0-9]+)?$";
			Pattern pattern = Pattern.compile(reg);
			Matcher isNumber = pattern.matcher(str);
			if (isNumber.matches()) {
				flag = true;
			}
		}
		return flag;

	}


	/**
	 * One dialog is shared by every caller and keeps a reference to the Context from the most
	 * recent showLoading.
	 */
	private static LoadingDialog loadingDialog;


	public static void showLoading(Context context) {
		if (context == null) {
			return;
		}
		// A new dialog is created on each call, replacing the reference; any dialog already shown
		// stays on screen without a handle.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage("正在加载，请稍候...").setHorizontalLayout(false)
				.show();
	}

	public static void dismissLoading() {
		if (loadingDialog != null) {
			try {
				// Exceptions from dismiss, for example when the window is already gone, are
				// printed. The field is nulled anyway so that repeat calls do nothing.
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadingDialog = null;
		}
	}

	/**
	 * 扫码后网页登录，code为-1时表示失败
	 */
	public static void webLogin() {
		String url = AssetConfig.getInstance().getProperties().getProperty("memberapi") + "/homeapi/phoneLogin/";

		long nowTime = System.currentTimeMillis();


		String userid = UserSession.getUserId();
		String uid = UserSession.getUid();

		String username = UserSession.getUserName();
		// The token is hashHex of the salt prefix followed by userid, uid and the current
		// millisecond time. The server receives the same values in the path, so it can recompute
		// the token.
		String reverse = "QRCODE_TOKEN_SALT" + userid + uid + nowTime;//融合
		String token = EbookUtils.hashHex(reverse);
		String loginUrl = url + userid + "/" + uid + "/" + username + "/" + nowTime + "/" + token + "/123";

		StringRequest stringRequest = new StringRequest(loginUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject json = new JSONObject(response);
							String code = null;

							code = json.getString("code");
							// Code "-1" posts a "changeUI" event and any other code posts
							// "finish", both with the tag "CHANGEUI". A JSON parse error posts no
							// event but still clears the scan code below.
							if (code.equals("-1")) {
								//登录失败
								Logger.info("AppUtil.webLogin()", "");
								EventBus.getDefault().post(new ScanLoginEvent("changeUI"), "CHANGEUI");
							} else {
								//显示登录成功
								Logger.info("AppUtil.webLogin()", "网页登陆成功");
								EventBus.getDefault().post(new ScanLoginEvent("finish"), "CHANGEUI");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						UserSession.setScanCode("");

					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (volleyError != null) {
					//显示登录失败
					Logger.info("AppUtil.webLogin()", "");
				}
				// Any network error ends in the failure UI event, and the stored scan code is
				// cleared.
				EventBus.getDefault().post(new ScanLoginEvent("changeUI"), "CHANGEUI");
				UserSession.setScanCode("");
			}
		});
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);
	}

	/**
	 * Hashes the encoded bytes and returns the digest in hex. BigInteger.toString(16) drops
	 * leading zeros, so a digest starting with byte 0x0F yields "f..." rather than "0f...", and
	 * the string can be shorter than twice the digest length. An unknown algorithm returns an
	 * empty string.
	 */
	public static String hashHex(String str) {
		MessageDigest messageDigest = null;
		try {
			//把字符转换为字节
			ByteBuffer byteBuffer = Charset.forName("").encode(str);
			byte[] byteArray = new byte[byteBuffer.remaining()];
			byteBuffer.get(byteArray, 0, byteArray.length);
			messageDigest = MessageDigest.getInstance("");
			messageDigest.update(byteArray);
			BigInteger bigInt = new BigInteger(1, messageDigest.digest());
			return bigInt.toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}


	public static void openShoppingCart(Context mContext) {
		mContext.startActivity(new Intent(mContext, ShoppingCartActivity.class));
	}

	/**
	 * 取消扫码登录
	 */
	public static void cancelScan() {
		String url = "http://member.elearning.example/homeapi/cancelLogin/";

		long nowTime = System.currentTimeMillis();

		String userid = UserSession.getUserId();
		String uid = UserSession.getUid();

		String username = UserSession.getUserName();
		// Unlike webLogin, the token here covers only uid and the time, and the path carries uid,
		// time and token.
		String reverse = "QRCODE_TOKEN_SALT" + uid + nowTime;//融合
		String token = EbookUtils.hashHex(reverse);
		String loginUrl = url + uid + "/" + nowTime + "/" + token + "/123";

		StringRequest stringRequest = new StringRequest(loginUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject json = new JSONObject(response);
							String code = json.getString("code");
							// The returned code does not change the outcome: success, failure and
							// network error all just log and clear the scan code.
							if (code.equals("0")) {
								//退出登录成功
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Logger.info("AppUtil.cancelScan()", "");
						UserSession.setScanCode("");
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Logger.info("AppUtil.cancelScan()", "");
				UserSession.setScanCode("");
			}
		});
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);
	}

	/**
	 * Opening the login page is left entirely to LoginHelper.
	 */
	public static void launchLogin(Context mContext) {
		LoginHelper.openLoginPage(mContext);
	}

}
