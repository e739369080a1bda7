/*
 * Shows the answer options of one question as a clickable list and records which ones the user
 * picks. Single choice (type 1) and true/false (type 3) keep one index; multiple choice (type 2)
 * keeps a list of positions. Each OptionVO carries a state and a link to the holder currently
 * showing it, which the click listener uses to repaint other rows' images directly. getView
 * re-binds the text and restores the selection images from these records. Once submitClickBool is
 * called, clicks change nothing, and callers read the answer through the two getters.
 */
package com.obdera.webcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.webcast.vo.OptionVO;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 选项列表适配器（单选、多选、判断）
 */
public class MyRadioAdapter extends BaseAdapter {

	private ArrayList<OptionVO> data;// 源数据
	private LayoutInflater inflater;
	private int itemClicked = -1;// 点击item的位置
	/**
	 * Position of the picked option for types 1 and 3; -1 until the first click.
	 */
	private int radioAnserIndex = -1;//单选选项
	/**
	 * Set true by submitClickBool and never reset here; from then on the click listener does
	 * nothing.
	 */
	private Boolean submitClick = false;
	private ArrayList<Integer> checkAnserIndex = new ArrayList<Integer>();//多选选中的选项数组（列表中的位置）
	/**
	 * Must be 1, 2 or 3, since getView inflates a layout only for these values.
	 */
	private int type;
	
