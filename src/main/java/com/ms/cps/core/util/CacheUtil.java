package com.ms.cps.core.util;

import com.ms.cps.common.io.IoUtils;
import com.ms.cps.core.component.ContextManager;

import java.io.File;
import java.io.IOException;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;
import okio.BufferedSource;
import okio.ByteString;

public class CacheUtil {
    private static final String CACHE_PATH;
    /**
     * Opened on first access and reused afterwards.
     */
    private static DiskLruCache sDiskLruCache;

    static {
        CACHE_PATH = IoUtils.joinPath(IoUtils.getCacheDir(ContextManager.appContext()), "ms_net_cache");
    }

    private static synchronized DiskLruCache getDiskLruCache() {
        if (CacheUtil.sDiskLruCache != null) {
            return CacheUtil.sDiskLruCache;
        }
        IoUtils.mkdirs(CACHE_PATH);
        // 20 MB cache
        sDiskLruCache = DiskLruCache.create(FileSystem.SYSTEM, new File(CACHE_PATH), 1, 1, 20971520L);
        return CacheUtil.sDiskLruCache;
    }

    /**
     * Hashes any string to 32 hex characters, which gives a valid file name; callers pass the
     * result as the key below.
     */
    public static String key(String originKey) {
        return ByteString.encodeUtf8(originKey).md5().hex();
    }

    /**
     * Returns null when the cache reports an I/O error.
     */
    public static String getCacheFilePath(String key) {
        DiskLruCache diskLruCache = getDiskLruCache();
        String cacheFile = null;
        try {
            DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
            if (snapshot != null) {
                snapshot.close();
                cacheFile = IoUtils.joinPath(CACHE_PATH, key + ".0");
            }
            return cacheFile;
        } catch (IOException e) {
            e.printStackTrace();
            return cacheFile;
        }
    }

    /**
     * One save at a time: the cache gives no editor for a key that another save is writing.
     */
    public static synchronized void saveFile(String key, BufferedSource source) throws IOException {
        DiskLruCache diskLruCache = getDiskLruCache();
        DiskLruCache.Editor diskLruCacheEditor = diskLruCache.edit(key);
        // The whole source is copied into value 0 before the entry is committed and the cache
        // flushed; a failed copy aborts the edit, so the key can be saved again.
        try {
            source.readAll(diskLruCacheEditor.newSink(0));
        } catch (IOException e) {
            diskLruCacheEditor.abort();
            throw e;
        }
        diskLruCacheEditor.commit();
        diskLruCache.flush();
    }

}
