/*
 * RecyclerView adapter that lists photo albums. Each row shows a cover thumbnail, the album name
 * and its image count. Tapping a row opens LocalImagePickerActivity for that album, passing the
 * album, its title, its row position and the current selection list. It is started for a result
 * from the hosting activity with LocalImageExtras.requestCodePick. Cover paths arrive separately
 * through setCoverPaths, which redraws every row; a row whose index has no cover path yet skips
 * image loading.
 */
package com.telnofen.questionlibray.ask.localimage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.localimage.activities.LocalImagePickerActivity;
import com.telnofen.questionlibray.ask.localimage.bean.Album;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.common.util.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

	private List<Album> albums;
	/**
	 * Matched to albums by index, so cover i belongs to album i; it starts empty, so no cover
	 * loads until setCoverPaths runs.
	 */
	private List<String> coverPaths = new ArrayList<>();
	/**
	 * Held by reference and handed unchanged to every picker launch.
	 */
	private ArrayList<String> selected;
	
	public AlbumAdapter(List<Album> al, ArrayList<String> selected ) {
		albums = al;
		this.selected = selected;
	}

	@Override
	public AlbumViewHolder onCreateViewHolder( ViewGroup p, int viewType ) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		View layout = LayoutInflater.from( p.getContext() ).inflate(ResourceIds.Layout2.ask_localimage_album_item, p, false);
		return new AlbumViewHolder( layout );
	}

	public void onBindViewHolder( final AlbumViewHolder holder, final int position ) {
		// A cover loads only when the list reaches this index; for example, with 3 cover paths,
		// position 5 skips loading.
		if ( coverPaths != null && coverPaths.size() > position )
		ImageLoader2.loadImage(holder.cover.getContext()
				, holder.cover
				, new File(coverPaths.get(position))
				, ResourceIds.DrawableIds.ask_loadimage);
		// The album travels on the tag so the click listener can read it back from the clicked
		// view.
		holder.area.setTag( albums.get( position ) );
		final Album album = (Album) holder.area.getTag();
		holder.name.setText( albums.get( position ).name );
		holder.count.setText( String.valueOf( album.count ) + "  张" );
		holder.area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				Album a = (Album) v.getTag();
				// position is captured at bind time, so the title and position extras refer to the
				// row as it was when bound.
				Intent i = new Intent(holder.area.getContext(), LocalImagePickerActivity.class);
				i.putExtra( "album", a );
				i.putExtra( "album_title", albums.get( position ).name );
				i.putExtra( "position", position );
				i.putStringArrayListExtra( LocalImageExtras.selectedPathsKey, selected );
				((Activity) holder.area.getContext()).startActivityForResult( i, LocalImageExtras.requestCodePick );
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null album list shows an empty list rather than failing.
		return albums == null ? 0 : albums.size();
	}

	public static class AlbumViewHolder extends RecyclerView.ViewHolder {

		private RelativeLayout area;
		private ImageView cover;
		private TextView count;
		private TextView name;
		
		public AlbumViewHolder( View itemView ) {
			super( itemView );
			cover = (ImageView)itemView.findViewById( ResourceIds.Id.si_img_album );
			name = (TextView)itemView.findViewById( ResourceIds.Id.tv_txt_album );
			count = (TextView)itemView.findViewById( ResourceIds.Id.tv_txt_album_count );
			area = (RelativeLayout)itemView.findViewById( ResourceIds.Id.rl_area_album );
		}


	}

	public ArrayList<String> getSelected() {
		return selected;
	}

	/**
	 * No redraw is needed, because the list is read only when a row is tapped, so a new list
	 * applies from the next tap.
	 */
	public void setSelected( ArrayList<String> selected ) {
		this.selected = selected;
	}

	public List<Album> getAlbums() {
		return albums;
	}

	public List<String> getCoverPaths() {
		return coverPaths;
	}

	/**
	 * Every row is rebound, so covers appear for all rows whose index now has a path.
	 */
	public void setCoverPaths(List<String> coverPaths) {
		this.coverPaths = coverPaths;
		notifyDataSetChanged();
	}
}
