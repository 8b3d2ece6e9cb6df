package com.ms.cps.core.util;

import com.ms.cps.common.util.IoUtils;
import com.ms.cps.core.component.ContextManager;
import com.ms.cps.http.internal.cache.LruDiskCache;
import com.ms.cps.http.internal.io.DiskFileSystem;
import com.ms.cps.io.buffer.ByteData;
import com.ms.cps.io.buffer.DataSource;

import java.io.File;
import java.io.IOException;

public class CacheUtil {
    private static final String CACHE_PATH;
    /**
     * Opened on first access and reused afterwards.
     */
    private static LruDiskCache sDiskLruCache;

    static {
        CACHE_PATH = IoUtils.joinPath(IoUtils.getCacheDir(ContextManager.appContext()), "ms_net_cache");
    }

    private static LruDiskCache getDiskLruCache() {
        if (CacheUtil.sDiskLruCache != null) {
            return CacheUtil.sDiskLruCache;
        }
        IoUtils.makeDirs(CACHE_PATH);
        // 20 MB cache
        sDiskLruCache = LruDiskCache.create(DiskFileSystem.SYSTEM, new File(CACHE_PATH), 1, 1, 20971520L);
        return CacheUtil.sDiskLruCache;
    }

    /**
     * Hashes any string to 32 hex characters, which gives a valid file name; callers pass the
     * result as the key below.
     */
    public static String key(String originKey) {
        return ByteData.encodeUtf8(originKey).md5().hex();
    }

    /**
     * Returns null when the cache reports an I/O error.
     */
    public static String getCacheFilePath(String key) {
        LruDiskCache diskLruCache = getDiskLruCache();
        String cacheFile = null;
        try {
            return diskLruCache.getFilePath(key, 0);
        } catch (IOException e) {
            e.printStackTrace();
            return cacheFile;
        }
    }

    public static void saveFile(String key, DataSource source) throws IOException {
        LruDiskCache diskLruCache = getDiskLruCache();
        LruDiskCache.Editor diskLruCacheEditor = diskLruCache.edit(key);
        // The whole source is copied into value 0 before the entry is committed and the cache
        // flushed.
        source.readAll(diskLruCacheEditor.newSink(0));
        diskLruCacheEditor.commit();
        diskLruCache.flush();
    }

}
