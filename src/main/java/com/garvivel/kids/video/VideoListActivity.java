/*
 * Shows the kid a grid of the videos a parent has allowed and plays the one tapped. VideoLoadTask
 * reads the allowed list from VideoDao, drops entries that neither media store still knows, and
 * sorts the rest by title. It then installs VideoListAdapter together with a click handler that
 * resolves the file path and starts the player. The task runs again after returning from settings
 * and after storage permission is granted, with the progress view shown during each load. A
 * thumbnail loader kept in a retained fragment survives activity re-creation.
 */
package com.garvivel.kids.video;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jess.ui.TwoWayGridView;
import com.garvivel.android.ui.RetainFragment;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.QuitAwareActivity;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.schema.VideoDao;
import com.garvivel.kids.settings.SettingsActivity;

import image.loader.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Show a list of videos that are allowed to be seen by the kid. The allowed
 * videos are read from the video store; entries that are no longer found in
 * the internal or external media store are removed from it.
 */
public class VideoListActivity extends QuitAwareActivity {

	private VideoDao videoDao;

	private TwoWayGridView gridView;
	private View contentView;
	private View progressView;
	private ThumbnailLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.app_video);

		contentView = findViewById(ViewIds.listContainer);
		progressView = findViewById(android.R.id.progress);
		// The progress view stays up until the first load finishes.
		setContentShown(false);

		videoDao = new VideoDao(this);

		// Restore retained fragment
		RetainFragment retainFragment = RetainFragment.obtain(getSupportFragmentManager());
		// Reuses the thumbnail loader stored in the retained fragment. Only when none is stored is
		// a new loader created and stored.
		imageLoader = retainFragment.loader;
		if (imageLoader == null) {
			imageLoader = new ThumbnailLoader(this, 1);
			retainFragment.loader = imageLoader;
		}

		gridView = (TwoWayGridView) findViewById(android.R.id.list);
		gridView.setEmptyView(findViewById(android.R.id.empty));
		gridView.setSelector(android.R.color.transparent);
		((Button) findViewById(android.R.id.button1)).setOnClickListener(v -> {
			// Sets the shared trial flag and opens settings on the video panel. Request code 0
			// identifies the return in onActivityResult.
			KidsApplication.getInstance().setTrial(true);
			Intent intent = SettingsActivity.createIntent(VideoListActivity.this);
			intent.putExtra("panel.id", ViewIds.btn_video);
			startActivityForResult(intent, 0);
		});

		new VideoLoadTask(this, gridView).execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from settings, whatever the result code, clears both shared flags and
		// reloads, so changes to the allowed list show up.
		if (requestCode == 0) {
			KidsApplication.getInstance().setTrial(false);
			KidsApplication.getInstance().setPremium(false);
			setContentShown(false);
			new VideoLoadTask(this, gridView).execute();
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 0 matches the request made by VideoLoadTask. Only a grant reloads; after a
		// denial the empty list stays on screen.
		if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setContentShown(false);
			new VideoLoadTask(this, gridView).execute();
		}
	}

	private void setContentShown(boolean shown) {
		if (shown) {
			progressView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		} else {
			progressView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * Not static, so it uses the enclosing activity's videoDao, imageLoader, setContentShown and
	 * getPackageName.
	 */
	private class VideoLoadTask extends AsyncTask<Void, Integer, List<VideoItem>> {

		private Activity activity;
		private TwoWayGridView gridView;

		private VideoLoadTask(Activity activity, TwoWayGridView gridView) {
			this.activity = activity;
			this.gridView = gridView;
		}

		@Override
		protected List<VideoItem> doInBackground(Void... params) {
			// Without storage permission the task asks for it and returns an empty list. A grant
			// then starts a new load from onRequestPermissionsResult.
			if (androidx.core.content.ContextCompat.checkSelfPermission(this.activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this.activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 0);
				return Collections.emptyList();
			}
			final ContentResolver resolver = this.activity.getContentResolver();
			List<VideoItem> result = videoDao.getVideos();
			List<VideoItem> toRemove = new ArrayList<VideoItem>();
			// Each allowed entry is looked up by id in both media stores, which makes two queries
			// per video.
			for (VideoItem item : result) {
				Cursor internalCursor = resolver.query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, null, "_id=?",
						new String[] { Long.toString(item.getId()) }, null);
				Cursor externalCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_id=?",
						new String[] { Long.toString(item.getId()) }, null);
				try {
					// An entry is removed only when both queries return a cursor and both cursors
					// are empty. A null cursor from either store keeps the entry.
					if (internalCursor != null && internalCursor.getCount() < 1) {
						if (externalCursor != null && externalCursor.getCount() < 1) {
							toRemove.add(item);
						}
					}
				} finally {
					if (internalCursor != null)
						internalCursor.close();
					if (externalCursor != null)
						externalCursor.close();
				}
			}
			// Stale entries are removed from the store and from the returned list together, so the
			// grid matches what is stored.
			if (!toRemove.isEmpty()) {
				videoDao.deleteVideos(toRemove);
				result.removeAll(toRemove);
			}

			Collections.sort(result, (a, b) -> a.getTitle().compareTo(b.getTitle()));
			return result;
		}

		@Override
		protected void onPostExecute(List<VideoItem> result) {
			setContentShown(true);
			gridView.setAdapter(new VideoListAdapter(this.activity, result, imageLoader));
			gridView.setOnItemClickListener((parent, view, position, id) -> {
				// Look up the file path of the video by its id in the media
				// store that holds it.
				Uri videoStore = null;
				String path = null;
				VideoItem video = (VideoItem) parent.getItemAtPosition(position);
				// The item's internal flag decides which media store is queried for the file path.
				if (video.isInternal()) {
					videoStore = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
				} else {
					videoStore = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				}
				final ContentResolver resolver = activity.getContentResolver();
				Cursor cursor = resolver.query(videoStore, new String[] { MediaStore.Video.Media.DATA }, "_id=?", new String[] { Long.toString(video.getId()) }, null);
				try {
					if (cursor != null && cursor.moveToFirst()) {
						final String escapedPath = cursor.getString(0);
						// Splits the stored path on the separator and URI-encodes each segment, so
						// spaces become escapes. For example, /sdcard/My Clip.mp4 gives
						// /sdcard/My%20Clip.mp4. Index 0 holds what precedes the leading slash and
						// is skipped.
						String[] elements = escapedPath.split(File.separator);
						StringBuilder bld = new StringBuilder();
						// start with one to avoid adding a front slash.
						for (int i = 1; i < elements.length; i++) {
							bld.append(File.separator).append(Uri.encode(elements[i]));
						}
						path = bld.toString();
					}
				} finally {
					if (cursor != null)
						cursor.close();
				}
				// The encoded path is sent as a file URI to this app's own player action.
				// setPackage limits delivery to components of this package.
				Intent video_intent = new Intent("com.garvivel.video.PLAY");
				video_intent.setPackage(getPackageName());
				video_intent.putExtra("video", "file://" + path);
				this.activity.startActivity(video_intent);
			});
		}
	};

	private static class VideoListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<VideoItem> videos;
		private ThumbnailLoader imageLoader;

		private VideoListAdapter(Context context, List<VideoItem> videos, ThumbnailLoader imageLoader) {
			this.inflater = LayoutInflater.from(context);
			this.videos = videos;
			this.imageLoader = imageLoader;
		}

		@Override
		public int getCount() {
			return this.videos.size();
		}

		@Override
		public Object getItem(int position) {
			return this.videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions. The click handler reads the item through getItemAtPosition
			// instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell gets a holder that caches its views, and recycled cells reuse it. Every
			// bind then sets the title, the duration and the thumbnail again.
			if (convertView == null) {
				convertView = this.inflater.inflate(LayoutIds.app_video_list_item, parent, false);
				holder = new ViewHolder();
				holder.thumbnail = (ImageView) convertView.findViewById(ViewIds.image);
				holder.title = (TextView) convertView.findViewById(android.R.id.title);
				holder.duration = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			VideoItem video = (VideoItem) this.getItem(position);
			holder.title.setText(video.getTitle());
			holder.duration.setText(video.formatDuration());
			imageLoader.display(video.getId(), 0, holder.thumbnail);
			return convertView;
		}

		private static class ViewHolder {
			private ImageView thumbnail;
			private TextView title;
			private TextView duration;
		}
	}
}