	public MyRadioAdapter(Context con, ArrayList<OptionVO> vo, int type) {
		this.data = vo;
		this.type = type;
		this.inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Linear search for the option whose stored holder is the given one. ViewHodler does not
	 * override equals, so this is an identity match; null is returned when no option matches.
	 */
	public OptionVO get_vo(ViewHodler view) {
		for (OptionVO vo : data) {
			if (vo.viewHolder != null && vo.viewHolder.equals(view)) {
				return vo;
			}
		}
		return null;
	}
	
	private int lastPosition;
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
			final OptionVO vo = data.get(position);
			ViewHodler hodler = null;
			
			System.out.println("点击的position："+position);
			this.lastPosition = position;
			if (convertView == null) {
				hodler = new ViewHodler();

				switch (type) {
				case 1://普通单选
					convertView = inflater.inflate(R.layout.radio_option, null);
					hodler.optionName = (TextView) convertView.findViewById(R.id.optionName);
					hodler.optionContent = (TextView) convertView.findViewById(R.id.optionContent);
					hodler.optionImage = (ImageView) convertView.findViewById(R.id.radioSelected);
					break;
				case 2://
					convertView = inflater.inflate(R.layout.check_option,null);
					hodler.optionName = (TextView) convertView.findViewById(R.id.checkName);
					hodler.optionContent = (TextView) convertView.findViewById(R.id.checkContent);
					hodler.optionImage = (ImageView) convertView.findViewById(R.id.checkSelected);
					break;
				case 3:
					// The true/false layout has no content text, so optionContent stays null and
					// is skipped below for type 3.
					convertView = inflater.inflate(R.layout.bool_option,null);
					hodler.optionName = (TextView) convertView.findViewById(R.id.boolName);
					hodler.optionImage = (ImageView) convertView.findViewById(R.id.boolSelected);
					break;
				}
				hodler.view = convertView;
				hodler.position = position;
				vo.viewHolder = hodler;
				convertView.setTag(hodler);
				
				//注册点击事件并传递参数
				convertView.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if (!submitClick) {//判断是否已经提交
							final ViewHodler hodler = (ViewHodler) v.getTag();
							System.out.println("点击的position2："+hodler.position);
							final OptionVO vo = data.get(hodler.position);
							vo.state = 1;
							
							switch (type) {
							
							case 1://普通单选
								radioAnserIndex = hodler.position;
								ViewHodler clickHodler = null;
								for (int i = 0; i < data.size(); i++) {
									final OptionVO voItem = data.get(i);
									if (hodler.position == i) {
										voItem.state = 1;
										voItem.viewHolder.optionImage.setImageResource(R.drawable.radioselectedbtn);
										clickHodler = voItem.viewHolder;
										continue;
									} else {
										// A recycled holder may still be linked from an older
										// OptionVO; this check keeps such an entry from resetting
										// the image just set on the clicked row.
										if (voItem.viewHolder != null
												&& !voItem.viewHolder.equals(clickHodler)) {
											voItem.viewHolder.optionImage
													.setImageResource(R.drawable.radiobtn);
										}
										voItem.state = 0;
									}
								}
								break;
		
							case 2://多选
								// Toggles the clicked position. If it is found, it is removed and
								// unchecked, and the return keeps the empty-list check below from
								// re-adding it. If the loop reaches the last entry without a
								// match, the position is appended. Example: [1, 3] with a click on
								// 3 leaves [1]; [2] with a click on 0 gives [2, 0].
								boolean isPost = false;
								ImageView imageView = hodler.optionImage;
								for (int i = 0; i < checkAnserIndex.size(); i++) {
									if (checkAnserIndex.get(i) == hodler.position) {//判断是否选项已经选中了，如果选过则去掉
										isPost = true;
										checkAnserIndex.remove(i);
										imageView.setImageResource(R.drawable.checkbtn);								
										return;
									} else {
										isPost = false;
										if (i == checkAnserIndex.size() - 1 && isPost == false) {
											imageView.setImageResource(R.drawable.checkselectedbtn);
											checkAnserIndex.add(hodler.position);//记录选中对选项
											break;
										}
										Collections.sort(checkAnserIndex);//数组排序
										isPost = false;
									}
								}		
								// An empty list skips the loop, so the first pick is added here.
								if (checkAnserIndex.size() == 0) {//如果刚开始数据是空的，则直接添加数据
									checkAnserIndex.add(hodler.position);
									imageView.setImageResource(R.drawable.checkselectedbtn);
								}
								break;
		
							case 3://判断
								radioAnserIndex = hodler.position;
								ViewHodler clickHodlers = null;
								for (int i = 0; i < data.size(); i++) {
									final OptionVO voItem = data.get(i);
									if (hodler.position == i) {
										voItem.state = 1;
										voItem.viewHolder.optionImage.setImageResource(R.drawable.radioselectedbtn);
										clickHodlers = voItem.viewHolder;
										continue;
									} else {
										if (voItem.viewHolder != null
												&& !voItem.viewHolder.equals(clickHodlers)) {
											voItem.viewHolder.optionImage
													.setImageResource(R.drawable.radiobtn);
										}
										voItem.state = 0;
									}
								}
								break;
								
							}
						}
					}
				});
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			
			if(type != 3) {
				hodler.optionContent.setText((vo.optionContent));
			}
			hodler.optionName.setText(((vo.optionName)));
			// Re-binding updates the holder's position and the option's holder link, so clicks and
			// repaints reach the row now shown.
			hodler.position = position;
			vo.viewHolder = hodler;
			// Multiple-choice images are restored here from checkAnserIndex.
			if (type == 2) {
				if (checkAnserIndex.contains(position)) {
					vo.viewHolder.optionImage.setImageResource(R.drawable.checkselectedbtn);
				} else {
					vo.viewHolder.optionImage.setImageResource(R.drawable.checkbtn);
				}
			} else {
				// Single-choice and true/false images follow the option's state: 1 is selected, 0
				// is not.
				ImageView imageView = vo.viewHolder.optionImage;
				if (vo.state == 0) {
					imageView.setImageResource(R.drawable.radiobtn);
				} else {
					imageView
							.setImageResource(R.drawable.radioselectedbtn);
				}
			}
			return convertView;
	}

	public final class ViewHodler {
		public int position;
		public TextView optionContent;
		public TextView optionName;
		public ImageView optionImage;
		public View view;
	}

	public int getRadioSelePosition() {
		return radioAnserIndex;
	}
	
	public void submitClickBool() {
		submitClick = true;
	}

	/**
	 * Returns the live list rather than a copy. It holds positions, not necessarily in ascending
	 * order.
	 */
	public ArrayList<Integer> getCheckSelePosition() {
		return checkAnserIndex;
	}
}
