package com.garvivel.kids.video;

/**
 * Model class to hold information for a video file accessible in the filesystem.
 */
public class VideoItem {

	private long id;
	private String title;
	private long duration;
	private boolean internal;
	private boolean selected;

	public VideoItem(long id, String title, long duration, boolean internal) {
		this.id = id;
		this.title = title;
		this.duration = duration;
		this.internal = internal;
		// Every item starts unselected; callers set the flag from the stored selection.
		this.selected = false;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * Formats the duration in the format hh:mm:ss.
	 * 
	 * @return The duration as hh:mm:ss.
	 */
	public String formatDuration() {
		// Duration is in milliseconds, and any remainder under a second is dropped. For example,
		// 3725000 ms gives 3725 s, 62 min and 1 h, so "01:02:05".
		final int sec = (int) (duration / 1000);
		final int min = sec / 60;
		final int hour = min / 60;
		return String.format("%02d:%02d:%02d", hour, min - hour * 60, sec - min * 60);
	}

	/**
	 * Which media store contains this video file: <code>true</code> for the
	 * internal media store, <code>false</code> for the external one.
	 * 
	 * @return Whether this video is stored in internal or external storage.
	 */
	public boolean isInternal() {
		return internal;
	}

	public String getTitle() {
		return title;
	}

	public long getId() {
		return id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
