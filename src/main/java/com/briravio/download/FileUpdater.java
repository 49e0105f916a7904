/*
 * Brings a local installation at filePath up to date from files listed in remote manifests,
 * staging downloads in a sibling "majtemp" directory. execute drives the sequence: it reads the
 * installed manifests, downloads and parses the remote ones, and compares both into created,
 * deleted and modified lists. It then downloads the changed files into the staging directory,
 * recording each finished file so an interrupted run can resume, and either renames the whole
 * staging directory into place or copies the changed files over the existing tree. The controller
 * is polled throughout; paused or buffering ends the run with status 1 or 2, while -1 means
 * failure, 3 nothing to change and 0 success.
 */
package com.briravio.download;

import com.briravio.control.Controller;
import com.briravio.filemanifest.ManifestEntry;
import com.briravio.filemanifest.ManifestParser;
import com.briravio.filemanifest.ManifestSource;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FileUpdater {
    protected String fileName;
    protected String filePath;
    /**
     * After the main constructor this always ends in ".CRC".
     */
    protected String crcFileName;
    /**
     * Staging directory placed next to filePath, not inside it; replaceTargetFile renames it to
     * filePath when there is no existing installation.
     */
    protected String tempDir;
    /**
     * One "name,crc,size" line per file already downloaded into tempDir; planChanges reads it back
     * to skip those files on a later run.
     */
    protected String tempCrcFile;
    protected String sourceUrl;
    /**
     * 32 KiB copy buffer allocated on the first writeStream call and reused, so one instance must
     * not copy on two threads at once.
     */
    private byte[] buffer;
    protected Controller controller;
    /**
     * Created lazily by createPlan from execute or hasPendingFiles; it supplies the main manifest
     * source, the checksum file and optional part sources.
     */
    protected DownloadEntry plan;
    /**
     * Set to true by openConnection only on connection or socket errors, and back to false at the
     * start of every connection attempt.
     */
    protected boolean offline;

    /**
     * Leaves every field unset, so a subclass must assign at least filePath, tempDir, controller
     * and sourceUrl before execute.
     */
    protected FileUpdater() {
    }

    public FileUpdater(String url, String filePath, String fileName, String crcFileName, Controller controller) {
        this(url, filePath, fileName, crcFileName, controller, true);
    }

    protected FileUpdater(String url, String filePath, String fileName, String crcFileName, Controller controller, boolean fullInit) {
        this.filePath = filePath;
        this.sourceUrl = url;
        // A URL that ends with fileName without a slash before it gets the slash inserted, so
        // "pkgdata" with fileName "data" becomes "pkg/data"; URLs ending in "/data" or not ending
        // in the name are kept.
        if (!this.sourceUrl.endsWith("/" + fileName) && this.sourceUrl.endsWith(fileName)) {
            this.sourceUrl = this.sourceUrl.substring(0, this.sourceUrl.length() - fileName.length());
            this.sourceUrl = this.sourceUrl + "/" + fileName;
        }

        this.fileName = fileName;
        // A null checksum name falls back to fileName plus ".CRC"; a name already ending in ".CRC"
        // is kept, otherwise the suffix is appended.
        if (crcFileName != null) {
            if (crcFileName.endsWith(".CRC")) {
                this.crcFileName = crcFileName;
            } else {
                this.crcFileName = crcFileName + ".CRC";
            }
        } else {
            this.crcFileName = this.fileName + ".CRC";
        }

        this.controller = controller;
        // For filePath "base/app" this gives tempDir "base/majtemp" and tempCrcFile
        // "base/majtemp/majtemp.CRC".
        this.tempDir = new File(this.filePath).getParent() + File.separator + "majtemp";
        this.tempCrcFile = this.tempDir + File.separator + "majtemp" + ".CRC";
        this.offline = false;
    }

    private String replaceSubstring(String str, String target, String replacement) {
        // Replaces every occurrence by recursing on the text after each match, so "a b c" with " "
        // and "%20" gives "a%20b%20c"; the target must not be empty, or the recursion never
        // shrinks the string.
        int idx = str.indexOf(target);
        return idx != -1 ? str.substring(0, idx) + replacement + this.replaceSubstring(str.substring(idx + target.length()), target, replacement) : str;
    }

    protected String tempPath(String fileName) {
        // The "temp" prefix is joined to the name without a separator, so tempPath("list") is
        // tempDir/templist.
        return this.tempDir + File.separator + "temp" + fileName;
    }

    protected String tempPathUnderTarget(String fileName) {
        // Same "temp" naming under filePath, which is where staged files sit after
        // replaceTargetFile renames tempDir to filePath.
        return this.filePath + File.separator + "temp" + fileName;
    }

    private void writeEntry(ManifestEntry entry, boolean append) {
        try {
            // Appends one record per call; a write error is ignored, and the missing record only
            // makes planChanges download that file again next time.
            BufferedWriter writer = new BufferedWriter(new FileWriter(this.tempCrcFile, append));
            writer.write(entry.name + "," + entry.crc + "," + entry.size + System.getProperty("line.separator"));
            writer.close();
        } catch (IOException e) {
        }
    }

    private String entryPath(String baseDir, String name) {
        try {
            // Both paths are canonicalised so that ".." segments or links in name cannot reach
            // outside baseDir; the trailing separator stops "dir" from matching a sibling such as
            // "dir2".
            String base = new File(baseDir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }

            String target = new File(baseDir + File.separator + name).getCanonicalPath();
            // The non-canonical joined path is returned; a name that resolves to baseDir itself or
            // outside it yields null, which every caller treats as failure.
            return target.startsWith(base) ? baseDir + File.separator + name : null;
        } catch (IOException e) {
            return null;
        }
    }

    private void deleteAndCollectParent(String filePath, Set dirCollector) {
        File file = new File(filePath);
        // The delete result is not checked; the parent is collected either way for the
        // empty-directory sweep.
        file.delete();
        dirCollector.add(file.getParent());
    }

    private void saveCrcEntries(Map crcMap) {
        try {
            // Rewrites the whole record file from the map, replacing the previous contents rather
            // than appending.
            BufferedWriter writer = new BufferedWriter(new FileWriter(this.tempCrcFile, false));
            Iterator it = crcMap.keySet().iterator();

            while (it.hasNext()) {
                String key = (String) it.next();
                ManifestEntry entry = (ManifestEntry) crcMap.get(key);
                writer.write(entry.name + "," + entry.crc + "," + entry.size + System.getProperty("line.separator"));
            }

            writer.close();
        } catch (IOException e) {
        }
    }

    private boolean ensureParentDir(String filePath) {
        File parent = new File(filePath).getParentFile();
        // True if the parent already exists or could be created.
        return parent.exists() || parent.mkdirs();
    }

    private boolean verifyEntries(ArrayList entries, String message) {
        for (int i = 0; i < entries.size(); ++i) {
            // A pause or buffering stop returns true rather than false, so execute reaches its own
            // pause checks instead of treating the stop as a failure.
            if (this.controller.isPaused() || this.controller.isBuffering()) {
                return true;
            }

            ManifestEntry entry = (ManifestEntry) entries.get(i);
            // Each entry is copied from its staged copy in tempDir to the same relative name under
            // filePath; a name escaping either directory aborts with false.
            String sourcePath = this.entryPath(this.tempDir, entry.name);
            String destPath = this.entryPath(this.filePath, entry.name);
            if (sourcePath == null || destPath == null) {
                return false;
            }

            StreamInfo si = this.openStream(sourcePath);
            if (si == null || !this.writeStream(si.stream, entry.size, destPath)) {
                return false;
            }

            try {
                si.stream.close();
            } catch (IOException e) {
            }

            // Reports one finished item to the controller, with no byte count.
            this.controller.setVolumeAt(1, 0L);
        }

        return true;
    }

    private long totalSize(ArrayList entries) {
        long total = 0L;

        for (Object item : entries) {
            ManifestEntry entry = (ManifestEntry) item;
            total += entry.size;
        }

        return total;
    }

    /**
     * Decides which created and modified entries still need downloading by comparing them with the
     * record file left by earlier runs; matching records are skipped and the record file is pruned
     * to what is still valid on disk.
     */
    private void planChanges(ArrayList created, ArrayList modified, ArrayList result) {
        ArrayList obsoleteCrcKeys = new ArrayList();
        Map crcMap = null;

        try {
            if (new File(this.tempCrcFile).exists()) {
                FileInputStream crcStream = new FileInputStream(this.tempCrcFile);
                // The record file is parsed into a map keyed by entry name, which the lookups
                // below rely on.
                crcMap = (new ManifestParser()).read(null, crcStream, false);
                Iterator keyIterator = crcMap.keySet().iterator();

                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    ManifestEntry crcEntry = (ManifestEntry) crcMap.get(key);
                    File localFile = new File(this.tempDir + File.separator + crcEntry.name);
                    // recorded downloads whose file is missing or incomplete are forgotten
                    if (!localFile.exists() || localFile.length() != crcEntry.size) {
                        obsoleteCrcKeys.add(key);
                    }
                }
            }
        } catch (IOException e) {
            // A read error leaves result with nothing added, so no file is scheduled for download.
            return;
        }

        // Without a record file every created and modified entry is downloaded.
        if (crcMap == null) {
            result.addAll(created);
            result.addAll(modified);
        } else {
            Iterator it = created.iterator();

            while (it.hasNext()) {
                ManifestEntry entry = (ManifestEntry) it.next();
                ManifestEntry crcEntry = (ManifestEntry) crcMap.get(entry.name);
                // An entry is reused only if a valid record has the same crc and size; for example
                // a record "a.dat,77,100" is reused for a remote entry "a.dat" with crc 77 and
                // size 100, but not if the remote size is 120. A rejected entry's old record is
                // marked for removal, since downloadEntries appends a fresh one.
                if (crcEntry == null || obsoleteCrcKeys.contains(entry.name) || crcEntry.crc != entry.crc || crcEntry.size != entry.size) {
                    result.add(entry);
                    obsoleteCrcKeys.add(entry.name);
                } else {
                    // A reused file takes its size back off the byte total announced in execute,
                    // since it will not be downloaded.
                    this.controller.setVolumeAt(1, -entry.size);
                }
            }

            it = modified.iterator();

            while (it.hasNext()) {
                ManifestEntry entry = (ManifestEntry) it.next();
                ManifestEntry crcEntry = (ManifestEntry) crcMap.get(entry.name);
                if (crcEntry == null || obsoleteCrcKeys.contains(entry.name) || crcEntry.crc != entry.crc || crcEntry.size != entry.size) {
                    result.add(entry);
                    obsoleteCrcKeys.add(entry.name);
                } else {
                    this.controller.setVolumeAt(1, -entry.size);
                }
            }

            // Removing a key that is absent or listed twice does nothing, so duplicates in the
            // list are harmless.
            if (obsoleteCrcKeys.size() != 0) {
                it = obsoleteCrcKeys.iterator();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    crcMap.remove(key);
                }

                // An emptied record map deletes the file, so the next planChanges call treats
                // every entry as new.
                if (!crcMap.isEmpty()) {
                    this.saveCrcEntries(crcMap);
                } else {
                    (new File(this.tempCrcFile)).delete();
                }

            }
        }
    }

    private boolean downloadEntries(ArrayList entries) {
        boolean result = true;

        for (int i = 0; i < entries.size(); ++i) {
            // A pause or buffering stop breaks out with result still true; execute then sees the
            // controller state and returns 1 or 2.
            if (this.controller.isPaused() || this.controller.isBuffering()) {
                break;
            }

            ManifestEntry entry = (ManifestEntry) entries.get(i);
            String destPath = this.entryPath(this.tempDir, entry.name);
            // Each file is fetched from sourceUrl plus "/" plus its relative name into tempDir,
            // with its manifest size as the expected length.
            if (destPath == null || !this.downloadWithRetry(this.sourceUrl + "/" + entry.name, entry.size, destPath)) {
                result = false;
                break;
            }

            // A file is recorded and counted only when no stop is requested; writeStream has
            // already deleted a file interrupted by a stop.
            if (!this.waitWhilePaused()) {
                this.writeEntry(entry, true);
                this.controller.setVolumeAt(1, entry.size);
            }
        }

        return result;
    }

    private StreamInfo openStream(String filePath) {
        StreamInfo result = null;

        try {
            File file = new File(filePath);
            // Returns null only when the file cannot be opened; the length is taken at open time.
            result = new StreamInfo(new FileInputStream(file), file.length());
        } catch (FileNotFoundException e) {
        }

        return result;
    }

    protected void prepare() {
    }

    protected void loadEntry(ManifestSource entry) throws HttpException {
        // Reads the manifest that resolveEntryFile downloaded to entry.tempPath and fills
        // entry.entries; a missing or unreadable file becomes status -1.
        String path = entry.tempPath;
        FileInputStream stream = null;

        try {
            stream = new FileInputStream(path);
            (new ManifestParser()).readInto(entry, stream, true, entry.entries);
        } catch (FileNotFoundException e) {
            throw new HttpException(-1);
        } catch (IOException e) {
            throw new HttpException(-1);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }

        }

    }

    protected void deleteRecursively(File file) {
        // The argument must be a directory, since the array from listFiles is indexed without a
        // null check; subdirectories are emptied depth first before being deleted.
        File[] files = file.listFiles();

        for (int i = 0; i < files.length; ++i) {
            if (files[i].isDirectory()) {
                this.deleteRecursively(files[i]);
            } else {
                files[i].delete();
            }
        }

        file.delete();
    }

    protected void scanFiles(ArrayList created, ArrayList deleted, ArrayList modified) throws HttpException {
        HashMap remoteEntries = new HashMap();
        HashMap localEntries = new HashMap();
        // The plan fills one map from the downloaded manifests and one from the installed ones;
        // compare then sorts their differences into the three lists.
        this.plan.fillMaps(remoteEntries, localEntries);

        try {
            (new ManifestParser()).compare(remoteEntries, localEntries, created, deleted, modified);
        } catch (IOException e) {
            throw new HttpException(-1);
        }

        // The stop checks follow the comparison so that a pause during the scan ends the run with
        // 1 and buffering with 2.
        if (this.controller.isPaused()) {
            throw new HttpException(1);
        } else if (this.controller.isBuffering()) {
            throw new HttpException(2);
        }
    }

    protected void resolveEntryFile(boolean required, ManifestSource entry) throws HttpException {
        String tempPath = null;

        try {
            // Any HttpException, including pause (1) or buffering (2) from resolveDownload, is
            // printed and swallowed, leaving tempPath null.
            tempPath = this.resolveDownload(entry);
        } catch (HttpException e) {
            e.printStackTrace();
        }

        // A required entry with no download fails with -1, so a stop during the manifest download
        // also ends as -1 here; an optional one simply gets a null tempPath.
        if (tempPath == null && required) {
            throw new HttpException(-1);
        } else {
            entry.tempPath = tempPath;
        }
    }

    protected boolean writeStream(InputStream inputStream, long expectedSize, String destPath) {
        boolean result = false;
        File destFile = new File(destPath);

        try {
            // Missing parent directories are created first; if that fails the method returns false
            // without copying.
            if (!destFile.exists()) {
                File parentDir = destFile.getParentFile();
                if (!parentDir.exists() && !parentDir.mkdirs()) {
                    return result;
                }

                destFile.createNewFile();
            }

            // The expected size is cast to int for the controller, so sizes of 2 GiB or more
            // overflow.
            this.controller.setPosition((int) expectedSize);
            FileOutputStream outputStream = null;
            outputStream = new FileOutputStream(destFile);
            BufferedOutputStream bufferedStream = new BufferedOutputStream(outputStream);
            if (this.buffer == null || this.buffer.length != 32768) {
                this.buffer = new byte[32768];
            }

            while (true) {
                int bytesRead = inputStream.read(this.buffer);
                // waitWhilePaused is checked after every chunk, so copying can block here while
                // the controller is playing and stops on pause or buffering.
                if (bytesRead == -1 || this.waitWhilePaused()) {
                    bufferedStream.close();
                    this.controller.release();
                    break;
                }

                if (bytesRead != 0) {
                    bufferedStream.write(this.buffer, 0, bytesRead);
                }

                // Progress is reported per chunk, with 0 for empty reads and -1 at end of stream.
                this.controller.setVolume(bytesRead);
            }

            // The underlying stream is closed a second time; any exception from that is ignored.
            try {
                outputStream.close();
            } catch (Exception e) {
            }

            // an interrupted copy leaves no partial file behind
            if (this.waitWhilePaused()) {
                destFile.delete();
            }

            // true is returned for both a completed and an interrupted copy, so callers check the
            // controller or the file length to tell them apart.
            result = true;
            return result;
        } catch (IOException e) {
            return result;
        }
    }

    // A negative expected size skips the length check after the download.
    protected boolean downloadWithRetry(String url, long expectedSize, String destPath) {
        // A stop requested before the copy returns true, and the caller's own pause checks decide
        // what happens next.
        boolean success = true;

        // Attempts follow each other with no delay; a null connection simply moves on to the next
        // attempt.
        for (int attempt = 0; attempt < 10; ++attempt) {
            ConnectionInfo conn = this.openConnection(url);
            if (conn != null) {
                try {
                    if (this.waitWhilePaused()) {
                        return success;
                    }

                    // The absolute size is used for the controller's progress; for example
                    // resolveDownload passes -51200, giving a progress size of 51200 without a
                    // length check.
                    boolean written = this.writeStream(conn.stream, expectedSize < 0L ? -expectedSize : expectedSize, destPath);
                    if (!written) {
                        continue;
                    }

                    // Zero also skips the length check.
                    if (expectedSize <= 0L) {
                        return success;
                    }

                    File destFile = new File(destPath);
                    // A file that is missing or of the wrong length is retried; the finally block
                    // closes the stream and disconnects before the next attempt.
                    if (!destFile.exists() || destFile.length() != expectedSize) {
                        continue;
                    }
                } finally {
                    if (conn != null) {
                        try {
                            conn.stream.close();
                        } catch (Exception e) {
                        }

                        try {
                            conn.connection.disconnect();
                        } catch (Exception e) {
                        }

                        conn.stream = null;
                    }

                }
                // Reached only when the copy succeeded and the file has the expected length.
                return success;
            }
        }

        // After ten failed attempts the result is false unless a stop is requested, in which case
        // true is returned and the stop is handled by the caller.
        if (!this.waitWhilePaused()) {
            success = false;
        }

        return success;
    }

    protected boolean copyFile(String sourcePath, String destPath) {
        boolean result = false;
        // The source length from openStream is used as the expected size; the source stream is
        // closed only when the copy succeeds.
        StreamInfo si = this.openStream(sourcePath);
        if (si != null && this.writeStream(si.stream, si.length, destPath)) {
            try {
                si.stream.close();
            } catch (Exception e) {
            }

            result = true;
        }

        return result;
    }

    protected boolean cleanEmptyDirs(ArrayList entries) {
        // Deletes each removed entry's file under filePath and collects their parent directories
        // for the sweep below.
        Set dirsToCheck = new HashSet();

        for (int i = 0; i < entries.size(); ++i) {
            if (this.controller.isPaused() || this.controller.isBuffering()) {
                return true;
            }

            ManifestEntry entry = (ManifestEntry) entries.get(i);
            String filePath = this.entryPath(this.filePath, entry.name);
            if (filePath == null) {
                return false;
            }

            // Counted as one finished item with no bytes, like verifyEntries.
            this.deleteAndCollectParent(filePath, dirsToCheck);
            this.controller.setVolumeAt(1, 0L);
        }

        // remove directories left empty, walking up the tree until nothing changes
        while (!dirsToCheck.isEmpty()) {
            Iterator it = dirsToCheck.iterator();
            Set parentsToCheck = new HashSet();
            boolean changed = false;

            while (it.hasNext()) {
                String dirPath = (String) it.next();
                File dir = new File(dirPath);
                String[] contents = dir.list();
                // A directory that lists as empty is deleted and dropped from the set, and its
                // parent is queued; non-empty ones stay in the set and are checked again on the
                // next pass. For example deleting a/b/c.txt removes a/b when empty, then a on the
                // next pass when empty.
                if (dir.isDirectory() && (contents == null || contents.length == 0)) {
                    parentsToCheck.add(dir.getParent());
                    dir.delete();
                    it.remove();
                    changed = true;
                }
            }

            // A pass that deletes nothing ends the sweep, so the loop always terminates.
            if (!changed) {
                break;
            }

            dirsToCheck.addAll(parentsToCheck);
        }

        return true;
    }

    protected DownloadEntry createPlan() {
        // Overridable factory; the entry is built from this updater and read through its file,
        // crcFile and parts fields.
        return new DownloadEntry(this);
    }

    protected String resolveDownload(ManifestSource entry) throws HttpException {
        String tempPath = this.tempPath(entry.tempName);
        // Manifests are fetched into tempDir under their "temp" names with a negative size, so
        // their length is not checked.
        if (!this.downloadWithRetry(entry.url, -51200L, tempPath)) {
            throw new HttpException(-1, entry.url);
        } else if (this.controller.isPaused()) {
            throw new HttpException(1);
        } else if (this.controller.isBuffering()) {
            throw new HttpException(2);
        } else {
            return tempPath;
        }
    }

    public boolean hasPendingFiles() {
        boolean result = false;
        // Creates the plan lazily so this can be called before execute.
        if (this.plan == null) {
            this.plan = this.createPlan();
        }

        if (this.plan != null) {
            String tempPath = this.plan.file.targetPath;
            String crcPath = this.plan.crcFile.targetPath;
            // Returns true when either the installed manifest or the installed checksum file
            // exists; execute then updates the existing tree file by file instead of renaming the
            // staging directory into place.
            if (!(new File(tempPath)).exists() && !(new File(crcPath)).exists()) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    public int execute() {
        // Starts as -1, so every early return below reports failure unless a status code is
        // assigned.
        int result = -1;

        try {
            if (this.plan == null) {
                this.plan = this.createPlan();
            }

            try {
                // Loads the installed manifests; an error here returns its own status code, while
                // errors in the next step always return -1.
                this.verifyExistingFiles();
            } catch (HttpException httpEx) {
                result = httpEx.statusCode;
                return result;
            }

            try {
                this.resolveEntries();
                this.loadEntries();
            } catch (HttpException httpEx) {
                // failing to fetch or read the manifests is reported as a plain failure
                return result;
            }

            try {
                ArrayList created = new ArrayList();
                ArrayList deleted = new ArrayList();
                ArrayList modified = new ArrayList();
                // Passes -1 for both values until the counts are known.
                this.controller.setPositionAt(-1, -1L);
                this.scanFiles(created, deleted, modified);
                if (created.isEmpty() && deleted.isEmpty() && modified.isEmpty()) {
                    // Nothing to create, delete or modify ends the run with status 3.
                    throw new HttpException(3);
                }

                long totalSize = this.totalSize(created) + this.totalSize(modified);
                // For two created files of 100 and 300 bytes, one modified file of 50 bytes and
                // one deleted file this announces 4 items and 450 bytes.
                this.controller.setPositionAt(created.size() + modified.size() + deleted.size(), totalSize);
                ArrayList pendingDownloads = new ArrayList();
                // Must run before downloadEntries so files already staged by an earlier run are
                // skipped.
                this.planChanges(created, modified, pendingDownloads);
                if (this.controller.isPaused()) {
                    throw new HttpException(1);
                }

                if (this.controller.isBuffering()) {
                    throw new HttpException(2);
                }

                if (!this.downloadEntries(pendingDownloads)) {
                    throw new HttpException(-1);
                }

                if (this.controller.isPaused()) {
                    throw new HttpException(1);
                }

                if (this.controller.isBuffering()) {
                    throw new HttpException(2);
                }

                // Without an installed manifest, the whole staging directory becomes the
                // installation; commitTempFiles then moves the manifests into place.
                if (!this.hasPendingFiles()) {
                    this.onFinish();
                    if (!this.replaceTargetFile()) {
                        return result;
                    }

                    if (this.commitTempFiles() == -1) {
                        return result;
                    }
                } else {
                    this.prepare();
                    // Created and modified files are copied over the existing tree, then deleted
                    // entries are removed; any false return fails with -1.
                    if (!this.verifyEntries(created, "Création du fichier") || !this.verifyEntries(modified, "Mise à jour du fichier") || !this.cleanEmptyDirs(deleted)) {
                        return result;
                    }

                    if (this.controller.isPaused()) {
                        throw new HttpException(1);
                    }

                    if (this.controller.isBuffering()) {
                        throw new HttpException(2);
                    }

                    if (this.installFiles() == -1) {
                        return result;
                    }
                }

                if (this.controller.isPaused()) {
                    throw new HttpException(1);
                }

                if (this.controller.isBuffering()) {
                    throw new HttpException(2);
                }

                // After success the staging directory, including its record file, is removed, so
                // the next run starts without resumable downloads.
                File tempDirFile = new File(this.tempDir);
                if (tempDirFile.exists()) {
                    this.deleteRecursively(tempDirFile);
                }

                // Backup directories next to filePath whose names start with fileName + ".old" are
                // removed, which covers the ".old-" backups made by replaceTargetFile when the
                // last part of filePath is fileName.
                File[] oldFiles = (new File(this.filePath)).getParentFile().listFiles();
                if (oldFiles != null && oldFiles.length != 0) {
                    for (int i = 0; i < oldFiles.length; ++i) {
                        if (oldFiles[i].getName().startsWith(this.fileName + ".old") && oldFiles[i].isDirectory()) {
                            this.deleteRecursively(oldFiles[i]);
                        }
                    }
                }

                result = 0;
            } catch (HttpException httpEx) {
                result = httpEx.statusCode;
            }
        } catch (Throwable t) {
            // any other failure is reported as a plain failure
            result = -1;
        } finally {
            try {
                // The controller is reset on every exit path, including early returns and caught
                // errors.
                this.controller.reset();
            } catch (Exception e) {
            }

        }

        return result;
    }

    protected void onFinish() {
    }

    private boolean replaceTargetFile() {
        boolean result = false;
        // The staging directory is renamed onto filePath, so filePath is a directory holding the
        // installed tree.
        File tempDirFile = new File(this.tempDir);
        File targetFile = new File(this.filePath);

        if (targetFile.exists()) {
            // keep the previous version under a name suffixed with the current time and date
            Calendar cal = Calendar.getInstance();
            // Calendar fields 11, 12, 5, 2 and 1 are hour of day, minute, day of month, month
            // (zero-based, hence the +1) and year, joined without padding or separators; hour 1
            // minute 12 and hour 11 minute 2 both start with "112".
            String dateStr = Integer.toString(cal.get(11)) + Integer.toString(cal.get(12)) + Integer.toString(cal.get(5)) + Integer.toString(cal.get(2) + 1) + Integer.toString(cal.get(1));
            File renameTarget = new File(this.filePath + ".old-" + dateStr);
            if (!targetFile.renameTo(renameTarget)) {
                return result;
            }
        } else if (!this.ensureParentDir(this.filePath)) {
            return result;
        }

        // A failed rename returns false; the previous installation has already been moved to its
        // backup name by then.
        if (tempDirFile.renameTo(targetFile)) {
            this.controller.setVolumeAt(1, 0L);
            result = true;
        }

        return result;
    }

    protected int commitTempFiles() {
        int result = -1;

        try {
            // The manifests were downloaded as "temp" files into tempDir and, after the rename,
            // sit under filePath; each is moved to its target path. Rename results are not
            // checked.
            File fileToInstall = new File(this.tempPathUnderTarget(this.plan.file.tempName));
            File targetFile = new File(this.plan.file.targetPath);
            fileToInstall.renameTo(targetFile);
            if (this.plan.parts != null && this.plan.parts.size() != 0) {
                for (int i = 0; i < this.plan.parts.size(); ++i) {
                    ManifestSource part = (ManifestSource) this.plan.parts.get(i);
                    File partTarget = new File(part.targetPath);
                    // Creates the part's target directory first so the rename has somewhere to
                    // land.
                    partTarget.getParentFile().mkdirs();
                    File partSource = new File(this.tempPathUnderTarget(part.tempName));
                    partSource.renameTo(partTarget);
                }
            }

            // The record file moved with the staging directory and is deleted here.
            File crcFile = new File(this.filePath + File.separator + "majtemp" + ".CRC");
            crcFile.delete();
            result = 0;
        } catch (Throwable t) {
        }

        return result;
    }

    protected int installFiles() {
        int result = -1;
        // The installed manifest and checksum files are deleted before the new manifest is copied
        // in; the checksum file is not recreated here.
        File targetFile = new File(this.plan.file.targetPath);
        if (targetFile.exists()) {
            (new File(this.plan.file.targetPath)).delete();
        }

        File crcTarget = new File(this.plan.crcFile.targetPath);
        if (crcTarget.exists()) {
            (new File(this.plan.crcFile.targetPath)).delete();
        }

        // Only failure to copy the main manifest fails the install; part copies below are not
        // checked.
        if (!this.copyFile(this.plan.file.tempPath, this.plan.file.targetPath)) {
            return -1;
        } else {
            (new File(this.plan.file.tempPath)).delete();
            if (this.plan.parts != null && this.plan.parts.size() != 0) {
                for (int i = 0; i < this.plan.parts.size(); ++i) {
                    ManifestSource part = (ManifestSource) this.plan.parts.get(i);
                    File partTarget = new File(part.targetPath);
                    if (partTarget.exists()) {
                        (new File(part.targetPath)).delete();
                    }

                    File partTemp = new File(part.tempPath);
                    if (partTemp.exists()) {
                        // Parts without a downloaded copy keep neither old nor new target file,
                        // since the target was already deleted.
                        this.copyFile(part.tempPath, part.targetPath);
                        (new File(part.tempPath)).delete();
                    }
                }
            }

            result = 0;
            return result;
        }
    }

    protected void resolveEntries() throws HttpException {
        // Downloads the main manifest and every part manifest, all as required, so any missing one
        // fails with -1.
        this.resolveEntryFile(true, this.plan.file);
        int i;
        if (this.plan.parts != null) {
            for (i = 0; i < this.plan.parts.size(); ++i) {
                this.resolveEntryFile(true, (ManifestSource) this.plan.parts.get(i));
            }
        }

    }

    protected void verifyExistingFiles() throws HttpException {
        FileInputStream stream = null;
        // Runs only when an installed manifest or checksum file exists; the manifest is preferred,
        // and its entries go into plan.file.crcEntries.
        if (this.plan != null && ((new File(this.plan.file.targetPath)).exists() || (new File(this.plan.crcFile.targetPath)).exists())) {
            try {
                if ((new File(this.plan.file.targetPath)).exists()) {
                    stream = new FileInputStream(this.plan.file.targetPath);
                } else {
                    stream = new FileInputStream(this.plan.crcFile.targetPath);
                }

                (new ManifestParser()).readInto(this.plan.file, stream, true, this.plan.file.crcEntries);
            } catch (FileNotFoundException e) {
                throw new HttpException(-1);
            } catch (IOException e) {
                throw new HttpException(-1);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }

            }

            // Part manifests are read the same way, but any error is ignored, leaving that part's
            // crcEntries as they were.
            if (this.plan.parts != null) {
                for (int i = 0; i < this.plan.parts.size(); ++i) {
                    ManifestSource part = (ManifestSource) this.plan.parts.get(i);
                    FileInputStream partStream = null;

                    try {
                        partStream = new FileInputStream(part.targetPath);
                        (new ManifestParser()).readInto(part, partStream, true, part.crcEntries);
                    } catch (Exception e) {
                    } finally {
                        if (partStream != null) {
                            try {
                                partStream.close();
                            } catch (IOException e) {
                            }
                        }

                    }
                }
            }

        }
    }

    protected void loadEntries() throws HttpException {
        // Each manifest must have been downloaded by resolveEntries first, since loadEntry reads
        // from tempPath.
        this.loadEntry(this.plan.file);
        int i;
        if (this.plan.parts != null && this.plan.parts.size() != 0) {
            for (i = 0; i < this.plan.parts.size(); ++i) {
                this.loadEntry((ManifestSource) this.plan.parts.get(i));
            }
        }

    }

    // Blocks while the controller is active; returns true if the transfer should stop.
    private boolean waitWhilePaused() {
        boolean result = false;
        // When the controller is not ready this returns false at once without waiting.
        if (this.controller.isReady()) {
            // Polls once a second while the controller is playing; an interrupt is ignored and the
            // wait continues.
            while (this.controller.isPlaying() && !this.controller.isPaused() && !this.controller.isBuffering()) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
            }

            // The wait also ends when playing stops, which returns false and lets the transfer
            // continue.
            if (this.controller.isPaused() || this.controller.isBuffering()) {
                result = true;
            }
        }

        return result;
    }

    protected ConnectionInfo openConnection(String urlString) {
        ConnectionInfo result = null;

        try {
            // Only spaces are percent-encoded; other characters are passed to URL as they are.
            urlString = this.replaceSubstring(urlString, " ", "%20");
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            // Asking for no transformation and identity encoding keeps the body uncompressed, so
            // the downloaded length can be compared with the manifest size.
            connection.setRequestProperty("Cache-Control", "no-transform");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestMethod("GET");
            // Five-second read and connect timeouts; a read timeout is not a SocketException, so
            // it returns null without setting offline.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            this.offline = false;
            InputStream inputStream = connection.getInputStream();
            result = new ConnectionInfo(connection, inputStream);
        } catch (MalformedURLException e) {
        } catch (ConnectException e) {
            // Refused connections and socket errors mark the updater offline; a missing resource
            // (404), a malformed URL and other I/O errors only return null.
            this.offline = true;
            result = null;
        } catch (SocketException e) {
            this.offline = true;
            result = null;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

        return result;
    }
}
