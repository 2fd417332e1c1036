/*
 * Lets a parent pick, in a checkable list, which device videos are allowed. Once storage
 * permission is granted, loadVideos starts a VideoQueryTask that reads the internal and external
 * media stores in the background, merges them, sorts them by title and marks the entries already
 * in the VideoDao store. It then hands the list to VideoFragmentAdapter. Each tap and each
 * select-all or select-none menu item updates both the item's selected flag and the store, so the
 * rows and the stored selection stay in step. A thumbnail loader kept in a retained fragment is
 * shared with the adapter.
 */
package com.garvivel.kids.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.permission.PermissionUtil;
import image.loader.ThumbnailLoader;

import com.garvivel.android.ui.RetainFragment;
import com.garvivel.android.ui.TintUtils;
import com.garvivel.kids.Color2;
import com.garvivel.kids.DrawableResources;
import com.garvivel.kids.KidsApplication;
import com.garvivel.kids.LayoutIds;
import com.garvivel.kids.OtherIds;
import com.garvivel.kids.ResourceIds;
import com.garvivel.kids.StringResources;
import com.garvivel.kids.ViewIds;
import com.garvivel.kids.data.provider.schema.VideoDao;
import com.garvivel.kids.settings.list.ProgressListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class VideoFragment extends ProgressListFragment {

	/**
	 * Holds the chosen videos and persists them. It is created in onCreate, read by the background
	 * task and written by every selection change.
	 */
	private VideoDao store;
	private ThumbnailLoader imageLoader;
	/**
	 * The query task that is currently running, if any. It is cancelled before a new one starts
	 * and on pause, so an old result never replaces a newer adapter.
	 */
	private VideoQueryTask loadTask;

	private void loadVideos() {
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Toggles the row's checkbox by hand, then writes that state to the item and to the store.
		// A row without a checkbox is ignored.
		getListView().setOnItemClickListener((parent, view, position, id) -> {
			VideoItem video = (VideoItem) getListAdapter().getItem(position);
			CheckBox check = (CheckBox) view.findViewById(ViewIds.check);
			if (check != null) {
				check.setChecked(!check.isChecked());
				video.setSelected(check.isChecked());
				if (check.isChecked()) {
					store.insertVideo(video);
				} else {
					store.deleteVideo(video);
				}
				// Every selection change sets the application's premium flag. VideoListActivity
				// clears it again when the settings screen returns.
				KidsApplication.getInstance().setPremium(true);
			}
		});

		// Cancelling the running task keeps its onPostExecute from replacing the adapter.
		if (loadTask != null) {
			loadTask.cancelLoading();
		}
		loadTask = new VideoQueryTask(this);
		loadTask.execute();
	}

	private void selectAll() {
		// Collects every adapter item and marks each one selected. The stored selection is then
		// cleared and refilled with this full list.
		List<VideoItem> videos = new ArrayList<>();
		for (int i = 0; i < getListAdapter().getCount(); i++) {
			videos.add((VideoItem) getListAdapter().getItem(i));
			videos.get(i).setSelected(true);
		}
		store.deleteAll();
		store.insertVideos(videos);
		// Setting the same adapter again makes the list rebuild its rows, so the checkboxes show
		// the new selected flags.
		setListAdapter(getListAdapter());
		KidsApplication.getInstance().setPremium(true);
	}

	private void selectNone() {
		for (int i = 0; i < getListAdapter().getCount(); i++) {
			VideoItem item = (VideoItem) getListAdapter().getItem(i);
			item.setSelected(false);
		}
		store.deleteAll();
		setListAdapter(getListAdapter());
		KidsApplication.getInstance().setPremium(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops a query whose result would arrive after the fragment left the screen. onResume
		// starts a fresh query.
		if (loadTask != null) {
			loadTask.cancelLoading();
			loadTask = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when READ_EXTERNAL_STORAGE is already granted. Before the grant, the
		// permission result handler starts the load instead.
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			loadVideos();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		store = new VideoDao(getActivity());

		// The retained fragment under this tag survives re-creation, so one thumbnail loader is
		// kept. A new loader is made only when none was stored.
		RetainFragment retain = RetainFragment.obtain(getFragmentManager(), "VideoRetainFragment");
		imageLoader = retain.loader;
		if (imageLoader == null) {
			imageLoader = new ThumbnailLoader(getActivity(), 1);
			retain.loader = imageLoader;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(OtherIds.chooser, menu);
		TintUtils.tintMenuIcon(getActivity(), menu, ViewIds.menu_all, Color2.menu_icon_color);
		TintUtils.tintMenuIcon(getActivity(), menu, ViewIds.menu_none, Color2.menu_icon_color);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		setListShown(false);
		setEmptyViewContent(DrawableResources.ic_novideo,
				StringResources.settings_video_list_empty_title,
				StringResources.settings_video_list_empty_message);
		// Request code 1 ties this request to onRequestPermissionsResult. The rationale string is
		// passed alongside the permission it explains.
		PermissionUtil.requestPermissions(getActivity(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, new String[] { getResources().getString(StringResources.external_storage_rationnale) }, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    // A denial, or an empty result array (as when the request is interrupted), closes the host
	    // activity, because the list cannot be filled without storage access.
	    if (requestCode == 1) {
	        // Storage permission request.
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            loadVideos();
	        } else {
	        	getActivity().finish();
	        }
	    }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == ViewIds.menu_all) {
			selectAll();
		} else if (id == ViewIds.menu_none) {
			selectNone();
		}
		// The item is handled above, yet it is still passed to the superclass, whose return value
		// decides whether it counts as consumed.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Static, so it reaches the fragment only through its own field. The application context is
	 * captured in the constructor and used for the content resolver and the adapter.
	 */
	private static class VideoQueryTask extends AsyncTask<Void, Integer, List<VideoItem>> {

		private VideoFragment fragment;
		private Context context;
		private Cursor externalCursor;
		private Cursor internalCursor;

		private VideoQueryTask(VideoFragment fragment) {
			this.fragment = fragment;
			this.context = fragment.getActivity().getApplicationContext();
		}

		@Override
		protected List<VideoItem> doInBackground(Void... params) {
			// The column order fixes the indexes read below: 0 is the id, 1 is the title and 2 is
			// the duration in milliseconds.
			String[] INITIAL_PROJECTION = { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION };

			internalCursor = context.getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, INITIAL_PROJECTION, null, null, null);
			externalCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, INITIAL_PROJECTION, null, null, null);

			List<VideoItem> videos = new ArrayList<VideoItem>();
			try {
				// Internal videos are added first and flagged internal, so when titles clash the
				// internal copy is the one kept.
				if (internalCursor != null) {
					while (internalCursor.moveToNext()) {
						videos.add(new VideoItem(internalCursor.getLong(0), internalCursor.getString(1), internalCursor.getLong(2), true));
					}
				}
				if (externalCursor != null) {
					while (externalCursor.moveToNext()) {
						boolean existsInternal = false;
						// Each external title is compared against every item gathered so far,
						// internal and external alike, so a later video whose title already
						// appears is skipped. For example, two external files both titled "Party"
						// give one entry.
						for (VideoItem item : videos) {
							if (externalCursor.getString(1).equals(item.getTitle())) {
								existsInternal = true;
								break;
							}
						}
						if (!existsInternal) {
							videos.add(new VideoItem(externalCursor.getLong(0), externalCursor.getString(1), externalCursor.getLong(2), false));
						}
					}
				}
			} finally {
				// Both cursors are closed even if reading throws, before the sort and the store
				// lookup below.
				if (externalCursor != null)
					externalCursor.close();
				if (internalCursor != null)
					internalCursor.close();
			}
			// Sort by title.
			Collections.sort(videos, (a, b) -> a.getTitle().compareTo(b.getTitle()));
			// Check which ones have been selected from the content provider.
			final Set<Long> selected = fragment.store.getVideoIds();
			// A video is marked selected when its media-store id is in the stored set. Items from
			// both stores are checked against that one set.
			for (VideoItem item : videos) {
				item.setSelected(selected.contains(item.getId()));
			}
			return videos;
		}

		@Override
		protected void onPostExecute(List<VideoItem> result) {
			// Runs on the main thread only when the task was not cancelled. It replaces any
			// previous adapter and swaps the progress view for the list.
			fragment.setListAdapter(new VideoFragmentAdapter(context, result, fragment.imageLoader));
			fragment.setListShown(true);
		}

		public void cancelLoading() {
			// The cursors are closed by the background thread when it finishes with them.
			// Cancelling with true also keeps onPostExecute from running.
			super.cancel(true);
		}
	};

	/**
	 * Adapter that displays the list of videos.
	 */
	public static class VideoFragmentAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<VideoItem> videos;
		private ThumbnailLoader imageLoader;

		public VideoFragmentAdapter(Context context, List<VideoItem> videos, ThumbnailLoader imageLoader) {
			this.videos = videos;
			this.imageLoader = imageLoader;

			// Inflating through a themed wrapper makes the rows use the AppKids_NoActionBar theme,
			// whatever theme the given context has.
			Context contextThemeWrapper = new ContextThemeWrapper(context, ResourceIds.AppKids_NoActionBar);
			LayoutInflater localInflater = LayoutInflater.from(context);
			this.inflater = localInflater.cloneInContext(contextThemeWrapper);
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
			// Row ids are positions, not media ids. The click listener reads the item itself.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VideoViewHolder holder;

			// A new row gets a holder that caches its child views. Recycled rows reuse that
			// holder, so the view lookups run once per row view.
			if (convertView == null) {
				convertView = this.inflater.inflate(LayoutIds.settings_video_list_item, parent, false);
				holder = new VideoViewHolder();
				holder.thumbnail = (ImageView) convertView.findViewById(ViewIds.preview);
				holder.title = (TextView) convertView.findViewById(ViewIds.title);
				holder.duration = (TextView) convertView.findViewById(ViewIds.duration);
				holder.check = (CheckBox) convertView.findViewById(ViewIds.check);
				convertView.setTag(holder);
			} else {
				holder = (VideoViewHolder) convertView.getTag();
			}
			VideoItem video = (VideoItem) this.getItem(position);
			holder.title.setText(video.getTitle());
			holder.duration.setText(video.formatDuration());
			// The checkbox state is taken from the item every time a row is bound, so a recycled
			// row never keeps the previous video's tick.
			holder.check.setChecked(video.isSelected());
			// The thumbnail is requested by media-store id, and the shared loader fills the image
			// view.
			imageLoader.display(video.getId(), 0, holder.thumbnail);
			return convertView;
		}

		private static class VideoViewHolder {
			ImageView thumbnail;
			TextView title;
			TextView duration;
			CheckBox check;
		}
	}
}
