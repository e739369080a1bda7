/*
 * Binds each shopping-cart entry (a SelectCourse) into a swipeable row and wires up its
 * interactions: toggling selection, changing quantity with the plus and minus buttons or by
 * typing, deleting, and clicking the row. Each bindHolder call first looks up the row's views into
 * instance fields. It then installs listeners that capture that row's item, and finally fills the
 * views from the item. Quantity changes and deletions go to the server through ShoppingRequest; on
 * success the code refreshes the cart count and notifies the rest of the screen through the
 * EventBus tags "updateNum", "refresh" and "checkAllDelete". The context must be a
 * ShoppingCartActivity, because selection rendering and toggling cast it to read the edit mode.
 */
package com.obdera.accmobile.shopping.cart;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.bean.GenerelCommonBean;
import com.obdera.accmobile.shopping.bean.MobileCartBean;
import com.obdera.accmobile.shopping.bean.SelectCourse;
import com.obdera.accmobile.shopping.cart2.CartAdapter;
import com.obdera.accmobile.shopping.cart2.CartViewHolder;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.accmobile.shopping.order.request.ShoppingRequest;
import com.obdera.accmobile.shopping.view.PriceRangeFilter;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 购物车列表项适配器
 * 单个商品项适配器，处理商品列表项的显示和交互
 * 管理商品选择、数量调整、删除、礼包信息显示等功能
 */
public class CartItemHolder extends CartAdapter<SelectCourse> {
    private Context context;                                           // 上下文对象
    private ShoppingRequest request;                                    // 数量更新请求对象
    private ShoppingRequest requestDelete;                              // 删除请求对象
    /**
     * Written by updateQuantity and parsed by its response callback, so when a response arrives it
     * applies the quantity stored by the latest call, not necessarily the one that request sent.
     */
    private String num = "0";                                           // 待更新的数量
    /**
     * Replaced on every bind, so updateQuantity updates the money panel of the most recently bound
     * holder.
     */
    private CartViewHolder viewHolder;                                  // 购物车ViewHolder
    /**
     * initView reassigns these view fields on each bind, so they point at the views of the row
     * bound last; listeners reach their own row through the captured item and through the clicked
     * view itself.
     */
    private View contentView;                                           // 内容视图
    private ImageView ivSelect;                                         // 选择图标
    private TextView tvSinglePrice;                                    // 单个商品价格文本
    private EditText etNum;                                             // 数量编辑框
    private ImageView ivNumJia;                                         // 增加数量按钮图标
    private ImageView ivNumJian;                                        // 减少数量按钮图标
    private Button btnDelete;                                          // 删除按钮
    private TextView tvName;                                            // 商品名称文本
    private ImageView ivIcon;                                           // 商品类型图标
    private RecyclerView rcRules;                                       // 规则列表RecyclerView
    private RecyclerView rcGift;                                        // 礼包列表RecyclerView
    private LinearLayout llNumLayout;                                  // 数量布局
    private View tvShopPromotion;                                       // 店铺促销标签
    private View tvShopDeposit;                                         // 店铺保证金标签
    private TextView tvStartTime;                                       // 开课时间文本
    /**
     * May be null; a row click does nothing until setSelectListener is called.
     */
    private OnSelectListener mListener;                                // 选择监听器
    private View mViewLine;                                             // 分割线视图

    /**
     * 构造方法
     * @param context 上下文
     */
    public CartItemHolder(Context context) {
        super(context);
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * 获取布局资源ID
     * @return 布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.shopping_cart_swipe_item;
    }

    /**
     * 设置选择监听器
     * @param listener 选择监听器
     */
    public void setSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * 选择监听器接口
     * 用于处理商品项点击事件
     */
    public interface OnSelectListener {
        /**
         * 商品选择回调
         * @param selectCourse 选中的商品对象
         */
        void onSelect(SelectCourse selectCourse);
    }

