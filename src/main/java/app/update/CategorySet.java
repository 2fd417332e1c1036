/*
 * Represents a set of Category flags as an EnumBitSet, and can be built from an int bit mask such
 * as a library check result.
 */
package app.update;

import app.core.EnumBitSet;

/**
 * Convenience typing alias for category bitset. 
 */
public class CategorySet extends EnumBitSet<Category> {
    public static final CategorySet DEFAULT = new CategorySet();
    
    public CategorySet() {
        super(Category.class);
    }
    
    public CategorySet(int initialValue) {
        super(Category.class, initialValue);
    }
}
