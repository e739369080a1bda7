/*
 * Grid adapter for one album's images, optionally led by a camera tile, that tracks which images
 * are picked and in what order. The order lives in the picked list (number, path, grid index).
 * Each ImageBean carries its 1-based number in imageId, and -1 means not picked. Binding matches
 * the two by path, taps add or remove entries and renumber the rest, and each change is reported
 * through PickerCallback. addImage inserts a new photo at the front and shifts the stored grid
 * indices.
 */
package com.telnofen.questionlibray.ask.localimage.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.localimage.camera.PickerCallback;
import com.telnofen.questionlibray.ask.localimage.bean.ImageBean;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.ask.localimage.bean.PickedImageBean;
import com.telnofen.questionlibray.ask.localimage.ui.AskSquareTextView;
import com.telnofen.questionlibray.common.util.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 图片列表适配器
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.BaseViewHolder> {
	//传进来的已经选了的图片
	private ArrayList<PickedImageBean>	picked    = new ArrayList<>();
	/**
	 * Holds only photos, so with the camera tile shown, adapter position p maps to images[p - 1].
	 */
	private ImageBean[] images;
	private PickerCallback              listener;
	/**
	 * Read once at construction, so later changes to showCamera do not affect this adapter.
	 */
	private boolean                     showHeader = LocalImageExtras.showCamera;
	String cameraPath;//点击相机后的图片保存地址
	
	@Override
	public void onBindViewHolder( BaseViewHolder holder, int position ) {
		bindHolder( holder, position );
	}

	@Override
	public BaseViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
		return createHolder( parent, viewType );
	}

	public ImageAdapter( ImageBean[] images,
						 ArrayList<PickedImageBean> picked,
						 PickerCallback listener,
						 String cameraPath) {
		this.images = images;
		this.listener = listener;
		this.picked = picked;//picked是传进来的已经选择了的图片
		this.cameraPath = cameraPath;
	}

