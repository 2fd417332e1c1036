/*
 * Trims the cache to size and, when the journal needs it, rebuilds the journal, all while holding
 * the journal's lock; once the journal's writer is null it does nothing.
 */
package app.cache;

import java.io.IOException;
import java.util.concurrent.Callable;

class JournalCleanupTask implements Callable<Void> {

    final DiskLruCache journal;

    JournalCleanupTask(DiskLruCache journal) {
        this.journal = journal;
    }

    @Override
    public Void call() throws IOException {
        synchronized (journal) {
            if (journal.journalWriter == null) {
                return null; // Closed.
            }

            journal.trimToSize();
            if (journal.journalRebuildRequired()) {
                journal.rebuildJournal();
                // The rebuilt journal holds no redundant entries, so the count starts again from
                // zero.
                journal.redundantOpCount = 0;
            }
        }
        return null;
    }
}
