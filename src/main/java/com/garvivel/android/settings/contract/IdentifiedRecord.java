/*
 * URL rule record that carries a fixed numeric id. Equality and hashing go through
 * IdentifiableHelper, so they depend on that id alone and ignore the inherited pattern and allowed
 * flag.
 */
package com.garvivel.android.settings.contract;

import app.update.UrlRule;

public class IdentifiedRecord extends UrlRule implements Identifiable {
    private final long id;

    public IdentifiedRecord() {
        // The no-argument form gives id 0.
        this(0);
    }

    public IdentifiedRecord(long id) {
        this.id = id;
    }

    public IdentifiedRecord(long id, UrlRule.UrlPattern pattern, boolean allowed) {
        // The pattern and allowed flag go to the parent rule, and the id is kept here.
        super(pattern, allowed);
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    // Equals & Hash
    @Override
    public boolean equals(Object obj) {
        return IdentifiableHelper.equalsOf(this, obj);
    }

    @Override
    public int hashCode() {
        return IdentifiableHelper.hashOf(this);
    }

}
