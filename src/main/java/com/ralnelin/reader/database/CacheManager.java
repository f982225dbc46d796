package com.ralnelin.reader.database;

import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Key to text file cache. Every key is one UTF-8 file in the "cache" folder under the app's storage
 * root ({@link PreferenceStore#appRootPath}), so clearing that root clears the cache too. The age
 * of an entry is the last-modified time of its file.
 */
public class CacheManager {

    private static CacheManager instance;

    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(new File(PreferenceStore.appRootPath, "cache"));
        }
        return instance;
    }

    /**
     * The file that holds the entry of the key (it may not exist yet).
     */
    public File getFile(String key) {
        return new File(dir, String.valueOf(key).replaceAll("[\\\\/:*?\"<>|]", "_"));
    }

    /**
     * The cached text of the key, or null when there is none or it cannot be read.
     */
    public String read(String key) {
        return FileUtils.readFile(getFile(key).getPath());
    }

    /**
     * Stores the text under the key, replacing what was there.
     */
    public void put(String key, String value) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        OutputStream out = new FileOutputStream(getFile(key));
        try {
            out.write(String.valueOf(value).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * True when the key has no entry or its entry is older than the given number of minutes.
     */
    public boolean isExpired(String key, int minutes) {
        File file = getFile(key);
        if (!file.isFile()) {
            return true;
        }
        return System.currentTimeMillis() - file.lastModified() > minutes * 60L * 1000L;
    }

    public void remove(String key) {
        getFile(key).delete();
    }

    /**
     * All entry files of the cache.
     */
    public List<File> listFiles() {
        File[] files = dir.listFiles();
        List<File> list = new ArrayList<File>();
        if (files != null) {
            list.addAll(Arrays.asList(files));
        }
        return list;
    }
}
