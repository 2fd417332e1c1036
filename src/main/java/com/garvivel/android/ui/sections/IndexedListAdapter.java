/*
 * Adds fast-scroll section indexing to the filterable adapter by passing every visible list
 * through a SectionHelper, which inserts header rows and records where each section starts. The
 * section queries read the helper's state from the latest buildVisibleList call, so they follow
 * the current filter.
 */
package com.garvivel.android.ui.sections;

import android.content.Context;
import android.widget.SectionIndexer;

import java.util.List;

/**
 * use this class if we need to easily implement a section based list
 */
public abstract class IndexedListAdapter<E extends SortableItem> extends FilterableListAdapter<E> implements
		SectionIndexer {

	private final SectionHelper sectionHelper;

	protected IndexedListAdapter(final Context context) {
		// Defaults to grouping by each title's initial letter.
		this(context, new InitialLetterSections());
	}

	protected IndexedListAdapter(final Context context, final SectionHelper sectionHelper) {
		super(context);
		this.sectionHelper = sectionHelper;
	}

	@Override
	protected List<? extends SortableItem> buildVisibleList(List<? extends SortableItem> elements) {
		return sectionHelper.insertSectionHeaders(elements);
	}

	@Override
	public Object[] getSections() {
		return sectionHelper.getSections();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return sectionHelper.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		// The position counts header rows too, since it indexes the visible list.
		SortableItem item = getItem(position);
		return sectionHelper.getSectionIndexForItem(item);
	}

}
