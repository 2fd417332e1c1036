/*
 * Static helpers that give Identifiable objects equality and hashing based only on their numeric
 * id, so classes can delegate equals and hashCode here.
 */
package com.garvivel.android.settings.contract;

public abstract class IdentifiableHelper implements Identifiable {
    public static boolean equalsOf(Identifiable self, Object other) {
        if (self == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Other passes only if its runtime class is self's class or a subclass of it, so the cast
        // below cannot fail.
        if (!self.getClass().isAssignableFrom(other.getClass())) {
            return false;
        }
        return self.getId() == ((Identifiable) other).getId();
    }

    public static int hashOf(Identifiable other) {
        return Long.valueOf(other.getId()).hashCode();
    }
}
