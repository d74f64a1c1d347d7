/*
 * Shows a list of image URLs as thumbnails, each with a progress bar. Each getView starts an
 * ImageLoader request and sets the bar from the loader's callbacks. A tap on a thumbnail starts
 * ImageBrowseActivity with the full URL list and the tapped position. The row view, holder and
 * listeners are bound again on every getView, so a recycled row always reflects its current
 * position.
 */
package com.lanronia.PonderApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.activity.ImageBrowseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter{
	private LayoutInflater listContainer;
	private List<String> listItems;
	private DisplayImageOptions options;
	private Context context;

	public ImageAdapter(Context context,List<String> data) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listItems = data;
		// One options object is built here and shared by all rows. Memory caching is on and disk
		// caching off. RGB_565 uses less memory per pixel than the default, and fixed drawables
		// stand in while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_photo)
		.showImageForEmptyUri(R.drawable.empty_photo)
		.showImageOnFail(R.drawable.error_photo)
		.cacheInMemory(true) //允许内存缓存
		.cacheOnDisk(false)  //不允许硬盘缓存
		.considerExifParams(true) //考虑JPEG旋转图像
		.bitmapConfig(Bitmap.Config.RGB_565) //优化内存使用
		.build();
	}

	public int getCount() {

		return listItems.size();
	}

	public String getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int id) {
		return id;
	}	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView holder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.item_img, null);
			holder = new ListItemView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		// The holder is copied to a final local so that the anonymous listeners below can capture
		// it.
		final ListItemView listItemView = holder;
		// A fixed query string is appended to every URL before loading, so the loader requests and
		// caches that modified URL rather than the bare one.
		ImageLoader.getInstance().displayImage(listItems.get(position)+"?x-oss-process=image/resize,w_65",holder.img,options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The bar is reset to 0 here because a recycled holder may still show the progress
				// of an earlier row.
				listItemView.pb.setProgress(0);
				listItemView.pb.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listItemView.pb.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listItemView.pb.setVisibility(View.GONE);
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				// The percentage is worked out in float and then rounded. For example, 512 bytes
				// of 2048 gives round(25.0) = 25.
				listItemView.pb.setProgress(Math.round(100.0f * current / total));
			}
		});
		// A new listener is set on each bind, so a recycled image view opens the position it now
		// shows.
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// This cast works only if the list given to the constructor is an ArrayList. The
				// receiving activity gets the whole list as "urls" and the tapped position as
				// "index".
				it.putStringArrayListExtra("urls", (ArrayList<String>)listItems);
				it.putExtra("index", position);
				it.setClass(context, ImageBrowseActivity.class);
				context.startActivity(it);
			}
		});
		return convertView;
	}
	
	static class ListItemView {
		public ListItemView(View view) {
			ButterKnife.bind(this,view);
		}
		@Bind (R.id.album_image)
		ImageView img;
		@Bind (R.id.pb)
		ProgressBar pb;
	}
	
}
