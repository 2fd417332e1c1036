/*
 * Header row with a fixed title; every header reports id -1 and isHeader true, which disables it
 * in the adapter.
 */
package com.garvivel.android.ui.sections;

public class SectionHeader extends SortableItem {

	private final String title;

	protected SectionHeader(final String title) {
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public long getId() {
		return -1l;
	}

	@Override
	public boolean isHeader() {
		return true;
	}
}