    /**
     * 绑定ViewHolder数据到视图
     * @param holder ViewHolder对象
     * @param position 列表项位置
     */
    @Override
    public void bindHolder(CartViewHolder holder, final int position) {
        // initView must run first, because the tags and listeners below are applied to the view
        // fields it has just refreshed for this holder.
        initView(holder);
        // The position is stored as a tag on the plus, minus and input views so their listeners
        // can look up the item at click time.
        ivNumJia.setTag(position);
        ivNumJian.setTag(position);
        etNum.setTag(position);
        initListener(items.get(position));
        setShopItems(holder, items.get(position));
        // Only the last row hides its divider; with three items, position 2 gets GONE and
        // positions 0 and 1 get VISIBLE.
        if (position == items.size() - 1) {
            mViewLine.setVisibility(View.GONE);
        } else {
            mViewLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置商品项数据到视图
     * 根据商品信息显示相应的UI元素
     * @param holder ViewHolder对象
     * @param shopItem 商品对象
     */
    private void setShopItems(final CartViewHolder holder, SelectCourse shopItem) {
        if (shopItem == null) {
            return;
        }
        //适配删除按钮
        adapterCanDelete(shopItem);
        //适配商品名称
        tvName.setText(shopItem.getSelCourseTitle());
        //适配价格
        tvSinglePrice.setText("￥" + shopItem.getCoursePrice());
        //适配数量
        String num = "1";
        // Quantities of 1 or less, including 0, are shown as "1"; for example, productNum 3 shows
        // "3" and productNum 0 shows "1".
        if (shopItem.getProductNum() > 1) {
            num = "" + shopItem.getProductNum();
        }
        // The filter is installed before setText, so the bound value passes through it too; its
        // bounds match the minus and plus handlers, which stop at 1 and 99.
        etNum.setFilters(new InputFilter[]{new PriceRangeFilter("1", "99")});
        etNum.setText(num);
        //适配数量布局
        adapterNumLayout(shopItem);
        //适配CheckBox
        adaterCheckBoc(shopItem);
        //适配类型Icon
        adapterTypeIcon(shopItem);
        //适配规则列表和礼包列表
        adapterRuleAndGiftList(shopItem);
        //适配促销标签
        adapterPromotionFlag(shopItem);
        //适配保证金
        adapterDepositType(shopItem);
        //适配开课时间
        onShowStartTime(shopItem);
    }

    /**
     * 适配促销标签
     * @param mSelectCourse 商品对象
     */
    private void adapterPromotionFlag(SelectCourse mSelectCourse) {
        // Only the exact string "1" shows the tag; a null or any other value hides it.
        if ("1".equals(mSelectCourse.getShopPromotionFlag())) {
            tvShopPromotion.setVisibility(View.VISIBLE);
        } else {
            tvShopPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * 适配保证金标签
     * 根据商品的支付类型显示或隐藏保证金标签
     * @param shopItem 商品对象
     */
    private void adapterDepositType(SelectCourse shopItem) {
        // Same rule as the promotion flag: only a pay type of "1" shows the deposit tag.
        if ("1".equals(shopItem.getPayType())) {
            tvShopDeposit.setVisibility(View.VISIBLE);
        } else {
            tvShopDeposit.setVisibility(View.GONE);
        }
    }

    /**
     * 更新商品数量
     * 请求服务器更新商品数量
     * @param shopItem 商品对象
     * @param quantity 新的数量字符串
     */
    private void updateQuantity(final SelectCourse shopItem, String quantity) {
        // The loading indicator is dismissed at the start of the callback on every response path,
        // including an empty data list.
        EbookUtils.showLoading(context);
        num = quantity;
        request = new ShoppingRequest<>(ShoppingUrlKey.SHOPPING_GET_MOBILE_CART, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult builder) {
                EbookUtils.dismissLoading();
                // Only a successful call whose first bean has code "1" applies the change; a
                // failed call or any other code falls through to the failure toast, while an empty
                // data list returns silently.
                if (builder.getSuccess()) {
                    List data = builder.getData();
                    if (data == null || data.size() <= 0) {
                        return;
                    }
                    MobileCartBean productListBean = (MobileCartBean) data.get(0);
                    if ("1".equals(productListBean.getCode())) {
                        ShoppingCartUtils.refreshCartCount();
                        // The item's quantity changes only after the server accepts it, so a
                        // rejected request leaves productNum at its old value, and later edits
                        // compare against that value.
                        shopItem.setProductNum(Integer.parseInt(num));
                        viewHolder.moneyPanel.updateMoney(productListBean);
                        // Subscribers to the tag "updateNum" receive the Integer 1.
                        EventBus.getDefault().post(Integer.valueOf(1), "updateNum");
                        return;
                    }
                }
                ToastUtil.showShort(context, "加入购物车失败");
            }
        });
        // ShoppingCartUtils.buildCourseJson serializes the item and the requested quantity
        // together into the productids parameter; the other three parameters are fixed for every
        // quantity update.
        request.getRequest().addParam("productids", ShoppingCartUtils.buildCourseJson(shopItem, quantity));
        request.getRequest().addParam("selectCourse", "");
        request.getRequest().addParam("isCart", "0");
        request.getRequest().addParam("isProductNum", "0");
        request.start();//执行获取数据
    }

    /**
     * 适配选择状态图标
     * 根据商品的选中状态设置选择图标
     * @param selectCourse 商品对象
     */
    private void adaterCheckBoc(SelectCourse selectCourse) {
        ivSelect.setVisibility(View.VISIBLE);
        // Edit mode reads the delete-selection flag and normal mode reads the purchase-selection
        // flag, so each item keeps two independent checkmarks and the icon shows the one that
        // matches the current mode.
        if (((ShoppingCartActivity) context).isEditMode()) {//当前是否是编辑状态，是否处于删除勾选
            if (selectCourse.isSelectedToDeleted()) {//判断当前数据是否是选中状态
                ivSelect.setImageResource(R.drawable.list_dx_xz);//改变当前的状态
            } else {
                ivSelect.setImageResource(R.drawable.list_dx_wxz);
            }
        } else {
            if (selectCourse.isSelected()) {
                ivSelect.setImageResource(R.drawable.list_dx_xz);
            } else {
                ivSelect.setImageResource(R.drawable.list_dx_wxz);
            }
        }
    }

    /**
     * 适配删除按钮显示
     * 免费商品不显示删除按钮，其他商品显示
     * @param shopItem 商品对象
     */
    private void adapterCanDelete(SelectCourse shopItem) {
        if ("1".equals(shopItem.getIsFree())) {//免费商品，不能删除
            btnDelete.setVisibility(View.GONE);
        } else {
            btnDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 适配数量布局显示
     * 只有商品类型为2、非免费且价格不为0的商品才显示数量布局
     * @param shopItem 商品对象
     */
    private void adapterNumLayout(SelectCourse shopItem) {
        // Example: an item of type "2" that is not free with price "0.00" parses to 0 and hides
        // the stepper; the same item with an empty price keeps it visible because the parse is
        // skipped. A non-empty price that is not a number makes Float.parseFloat throw.
        if (!"2".equals(shopItem.getProductType())//商品类型不是2，不显示
                || "1".equals(shopItem.getIsFree())//免费商品，不显示
                || ((!StringUtil2.isEmpty(shopItem.getCoursePrice()) && Float.parseFloat(shopItem.getCoursePrice()) == 0f))) {//商品价格为0元，不显示
            llNumLayout.setVisibility(View.GONE);
        } else {
            llNumLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 适配商品类型图标
     * 根据商品类型及是否免费显示不同的图标
     * @param shopItem 商品对象
     */
    private void adapterTypeIcon(SelectCourse shopItem) {
        if (shopItem == null) {
            return;
        }
        // When isFree is "1", the free-item icon is used whatever the product type.
        if ("1".equals(shopItem.getIsFree())) {
            //免费商品
            ivIcon.setImageResource(R.drawable.gwc_list_image_zssp);
        } else {
            // Switching on a String throws NullPointerException when getProductType() returns
            // null; a type other than "1", "2" or "3" sets no image, so the view keeps its current
            // drawable.
            switch (shopItem.getProductType()) {
                case "1":
                    // Within type "1", sale kind "6" selects a different badge from every other
                    // kind.
                    if ("6".equals(shopItem.getSaleProductKind())) {
                        ivIcon.setImageResource(R.drawable.gwc_bq_ti);
                    } else {
                        ivIcon.setImageResource(R.drawable.gwc_bq_ke);
                    }
                    break;
                case "2":
                case "3":
                    ivIcon.setImageResource(R.drawable.gwc_bq_shu);
                    break;
            }
        }
    }

    /**
     * 适配规则列表和礼包列表
     * 设置规则列表和礼包列表的显示
     * @param shopItem 商品对象
     */
    private void adapterRuleAndGiftList(SelectCourse shopItem) {
        // New layout managers and adapters are created on every bind; each list is hidden when its
        // source is null or empty.
        rcRules.setLayoutManager(new DLLinearLayoutManager(context));
        rcGift.setLayoutManager(new DLLinearLayoutManager(context));
        List<String> ruleNames = shopItem.getRuleNames();
        if (ruleNames == null || ruleNames.size() == 0) {
            rcRules.setVisibility(View.GONE);
        } else {
            rcRules.setVisibility(View.VISIBLE);
            rcRules.setAdapter(new DiscountRuleAdapter(context, ruleNames));
        }
        List<String> attatchList = shopItem.getAttatchList();
        if (attatchList == null || attatchList.size() == 0) {
            rcGift.setVisibility(View.GONE);
        } else {
            rcGift.setVisibility(View.VISIBLE);
            rcGift.setAdapter(new GiftAttachAdapter(context, shopItem.getAttatchList()));
        }
    }

    /**显示开课时间*/
    private void onShowStartTime(SelectCourse data) {
        if (data != null) {
            // A null item leaves the start-time view as it was; an empty or null start time hides
            // it.
            if (!TextUtils.isEmpty(data.getStartTime())) {
                tvStartTime.setVisibility(View.VISIBLE);
                tvStartTime.setText(data.getStartTime());
            } else {
                tvStartTime.setVisibility(View.GONE);
            }
        }
    }
    private SelectCourse currentCoures;                                // 当前操作的商品对象

/**
 * 删除指定的商品
 * 发起网络请求删除服务器端的商品数据，并在本地删除后刷新列表
 * @param course 要删除的商品对象
 */
private void deleteCourse(final SelectCourse course) {
    // No loading indicator is shown here, and nothing is reported on failure; only a response
    // whose first bean has code "1" has any effect.
    requestDelete = new ShoppingRequest<>(ShoppingUrlKey.SHOPPING_DELETE_SELECT_COURSE, new BuildCallback() {
        @Override
        public void buildDataCallBack(BuildResult builders) {
            if (builders.getSuccess()) {
                List data = builders.getData();
                if (data != null && data.size() > 0) {
                    GenerelCommonBean deleteEntity = (GenerelCommonBean) data.get(0);
                    if ("1".equals(deleteEntity.getCode())) {
                        // After the server confirms, the course is passed to
                        // ShoppingCartUtils.addToLocalCart, the badge count is refreshed, and an
                        // empty Bundle is posted under "refresh" so the list can reload; the item
                        // is not removed from items here.
                        ShoppingCartUtils.addToLocalCart(course);
                        ToastUtil.showShort(context, R.string.delete_suc);
                        ShoppingCartUtils.refreshCartCount();
                        EventBus.getDefault().post(new Bundle(), "refresh");
                    }
                }
            }
        }
    });
    // Both the course ID and the product ID of the item are sent.
    requestDelete.getRequest().addParam("courseids", course.getCourseID());
    requestDelete.getRequest().addParam("productids", course.getProductID());
    requestDelete.start();//执行获取数据
}

/**
 * 初始化商品项视图中的事件监听器
 * 为选择图标、删除按钮、数量按钮、输入框等UI元素绑定点击和触摸事件监听器
 * 实现商品选择、数量调整、删除等交互功能
 * @param course 商品对象
 */
private void initListener(final SelectCourse course) {
    //图标控件的点击事件
    ivSelect.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            // Toggles the flag for the current mode and repaints only the tapped icon without
            // rebinding the row, then posts "checkAllDelete" so the screen can recompute its
            // select-all state.
            if (course != null) {
                boolean selected;
                if (((ShoppingCartActivity) context).isEditMode()) {
                    selected = !course.isSelectedToDeleted();
                    course.setSelectedToDeleted(selected);//设置在删除列表中的选择
                } else {
                    selected = !course.isSelected();
                    course.setSelected(selected);//设置选中状态
                }
                if (selected) {
                    ((ImageView) v).setImageResource(R.drawable.list_dx_xz);
                } else {
                    ((ImageView) v).setImageResource(R.drawable.list_dx_wxz);
                }
                EventBus.getDefault().post(new Bundle(), "checkAllDelete");
            }
        }
    });

    ivNumJian.setOnClickListener(new View.OnClickListener() {
        private EditText et;

        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            // The position tag set in bindHolder identifies the row; the input field is found as
            // the second child of the button's parent LinearLayout, so the layout must keep the
            // EditText at index 1 in that container.
            int position = (int) v.getTag();
            currentCoures = items.get(position);
            et = (EditText) ((LinearLayout) v.getParent()).getChildAt(1);
            try {
                int num = Integer.parseInt(et.getText().toString());
                // Example: text "3" becomes 2 and the request asks for "2", while text "1" only
                // shows a toast. Non-numeric text, such as an empty field, throws
                // NumberFormatException, which is caught and printed.
                if (num > 1) {
                    // The money panel receives the target field and the new text before the
                    // request starts.
                    viewHolder.moneyPanel.editText = et;
                    viewHolder.moneyPanel.text = (--num) + "";
                    // The request uses the captured course, not the item looked up by position.
                    updateQuantity(course, (num) + "");
                } else {
                    ToastUtil.showShort(context, "亲，不能再减了哦");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    });

    ivNumJia.setOnClickListener(new View.OnClickListener() {
        private EditText et;

        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            int position = (int) v.getTag();
            currentCoures = items.get(position);
            try {
                et = (EditText) ((LinearLayout) v.getParent()).getChildAt(1);
                int num = Integer.parseInt(et.getText().toString());
                // Mirrors the minus handler at the upper bound: "98" becomes "99", while "99"
                // shows a toast and sends nothing.
                if (num < 99) {
                    viewHolder.moneyPanel.editText = et;
                    viewHolder.moneyPanel.text = (++num) + "";
                    updateQuantity(course, (num) + "");
                } else {
                    ToastUtil.showShort(context, "亲，不能再加了哦");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    });

    //删除按钮的单击事件
    btnDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            deleteCourse(course);
        }
    });

    etNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
            int position = (int) v.getTag();
            currentCoures = items.get(position);
            // Compares the typed text with the stored quantity as strings, so "05" against a
            // stored 5 still counts as a change; the request then sends "05", and the callback
            // stores Integer.parseInt("05"), which is 5.
            String mStartCount = "" + course.getProductNum();
            //用户输入结束后的字符
            String endCount = v.getText().toString();

            if (!mStartCount.equals(endCount)) {       //结束用户输入的字符 跟开始输入的字符不同时
                viewHolder.moneyPanel.editText = (EditText) v;
                viewHolder.moneyPanel.text = v.getText().toString();
                updateQuantity(course, v.getText().toString());
            }
            // Returning false leaves the action unconsumed, so the default editor-action handling
            // still runs.
            return false;
        }
    });
    etNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // Only focus loss is handled. An empty field is reset to "1" and treated as 1: with a
            // stored quantity of 4 this sends an update to 1, and with a stored quantity of 1
            // nothing is sent.
            if (!hasFocus) {
                //结束用户输入的字符
                EditText editText = ((EditText) v);
                String endNum = "1";
                if (StringUtil2.isEmpty(editText.getText().toString())) {
                    editText.setText(endNum);
                } else {
                    endNum = editText.getText().toString();
                }
                //第一次用户输入的字符
                String startNum = "" + course.getProductNum();

                if (!endNum.equals(startNum)) {  //结束用户输入的字符 跟开始输入的字符不同
                    viewHolder.moneyPanel.editText = ((EditText) v);
                    viewHolder.moneyPanel.text = endNum;
                    updateQuantity(course, endNum);
                }

            }
        }
    });
    etNum.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On press, moves the cursor to the end of the text, makes the field focusable and
            // focused, and toggles the soft keyboard.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                EditText editText = (EditText) v;
                editText.setSelection(editText.getText().toString().length());

                //设置Edittext获取焦点
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();

                //EditText输入法
                InputMethodManager imm =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning true consumes every touch event, so the EditText's own touch handling does
            // not run; focus and keyboard come only from the code above.
            return true;
        }
    });

    contentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (mListener != null) {
                mListener.onSelect(course);
            }
        }
    });
}

