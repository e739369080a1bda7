/*
 * Fills a message list with one row per message: the class name as title, an icon picked by the
 * class name, the creation time and the content. updateMessages replaces the list only when the
 * new one is non-empty, so a null or empty update keeps the old rows on screen. Rows are recycled
 * through a holder kept in the view tag.
 */
package com.obdera.accmobile.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.notice.entity.MessageBean;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

public class NoticeMessageAdapter extends BaseAdapter {

	private List<MessageBean> messages;
	private Context context;
	public NoticeMessageAdapter(Context context, List<MessageBean> messages) {
		this.context = context;
		this.messages = messages;
	}
	public void updateMessages(List<MessageBean> messages) {
		if (messages!=null&&messages.size()>0) {
			this.messages = messages;
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, and getItem and getView are then never called.
		return messages==null? 0:messages.size();
	}
	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 MessageViewHolder holder ;
		// Views are looked up only for newly inflated rows. Recycled rows get their holder back
		// from the tag.
		if (convertView==null) {
			holder = new MessageViewHolder();
			convertView = View.inflate(context, R.layout.message_listview_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.titleView =(TextView)  convertView.findViewById(R.id.tv_username);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.contentView = (TextView)  convertView.findViewById(R.id.tv_conent);
			convertView.setTag(holder);
		}else{
			holder = (MessageViewHolder) convertView.getTag();
		}
		MessageBean messageBean = messages.get(position);
		String className = messageBean.getClassName();
		// Views are recycled, so the title and icon are reset before each row is filled.
		holder.titleView.setText(className);
		holder.icon.setImageDrawable(null);
		// Only the three exact class names below get an icon. Any other name, or an empty one,
		// leaves the icon blank after the reset above.
		if (StringUtil2.isNotEmpty(className)) {
			holder.titleView.setText(className);
			if ("中级会计实务".equals(className)) {
				holder.icon.setImageResource(R.drawable.msb_bjkm_image_zjkjsw);
			}else if ("中级经济法".equals(className)) {
				holder.icon.setImageResource(R.drawable.msb_bjkm_image_jjf);
			}else if ("财务管理".equals(className)) {
				holder.icon.setImageResource(R.drawable.msb_bjkm_image_cwgl);
			}
		}
		
		// Date and content are set on every call, so recycled rows show this message's values.
		holder.dateView.setText(messageBean.getCreateTime());
		holder.contentView.setText(messageBean.getMessageContext());
		return convertView;
	}
	/**
	 * The holder caches the four child views of one row.
	 */
	public class MessageViewHolder{
		ImageView icon;
		TextView titleView;
		TextView dateView;
		TextView contentView;
	}
}
