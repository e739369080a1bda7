/*
 * Builds the row shown for one order detail in the my-order list. The constructor inflates the
 * item layout, binds its views and fills them from the OrderDetailListBean, in that order. The
 * layout is inflated without a parent and never added to this RelativeLayout. Callers must
 * therefore place the result of getView, not this object, into their container.
 */
package com.obdera.accmobile.shopping.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.shopping.bean.myorder.OrderDetailListBean;

public class OrderContentItemView extends RelativeLayout
{
    private Context context;
    private View rootView;
    private OrderDetailListBean orderDetail;


    private TextView firstTitleText;
    private TextView secondTitleText;
    private ImageView statusIcon;
    private TextView moneyText;
    private TextView priceText;
    private RelativeLayout contentLayout;



    public OrderContentItemView(Context context,OrderDetailListBean orderDetail) {
        super(context);
        this.context=context;
        this.orderDetail=orderDetail;
        init();
    }

     private void init()
     {

         // With a null parent, the root's layout params from the XML are not applied until a
         // container adds the view.
         rootView = LayoutInflater.from(this.context).inflate(R.layout.shopping_my_order_list_content_item,null,false);

        bindViews();
        fillData();
     }


     private  void bindViews()
     {
        firstTitleText=(TextView)rootView.findViewById(R.id.tv_first_title);
        secondTitleText=(TextView)rootView.findViewById(R.id.tv_second_title);
        statusIcon=(ImageView)rootView.findViewById(R.id.iv_status);
        moneyText=(TextView)rootView.findViewById(R.id.tv_money);
        priceText=(TextView)rootView.findViewById(R.id.tv_price);
        contentLayout=(RelativeLayout)rootView.findViewById(R.id.rl_content);
     }

     private  void fillData()
     {
         firstTitleText.setText(this.orderDetail.getProductName());
         secondTitleText.setText(this.orderDetail.getCourseEduName());
         // A status of 0 shows the status icon. Any other status leaves the icon at the layout's
         // own visibility.
         if (this.orderDetail.getStatus()==0)
         {

            statusIcon.setVisibility(View.VISIBLE);
         }

         moneyText.setText("¥"+this.orderDetail.getMoney());
         priceText.setText("¥"+this.orderDetail.getPrice());
         // setFlags replaces the whole flag set of the paint with strike-through, which marks the
         // list price as crossed out.
         priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

         // Both amounts are filled and styled, but then hidden. The row shows only the two titles
         // and the status icon.
         moneyText.setVisibility(GONE);
         priceText.setVisibility(GONE);
     }

     public  View getView()
{

    return  rootView;
}






}