/**
 * 初始化视图组件
 * 根据ViewHolder获取各个UI元素的引用，用于后续的数据绑定和交互处理
 * @param viewHolder ViewHolder对象，用于获取视图元素
 */
private void initView(CartViewHolder viewHolder) {
    this.viewHolder = viewHolder;
    // Each field below is looked up again from the holder passed in; the holder itself is kept so
    // updateQuantity can reach its money panel.
    contentView = viewHolder.findView(R.id.swipe_content);
    ivSelect = (ImageView) viewHolder.findView(R.id.iv_select);
    AppStatus.expandTouchArea(ivSelect, 50, 50, 30, 30);
    tvSinglePrice = (TextView) viewHolder.findView(R.id.tv_single_price);
    rcRules = (RecyclerView) viewHolder.findView(R.id.rc_item_shopping_rules);
    rcGift = (RecyclerView) viewHolder.findView(R.id.rc_item_shopping_attatchList);
    llNumLayout = (LinearLayout) viewHolder.findView(R.id.ll_jia_jian_layout);
    ivNumJian = (ImageView) viewHolder.findView(R.id.iv_num_jian_layout);
    mViewLine = viewHolder.findView(R.id.v_item_shopping_line);
    ivNumJia = (ImageView) viewHolder.findView(R.id.iv_num_jia_layout);
    etNum = (EditText) viewHolder.findView(R.id.et_num);
    tvName = (TextView) viewHolder.findView(R.id.tv_name);
    ivIcon = (ImageView) viewHolder.findView(R.id.iv_type_icon);
    btnDelete = (Button) viewHolder.findView(R.id.btn_delete);
    tvShopPromotion = viewHolder.findView(R.id.tv_shop_promotion);
    tvShopDeposit = viewHolder.findView(R.id.tv_shop_deposit);
    tvStartTime = (TextView) viewHolder.findView(R.id.tv_start_time);
}

}
