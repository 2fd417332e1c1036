/*
 * Opens an XolList over a file in the app's files directory and builds an XolUpdater for a list.
 * On first use, a bundled asset with the same name is copied first to a .tmp file and then renamed
 * into place, so a failed copy leaves nothing under the final name.
 */
package net.garvivel.xol;

import android.content.Context;

import app.core.IoUtils;
import app.update.XolList;
import app.update.XolUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class XOLoader {
    public static XolList open(Context context, String file, XolList.ListType listType) throws IOException {
        final File path = new File( context.getFilesDir(), file );
        if( !path.exists() ){
            // first use: copy the bundled asset into the app's files directory
            final File tmp = new File( context.getFilesDir(), file + ".tmp" );
            // The stream opens with append set to false, so a .tmp file left by an earlier failed
            // run is overwritten rather than extended.
            try (final FileOutputStream fos = new FileOutputStream(tmp, false)) {
                IoUtils.copy(context.getAssets().open(file), fos, true);
            } catch (IOException e) {
                tmp.delete();
                throw e;
            }
            // If the rename fails, the temp file is deleted and the error is raised. The next call
            // then retries the copy, because path still does not exist.
            if( !tmp.renameTo(path) ){
                tmp.delete();
                throw new IOException("Could not move " + tmp + " to " + path);
            }
        }
        return new XolList(path, listType, new XOFileBackend());
    }

    public static XolUpdater createUpdater(XolList list) {
        return new XolUpdater(list, new XOUpdaterBackend());
    }
}