/*----------------------------viewholder 始---------------------------*/
	public class BaseViewHolder extends RecyclerView.ViewHolder {

		public BaseViewHolder( View itemView ) {
			super( itemView );
		}
	}

	// 开头头部
	public class HeaderViewHolder extends BaseViewHolder {
		RelativeLayout headerArea;

		public HeaderViewHolder( View itemView ) {
			super( itemView );
			headerArea = (RelativeLayout)itemView.findViewById( ResourceIds.Id.area_header );
		}
	}

	// 图片holder
	public class ImageViewHolder extends BaseViewHolder {
		AskSquareTextView pickCount;
		ImageView thumb;

		public ImageViewHolder( View itemView ) {
			super( itemView );
			thumb = (ImageView)itemView.findViewById( ResourceIds.Id.iv_thum );
			pickCount = (AskSquareTextView) itemView.findViewById( ResourceIds.Id.tv_pick_count );
		}
	}

	public BaseViewHolder createHolder( ViewGroup p, int viewType ) {
		// Integer.MIN_VALUE is the header type returned by getItemViewType; every other type gets
		// an image cell.
		if ( viewType == Integer.MIN_VALUE ) {// 按相机
			View header = LayoutInflater.from( p.getContext() ).inflate(ResourceIds.Layout2.ask_localimage_header_item, p, false);
			return new HeaderViewHolder( header );
		} else {
			View v = LayoutInflater.from( p.getContext() ).inflate(ResourceIds.Layout2.ask_localimage_thum_item, p, false);
			return new ImageViewHolder( v );
		}
	}

	public void bindHolder( BaseViewHolder bHolder, final int position ) {
		if ( bHolder instanceof HeaderViewHolder ) {
			/**
			 * 点击打开相机的监听
			 */
			((HeaderViewHolder)bHolder).headerArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.openCamera(cameraPath);
				}
			});
		}

		/**
		 * 加载图片
		 */
		if ( bHolder instanceof ImageViewHolder ) {
			// For example, with the camera tile, position 4 binds images[3].
			final int index = showHeader ? position - 1 : position;
			final ImageViewHolder holder = (ImageViewHolder)bHolder;
			final ImageBean img = images[index];//images是所有图片，不含相机入口
			//获得这张图片的路径
			final String path = img.getPath();
			
			// isSelected marks a bean as already matched, so the path lookup runs once per bean. A
			// match at picked index k sets number k+1 and records this grid index so
			// renumberPicked can find the cell.
			if ( !img.isSelected() ) {// 未被遍历判断允许，循环查找是否已经点过该图片
				img.setSelected( true );
				for ( int k = 0; k < picked.size() ; k++ ) {
					if ( path.equals( picked.get( k ).getPath() ) ) {//如果它的路径在选中的图片的集合中，则设置它为选中状态
						img.setImageId( k + 1 );//+1是为了在那个小方格中显示序号
						picked.get( k ).setPosition( index );//然后更新它
						break;
					}
				}
			} 
			/**
			 * 选择了这张图片会显示的那个方格
			 */
			if ( img.getImageId() != -1 ) {
				holder.pickCount.setVisibility( View.VISIBLE );
				// Single selection shows the marker without a number.
				if ( LocalImageExtras.selectionMode == 1 ) {//单选
					holder.pickCount.setText( "" );
				} else {
					holder.pickCount.setText( String.valueOf( img.getImageId() ) );
				}
			} else {
				holder.pickCount.setVisibility( View.GONE );
			}
			
			if ( path != null && !path.equals( "" ) ) {
				ImageLoader2.loadImage(holder.thumb.getContext()
						,holder.thumb
						,new File(path)
						,ResourceIds.DrawableIds.ask_loadimage);
			}

			holder.thumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					// A tap picks only an unmarked image while fewer than selectionMode are
					// picked; with mode 3 and 3 picked, taps on unmarked images do nothing.
					if (holder.pickCount.getVisibility() == View.GONE&& LocalImageExtras.selectionMode > picked.size()) {//点击后要选择此张图片
						holder.pickCount.setVisibility( View.VISIBLE );
						// The new entry's number is its 1-based place in the list, e.g. 3 when two
						// were already picked.
						picked.add(new PickedImageBean(picked.size() + 1, path, index));
						listener.notifyActivity(picked.size());//数量改变

						// With autoFinish, reaching the cap returns the result at once.
						if (LocalImageExtras.autoFinish && LocalImageExtras.selectionMode == picked.size()) {//点完后就自动结束
							listener.returnResult( picked );
						}
						
						if ( LocalImageExtras.selectionMode == 1 ) {//mode=1表示单选
							holder.pickCount.setText( "" );
						} else {
							holder.pickCount.setText( String.valueOf( picked.size() ) );
						}
						// Assigned after the add, so it equals the new count.
						img.setImageId( picked.size() );
					} else if ( holder.pickCount.getVisibility() == View.VISIBLE ) { // 已经选中了的图片，再点击则是取消操作
						// Sets the touch flag to false here; renumberPicked sets it back to true
						// 500 ms later.
						listener.setTouchBlocked( false );
						// An image's number minus one is its index in picked, because numbers are
						// kept equal to list index + 1.
						picked.remove( img.getImageId() - 1 );
						int start = 0;
						if ( LocalImageExtras.selectionMode != 1 ) {
							// Entries from the removed index onward have shifted down one. Single
							// mode has an empty label that cannot be parsed, so it takes the
							// branch below.
							int n = Integer.valueOf(holder.pickCount.getText().toString());
							start = n - 1;//从点击到取消的位置开始
						}
						else {
							start = 0;
						}
						renumberPicked( start );
						img.setImageId( -1 );//重置为未选中
						holder.pickCount.setVisibility( View.GONE );
						listener.notifyActivity( picked.size() );
					}
				}
			});
		}
	}

	// 从start开始给剩下的已选图片重新编号
	private void renumberPicked( int start ) {
		// Each remaining entry n gets number n+1 on its bean and its cell redrawn. For example,
		// removing number 2 of 4 turns the old 3 and 4 into 2 and 3; entries whose grid index is
		// -1 are skipped.
		for ( int n = start ; n < picked.size() ; n++ ) {
			if ( picked.get( n ).getPosition() != -1 ) {
				images[picked.get( n ).getPosition()].setImageId(n + 1);

				if ( showHeader ) {
					notifyItemChanged(picked.get(n).getPosition() + 1);//如果有头部的要加1
				}
				else{
					notifyItemChanged(picked.get(n).getPosition());
				}
			}
		}
		// The click runs on the main thread, so this Handler posts to the main looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.setTouchBlocked( true );
			}
		}, 500);//500毫秒后恢复
	}

	@Override
	public int getItemViewType( int position ) {
		if (position == 0 && showHeader ) {
			return Integer.MIN_VALUE;
		}
		return super.getItemViewType( position );
	}

	@Override
	public int getItemCount() {
		// One extra item for the camera tile; a null array gives zero either way.
		return showHeader ? ( images == null ? 0 : images.length + 1 ) : (images == null ? 0 : images.length);
	}

	public ImageBean[] getImages() {
		return images;
	}

	/**
	 * 添加图片
	 * @param path
	 */
	public void addImage( String path ) {
		// Copied into a list because the array cannot grow; inserting at index 0 shifts every
		// existing image up by one.
		ArrayList<ImageBean> list = new ArrayList<>();
		Collections.addAll( list, images );
		//把新图片添加到第一个
		ImageBean imageBean = new ImageBean(-1, path);
		list.add( 0,imageBean );
		images = list.toArray( new ImageBean[list.size()] );
		//所有选中了的都重新编号，因为多了一张
		for (int i = 0; i < picked.size(); i++) {
			picked.get(i).setPosition(picked.get(i).getPosition()+1);
		}
		notifyDataSetChanged();
		// The callback gets the new path after the grid is told to redraw.
		listener.addSelectedPath( path );
	}
}
