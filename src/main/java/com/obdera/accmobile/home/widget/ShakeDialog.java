/*
 * Shows the result of a shake as a modal dialog whose layout is chosen by ShakeBean.shakeCode: a
 * question, coins, a nearby-person card, a teacher's message, a study card, or a no-prize layout
 * for 0 and any unknown code. Back and outside touches cannot cancel it, and it never dismisses
 * itself. Every layout's cancle button, and the ok button of codes 1 and 3, report to the
 * ShakeListener, which is left to close the dialog. For code 3 the avatar loads asynchronously
 * through ImageLoader and passes through ImageProcessor before it is shown.
 */
package com.obdera.accmobile.home.widget;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.ShakeBean;
import com.obdera.baseui.picture.util.ImageProcessor;

public class ShakeDialog extends Dialog {

    private Context context;
    private ShakeBean shakeBean;
    private DisplayImageOptions imageOptions;
    private ImageLoadListener imageLoadListener;
    private ShakeListener shakeListener;

    public ShakeDialog(Context context, ShakeBean shakeBean) {
        super(context);
        this.context = context;
        this.shakeBean = shakeBean;
        // Must come before setContentView, which the constructor calls last; Android rejects
        // window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the inflated layout's own drawables show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.style_anim_pop);
        setCancelable(false);
        // Downsamples by powers of two, decodes in ARGB_8888, and falls back to head_gender_boy
        // when the avatar fails to load.
        imageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnFail(R.drawable.head_gender_boy)
                .build();
        imageLoadListener = new ImageLoadListener();
        // Built in the constructor, so shakeBean must be non-null here. A later setShakeListener
        // still works, because the clicks read the field when they happen.
        View contentView = createContentView();
        setContentView(contentView);
    }

    private View createContentView() {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int shakeCode = shakeBean.shakeCode;
        switch (shakeCode) {
            case 1://古典题
                view = inflater.inflate(R.layout.dialog_prize_ques2, null);
                // ok confirms, then closes: onPrizeConfirmed runs before onDismiss, and nothing
                // happens if no listener is set.
                view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (shakeListener != null) {
                            shakeListener.onPrizeConfirmed(shakeBean);
                            shakeListener.onDismiss();
                        }
                    }
                });
                break;
            case 2://金币
                view = inflater.inflate(R.layout.dialog_prize_bbscoin2, null);
                TextView tvCoin = (TextView) view.findViewById(R.id.coin);
                // A null value shows as zero: value "50" puts 50 into the message, and null puts
                // 0.
                String coins = shakeBean.value == null ? "0" : shakeBean.value;
                tvCoin.setText(String.format("获得了%s金币哦", coins));
                break;
            case 3://送附近的人的卡
                view = inflater.inflate(R.layout.dialog_prize_nearpeople2, null);
                TextView name = (TextView) view.findViewById(R.id.tvName);
                name.setText(shakeBean.username);
                ImageView headImage = (ImageView) view.findViewById(R.id.ivHead);
                String url = shakeBean.iconUrl;
                ImageView sexView = (ImageView) view.findViewById(R.id.nearby_user_sex);

                // Only the two exact gender strings pick an icon; anything else, null included,
                // hides the icon but keeps its space.
                if ("男".equals(shakeBean.gender)) {
                    sexView.setImageResource(R.drawable.find_icon_nan);
                } else if ("女".equals(shakeBean.gender)) {
                    sexView.setImageResource(R.drawable.find_icon_nv);
                } else {
                    sexView.setVisibility(View.INVISIBLE);
                }

               // With no icon URL no request is made, and the layout's own image stays.
               if (!TextUtils.isEmpty(url)) {
                   ImageLoader.getInstance().displayImage(url, headImage, imageOptions, imageLoadListener);
               }
                view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (shakeListener != null) {
                            shakeListener.onPrizeConfirmed(shakeBean);
                            shakeListener.onDismiss();
                        }
                    }
                });
                break;
            case 4://老师的寄语
                view = inflater.inflate(R.layout.dialog_prize_techword2, null);
                TextView tvWord = (TextView) view.findViewById(R.id.word);
                // teacherWord is parsed as HTML, so its markup is rendered instead of shown as
                // text.
                tvWord.setText(Html.fromHtml(shakeBean.teacherWord));
                break;
            case 5://学习卡
                view = inflater.inflate(R.layout.dialog_prize_studycard, null);
                TextView tvStudycard = (TextView) view.findViewById(R.id.card);
                // Same zero default as the coin case; value "20" becomes the label for a 20-yuan
                // card.
                String value = shakeBean.value == null ? "0" : shakeBean.value;
                String cardpoint = String.format("%s元学习卡", value);
                tvStudycard.setText(cardpoint);
                break;
            case 0://谢谢参与.
            default:
                view = inflater.inflate(R.layout.dialog_prize_nothing2, null);
                break;
        }
        // Every layout must contain a cancle view; its click only reports onDismiss.
        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (shakeListener != null) {
                    shakeListener.onDismiss();
                }
            }
        });
        return view;
    }

    public void setShakeListener(ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    public interface ShakeListener {
        void onPrizeConfirmed(ShakeBean bean);

        void onDismiss();
    }

    // 异步加载监听
    private class ImageLoadListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // ImageProcessor transforms the avatar before it replaces what the ImageView shows.
            Bitmap bmp = ImageProcessor.getInstance().process(loadedImage);
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(bmp);
        }

    }
}
