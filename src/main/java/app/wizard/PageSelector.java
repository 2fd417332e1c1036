package app.wizard;

import app.monitor.PreferenceStore;

/**
 * Chooses the pages of a wizard, one after the other, from the state that the steps so far stored.
 */
public interface PageSelector<F extends WizardFragment> {
    /** The page after current (null: the first page), or null when the wizard is done. */
    F nextPage(F current, PreferenceStore stateStore);
}
