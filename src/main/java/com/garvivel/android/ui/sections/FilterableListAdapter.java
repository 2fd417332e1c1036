package com.garvivel.android.ui.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.core.resource.ids.Layouts;

/**
 * Generic list adapters with filtering, multiple item type and head sections.
 */
public abstract class FilterableListAdapter<E extends SortableItem> extends BaseAdapter implements Filterable {

	/**
	 * Lock guarding {@link #allItems}.
	 */
	private final Object lock = new Object();

	/**
	 * Contains the list elements. Use this to perform filtering.
	 */
	private final List<E> allItems = new ArrayList<E>();

	/**
	 * Visible list of items. Can differ from allItems entirely.
	 */
	private List<? extends SortableItem> visibleItems = new ArrayList<SortableItem>();

	/**
	 * Inflater used to create the views.
	 */
	private final LayoutInflater inflater;

	/**
	 * Lazily created filter.
	 */
	private Filter filter;

	protected FilterableListAdapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
	}

	protected final LayoutInflater getInflater() {
		return inflater;
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			// Created once and reused for every query.
			filter = new ListFilter<E>(this);
		}
		return filter;
	}

	@Override
	public long getItemId(int position) {
		// An out-of-range position gives -1, the same id every SectionHeader returns.
		return position >= 0 && position < getCount() ? getItem(position).getId() : -1L;
	}

	@Override
	public int getItemViewType(int position) {
		// Must stay below getViewTypeCount, which is 2: headers are type 1 and items are type 0.
		return getItem(position).isHeader() ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Dispatches to the header view or the item view depending on the view type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortableItem item = getItem(position);
		if (getItemViewType(position) == 1) {
			return getHeaderView(item, convertView, parent);
		} else {
			// Every non-header visible item is taken to be an E.
			return getItemView((E) item, convertView, parent);
		}
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return visibleItems.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Header rows are disabled, so not every item is enabled.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position < visibleItems.size() && !visibleItems.get(position).isHeader();
	}

	/**
	 * @return all items of the adapter (no filter applied). Must not be modified.
	 */
	protected List<E> getItems() {
		// A read-only view of allItems that reflects later changes to it.
		return Collections.unmodifiableList(allItems);
	}

	@Override
	public SortableItem getItem(int position) {
		return visibleItems.get(position);
	}

	protected abstract View getItemView(E item, View convertView, ViewGroup parent);

	/**
	 * Called from filter so that it can submit its result.
	 *
	 * @param visibleElements filtered elements. if null, {@link #allItems} is displayed again.
	 */
	private void refreshVisibleItems(List<E> visibleElements) {
		// null restores the full list, as happens after an empty query.
		if (visibleElements == null) {
			this.visibleItems = buildVisibleList(allItems);
		} else {
			this.visibleItems = buildVisibleList(visibleElements);
		}
		notifyDataSetChanged();
	}

	protected Context getContext() {
		return inflater.getContext();
	}

	protected View getHeaderView(SortableItem item, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = getInflater().inflate(getHeaderLayout(item), parent, false);
			vh = new ViewHolder();
			vh.text = convertView.findViewById(android.R.id.text1);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.text.setText(item.getTitle());
		return convertView;
	}

	protected int getHeaderLayout(SortableItem item) {
		return Layouts.list_section;
	}

	public final void setItems(Collection<E> collection) {
		setItems(collection, true);
	}

	/**
	 * Update the whole content of the list. A null argument or an empty one will result
	 * in an empty list ! {@code notifyDataSetChanged()} will be called even if item is already
	 * the same.
	 *
	 * @param collection    to display. Can be null.
	 * @param reorderResult set false if you're sure of ur order
	 */
	public final void setItems(Collection<E> collection, boolean reorderResult) {
		// Only the copy into allItems is locked. The filter snapshots under the same lock, so it
		// never sees a half-filled list.
		synchronized (lock) {
			allItems.clear();
			if (collection != null) {
				allItems.addAll(collection);
				if (reorderResult) {
					// Uses SortableItem order: section first, then title.
					Collections.sort(allItems);
				}
			}
		}

		// Rebuilds the view from the full list and drops any filter result. An empty list skips
		// buildVisibleList.
		if (!allItems.isEmpty()) {
			this.visibleItems = buildVisibleList(allItems);
		} else {
			this.visibleItems = Collections.emptyList();
		}
		notifyDataSetChanged();
	}

	/**
	 * prefixLc must already be lowercase. Matches the start of the title or of any space-separated
	 * word, so "ma" matches "Road Map".
	 */
	protected boolean matchesPrefix(E item, String prefixLc) {
		String title = item.getTitle().toString().toLowerCase(Locale.getDefault());
		if (title.startsWith(prefixLc)) {
			return true;
		}
		if (title.indexOf(' ') >= 0) {
			String[] subWords = title.split(" ");
			for (String s : subWords) {
				if (s.startsWith(prefixLc)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A hook for inserting extra rows; by default elements are shown as they are.
	 */
	protected List<? extends SortableItem> buildVisibleList(List<? extends SortableItem> elements) {
		return elements;
	}

	public static final class ViewHolder {

		private TextView text;
	}

	private static class ListFilter<E extends SortableItem> extends BaseListFilter<E> {

		private ListFilter(FilterableListAdapter<E> adapter) {
			super(adapter);
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults result = new FilterResults();
			if (prefix != null && prefix.length() != 0) {
				// Works on a copy, so allItems is never changed by filtering.
				List<E> filterElements = snapshotItems();
				final String prefixLC = prefix.toString().toLowerCase(Locale.getDefault());
				int count = filterElements.size();
				// Walks backwards so a removal does not shift indices still to be visited.
				for (int i = count - 1; i >= 0; i--) {
					if (!matches(filterElements.get(i), prefixLC)) {
						filterElements.remove(i);
					}
				}
				result.count = filterElements.size();
				result.values = filterElements;
			} else {
				// Null values tell refreshVisibleItems to show every item again.
				result.count = 0;
				result.values = null;
			}

			return result;
		}
	}

	/**
	 * Subclass providing a generic impl of filter
	 */
	protected abstract static class BaseListFilter<E extends SortableItem> extends Filter {

		private final FilterableListAdapter<E> adapter;

		protected BaseListFilter(FilterableListAdapter<E> adapter) {
			this.adapter = adapter;
		}

		protected List<E> snapshotItems() {
			synchronized (adapter.lock) {
				return new LinkedList<E>(adapter.allItems);
			}
		}

		/**
		 * Replaces the visible list with the filter result.
		 */
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// noinspection unchecked
			adapter.refreshVisibleItems((List<E>) results.values);
		}

		protected boolean matches(E e, String prefixLC) {
			return adapter.matchesPrefix(e, prefixLC);
		}
	}
}
