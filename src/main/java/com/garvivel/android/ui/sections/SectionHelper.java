package com.garvivel.android.ui.sections;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SectionHelper {

	private Map<Character, Integer> sectionPositions;
	private Object[] sectionTitles;

	/**
	 * elements must be sorted so each section is contiguous, because a key seen again later gets
	 * no second header. For example A1, A2, B1 gives [A, A1, A2, B, B1] with A at 0 and B at 3.
	 */
	public List<? extends SortableItem> insertSectionHeaders(final List<? extends SortableItem> elements) {
		final List<SortableItem> result;
		if (elements != null) {
			result = new ArrayList<SortableItem>(elements);
		} else {
			if (sectionPositions != null) {
				sectionPositions.clear();
			}
			sectionTitles = null;
			return Collections.emptyList();
		}

		int offset = 0;
		final List<Character> usedSections = new ArrayList<Character>();
		sectionPositions = new HashMap<Character, Integer>();
		for (int i = 0, count = elements.size(); i < count; i++) {
			final SortableItem app = elements.get(i);
			final Character section = getSectionKey(app);
			if (!sectionPositions.containsKey(section)) {
				// offset counts the headers already inserted, so position refers to the result
				// list.
				final int position = i + offset;
				sectionPositions.put(section, position);
				usedSections.add(section);

				final SectionHeader header = createHeader(app, getSectionTitle(app));
				// With no header the section is still recorded, but no row is added and offset
				// does not move.
				if (header != null) {
					result.add(position, header);
					offset++;
				}
			}
		}
		sectionTitles = usedSections.toArray();
		return result;
	}

	public int getSectionIndexForItem(final SortableItem item) {
		// Returns -1 until a list has been built.
		if (sectionTitles == null) {
			return -1;
		}
		final Character section = getSectionKey(item);
		for (int i = 0, count = sectionTitles.length; i < count; i++) {
			if (sectionTitles[i].equals(section)) {
				return i;
			}
		}
		Logger.error("no section found for package '%s'", item.getTitle());
		return -1;
	}

	/**
	 * defines the title of a section header
	 */
	protected String getSectionTitle(final SortableItem item) {
		final Character section = getSectionKey(item);
		return String.valueOf(section);
	}

	/**
	 * Creating a new SectionHeader object
	 * Attention: You should override this method if you intend to use positive
	 * IDs (>=0) for your list items, because a Header object can have just one
	 * hardcoded ID value (-1)
	 */
	protected SectionHeader createHeader(final SortableItem item, final String sectionTitle) {
		// Every SectionHeader has id -1.
		return new SectionHeader(sectionTitle);
	}

	/**
	 * Returns the position at which the given section starts.
	 * Returns -1 if no specific position could be found.
	 */
	public final int getPositionForSection(final int sectionIndex) {
		if (sectionTitles == null || sectionIndex < 0 || sectionIndex >= sectionTitles.length) {
			return -1;
		}

		// This is the header's position, or the first item's when no header was created.
		return sectionPositions.get(sectionTitles[sectionIndex]);
	}

	public Object[] getSections() {
		if (sectionTitles != null) {
			// A copy, so callers cannot change the stored titles.
			return Arrays.copyOf(sectionTitles, sectionTitles.length);
		} else {
			return null;
		}
	}

	protected abstract Character getSectionKey(final SortableItem app);

}
