/*
 * Displays one piece of question HTML either in a TextView or in an ExamWebView that is created on
 * first need and added below it. setContentWithBaseUrl picks the renderer with needsWebView and
 * hides the other one. On the TextView path, each inline image is wrapped in a tap target that
 * opens ImageZoomAct with the image's cache file path. Text size applies only to whichever
 * renderer is currently visible, so it should be set after the content. At construction, the alpha
 * attribute is registered with SkinManager so that skin changes reach this view.
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.utils.ExamUtils;
import com.obdera.accmobile.exam.newexam.util.HtmlImageGetter;
import com.obdera.accmobile.exam.newexam.util.ImageZoomAct;
import com.obdera.accmobile.exam.newexam.view.ExamWebView;
import com.obdera.accmobile.widget.skinloader.b.SkinConfig;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.qcode.qskinloader.SkinManager;

/**
 * 试题公共内容区
 *
 */
public class CommonContentView extends LinearLayout  {
    private TextView contentText;
    private ExamWebView webView;
    /**
     * Kept in addition to getContext(); applyTextColor reads color resources through it.
     */
    Context context;
    /**
     * Created on the first TextView-path call using that call's HTML and the TextView, then reused
     * as the image getter for all later content.
     */
    HtmlImageGetter tagHandler = null;

    public CommonContentView(Context context) {
        super(context);
        this.context=context;
        initViews(context);
    }

    public CommonContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CommonContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_question_common_content,this,true);
        contentText=(TextView)findViewById(R.id.tv_question_content);
        // Replaced by LinkMovementMethod as soon as content is shown on the TextView path.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // 注册皮肤切换时的透明度属性
        SkinManager.with(this).addViewAttrs("alpha", R.dimen.ic_alpha).applySkin(false);
    }

    private void applyTextColor(TextView textView) {
        // Overrides whatever color was set earlier with the night or day color, depending on
        // SkinConfig's mode.
        if (!SkinConfig.getInstance().isDayMode()) {
            textView.setTextColor(context.getResources().getColor(R.color.do_ques_black_1_night));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.do_ques_black_1));
        }
    }

    /**
     * Examples: "<p>a</p>" needs the WebView because it has markup but no image, while "<p><img
     * src='a.png'/></p>" and plain text stay in the TextView. Any table or gif reference forces
     * the WebView. A null html throws NullPointerException.
     */
    private boolean needsWebView(String html){
        return html.contains("<table") || html.contains(".gif") ||
                    (!html.contains("<img") && html.contains("<"));
    }

    /**
     * The extension is whatever follows the last dot. For "img/pic.png" the result is the cache
     * directory, a slash, ExamUtils.toLocalName of the url, then ".png". A url with no dot uses
     * the whole url as its extension.
     */
    private String resolveImagePath(String url){
        String name=ExamUtils.toLocalName(url);
        String base=StorageUtils.getCacheDirectory(getContext()).getAbsolutePath();
        String[] splits=url.split("\\.");
        String type=splits[splits.length-1];
        return base+"/"+name+"."+type;
    }

    private SpannableStringBuilder replaceImageSpans(Spanned spanned){
        // Relies on Html.fromHtml returning a SpannableStringBuilder; any other Spanned type fails
        // this cast with ClassCastException. Spans are added in place, so the returned builder is
        // the same object that was passed in.
        final SpannableStringBuilder stringBuilder=(SpannableStringBuilder)spanned;
        ImageSpan[] spans=spanned.getSpans(0,spanned.length(), ImageSpan.class);
        for(int i=0;i<spans.length;i++){
            final ImageSpan span=spans[i];
            int start=spanned.getSpanStart(span);
            int end=spanned.getSpanEnd(span);
            // A ClickableSpan over the image's exact range keeps the picture drawn while making it
            // tappable. The taps fire only because the TextView is given LinkMovementMethod.
            stringBuilder.setSpan(new ClickableSpan(){
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getContext(), ImageZoomAct.class);
                    intent.putExtra("path",resolveImagePath(span.getSource()));
                    // NEW_TASK allows starting the activity from a context that may not be an
                    // Activity. EXCLUDE_FROM_RECENTS keeps the zoom screen out of the recent-tasks
                    // list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    getContext().startActivity(intent);
                }
            },start,end,0);
        }
        return stringBuilder;
    }

    public void setTextSizePx(int textSizePx){
        // If neither renderer is visible yet, for example before any content is set, nothing
        // changes.
        if(contentText!=null && contentText.getVisibility()==VISIBLE) {
            float lineSpace=ExamUtils.getLineSpacing(textSizePx);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            contentText.setLineSpacing(lineSpace,1);
        }
        else if(webView!=null && webView.getVisibility()==VISIBLE){
            // The WebView takes a size scaled down by the factor: 48 px with a scale factor of 3
            // becomes setFontSize(16).
            float density=ExamUtils.getScaleFactor(getContext());
            webView.setFontSize((int)(textSizePx/density));
        }
    }

    public void setTextColorAndRefresh(int colorRes,int skinState) {
        if (contentText != null) {
            contentText.setTextColor(getContext().getResources().getColor(
                    colorRes));
            // With a skinState of -1, colorRes is immediately replaced by the day/night color; any
            // other value keeps colorRes.
            if (skinState == -1) {
                applyTextColor(contentText);
            }
        }
    }

    public void setContent(String content){
        setContentWithBaseUrl(content,null);
    }

    /**
     * The WebView is created and added on the first call that needs one, and reused afterwards.
     */
    public void setContentWithBaseUrl(String content, String baseUrl){
        String htmlStr=content;
        if(needsWebView(htmlStr)){
            contentText.setVisibility(GONE);
            if(webView==null){
                webView=new ExamWebView(getContext());
                // Added after the TextView at full width and content height, then reused on later
                // calls.
                addView(webView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            }
            webView.setVisibility(VISIBLE);
            webView.loadContent(null,htmlStr,"text/html","UTF-8",null,baseUrl);
        }
        else{
            // Content containing span tags gets an indented blank div prepended before parsing.
            // Both branches build tagHandler only if it does not exist yet.
            if(htmlStr.contains("<span")){
                if(tagHandler==null){
                    tagHandler=new HtmlImageGetter(getContext(), contentText,htmlStr);
                }
                final String blankInserted="<div style='text-indent:3.5em;'>&nbsp;</div>"+htmlStr;
                htmlStr=blankInserted;
            }
            else{
                if(tagHandler==null){
                    tagHandler=new HtmlImageGetter(getContext(),contentText,htmlStr);
                }
            }

            // tagHandler is passed as the ImageGetter; no TagHandler is supplied.
            Spanned spanned=Html.fromHtml(htmlStr, tagHandler,null);
            if(webView!=null){
                webView.setVisibility(GONE);
            }
            if(contentText!=null){
                contentText.setVisibility(VISIBLE);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());

                contentText.setText(replaceImageSpans(spanned), TextView.BufferType.SPANNABLE);
            }
        }
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        if(contentText!=null){
            contentText.setOnClickListener(onClickListener);
        }
    }

    public void setTextTagValue(String value){
        if( contentText!=null) {
            contentText.setTag(value);
        }
    }
}
