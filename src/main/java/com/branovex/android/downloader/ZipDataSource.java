/*
 * Serves one entry of a zip archive as a byte stream that starts at a requested offset and is
 * limited to a requested length. Archives are shared across instances through a static map of
 * reference-counted ZipFile holders: acquire opens a file or reuses it, and release decrements the
 * count and closes the file at zero. d resolves the URI to an archive path and entry name,
 * acquires the archive, skips to dataSpec.f and sets bytesRemaining. read then serves bytes up to
 * that limit, and close closes the stream, releases the archive and notifies listeners. Each
 * successful d must be paired with a close so every acquire gets exactly one release.
 */
package com.branovex.android.downloader;

import android.net.Uri;
import android.util.Pair;

import app.media.PlayerUtils;
import app.ui.controls.CommonUtils;
import h.g.a.b.c1.f_2;
import h.g.a.b.c1.h_2;
import h.g.a.b.c1.u;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipDataSource implements f_2 {

    /**
     * Keyed by the exact path string, so the same file reached through two different strings gets
     * two holders. acquire and release both lock on this map.
     */
    public static final Map<String, ZipFileHolder> openZipFiles = new HashMap<>();

    public static class ZipFileHolder {
        public ZipFile zipFile;
        /**
         * Counts acquire calls not yet matched by release. It starts at 1 because a holder is only
         * created inside an acquire.
         */
        public int refCount;

        public ZipFileHolder(ZipFile zipFile) {
            this.zipFile = zipFile;
            refCount = 1;
        }
    }

    /**
     * An unknown path is a no-op, and so is null, since HashMap lookups accept it. Errors from
     * closing the archive are ignored and the entry is still removed, so the next acquire opens
     * the file again.
     */
    public static void release(String zipFile) {
        synchronized (openZipFiles) {
            ZipFileHolder holder = openZipFiles.get(zipFile);
            if (holder == null) return;

            if (--holder.refCount <= 0) {
                try {
                    holder.zipFile.close();
                } catch (IOException e) {
                    // Ignore
                }
                openZipFiles.remove(zipFile);
            }
        }
    }

    /**
     * If two sources open the same path, the first call creates a holder with count 1 and the
     * second returns the same ZipFile with count 2. Two releases then close it. If new ZipFile
     * throws, nothing is stored.
     */
    public static ZipFile acquire(String zipFile) throws IOException {
        synchronized (openZipFiles) {
            ZipFileHolder holder = openZipFiles.get(zipFile);
            if (holder != null) {
                holder.refCount++;
                return holder.zipFile;
            } else {
                holder = new ZipFileHolder(new ZipFile(zipFile));
                openZipFiles.put(zipFile, holder);
                return holder.zipFile;
            }
        }
    }

    public Uri uri;
    public h_2 dataSpec;
    public InputStream inputStream;
    public boolean opened;
    public long bytesRemaining;
    public final List<u> listeners = new ArrayList<>();
    public String zipPath;

    public ZipDataSource(u listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * @param listener (nullable)
     */
    @Override
    public void c(u listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public long d(h_2 dataSpec) throws ZipDataSourceException {
        try {
            this.dataSpec = dataSpec;
            uri = dataSpec.a_4;
            // pair.first is used as the archive path and pair.second as the entry name inside it.
            Pair<String, String> pair = PlayerUtils.resolveExistingFile(uri);
            if (pair == null)
                throw new FileNotFoundException("Zip file " + uri + " not found!");

            // zipPath is set before acquire so the catch block can release it. If acquire throws,
            // no holder existed for that path, so that release does nothing.
            zipPath = pair.first;
            ZipFile zipFile = acquire(pair.first);

            ZipEntry entry = zipFile.getEntry(pair.second);
            if (entry == null)
                throw new FileNotFoundException("Entry " + pair.second + " not found in " + uri.getPath());
            inputStream = zipFile.getInputStream(entry);

            // InputStream.skip may skip fewer bytes than asked, so it is called in a loop. With f
            // = 1000, calls returning 600 and then 400 end the loop. A call that returns zero or
            // less before the target is reached fails the open.
            long skipped = 0;
            while (skipped < dataSpec.f) {
                long result = inputStream.skip(dataSpec.f - skipped);
                if (result > 0) {
                    skipped += result;
                } else if (skipped < dataSpec.f) {
                    // No bytes skipped but we still didn't reach the target offset.
                    throw new IOException("Unable to seek to position in " + uri);
                }
            }
            // A length of -1 means "to the end of the entry": a size of 5000 with f = 1000 gives
            // 4000. An offset past the end, or an unknown entry size (getSize returns -1), makes
            // the result negative and raises EOFException.
            bytesRemaining = dataSpec.g == -1 ?
                    entry.getSize() - dataSpec.f : dataSpec.g;
            if (bytesRemaining < 0)
                throw new EOFException();
        } catch (IOException e) {
            // Rolls back the partial open so a failure holds neither a stream nor an archive
            // reference. opened stays false, so no listener sees this source as opened.
            CommonUtils.closeQuietly(inputStream);
            inputStream = null;
            release(zipPath);
            zipPath = null;
            throw new ZipDataSourceException(e);
        }
        opened = true;
        for (u listener : listeners) listener.b(this, dataSpec, false);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws ZipDataSourceException {
        int read;
        // Returns -1 once the limit is reached, even if the entry holds more bytes.
        if (bytesRemaining == 0) return -1;

        try {
            // Capping at bytesRemaining keeps reads inside the requested range. The int cast
            // cannot overflow because the minimum never exceeds length.
            read = inputStream.read(buffer, offset, (int) Math.min(bytesRemaining, length));
        } catch (IOException e) {
            throw new ZipDataSourceException(e);
        }
        // A -1 from the stream is passed back unchanged. Only positive counts reduce
        // bytesRemaining and reach the listeners through g.
        if (read > 0) {
            bytesRemaining -= read;
            for (u listener : listeners)
                listener.g(this, dataSpec, false, read);
        }
        return read;

    }

    @Override
    public Uri h() {
        return uri;
    }

    @Override
    public Map<String, List<String>> e() {
        return Collections.emptyMap();
    }

    @Override
    public void close() throws ZipDataSourceException {
        uri = null;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            // release is keyed by zipPath, which is still null if d never got that far, and then
            // the release call does nothing.
            release(zipPath);
        } catch (IOException e) {
            throw new ZipDataSourceException(e);
        } finally {
            zipPath = null;
            inputStream = null;
            // Listeners get a only when d completed, so closing twice, or closing after a failed
            // open, does not notify them.
            if (opened) {
                opened = false;
                for (u listener : listeners)
                    listener.a(this, dataSpec, false);
            }
        }
        dataSpec = null;
    }

    /**
     * Wraps every I/O failure so callers of d, read and close see a single exception type.
     */
    public static class ZipDataSourceException extends IOException {

        public ZipDataSourceException(IOException cause) {
            super(cause);
        }

    }

}
