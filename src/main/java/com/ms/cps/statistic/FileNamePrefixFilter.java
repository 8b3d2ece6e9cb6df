package com.ms.cps.statistic;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FilenameFilter;

class FileNamePrefixFilter implements FilenameFilter {

    private final String prefix;

    FileNamePrefixFilter(@NonNull String prefix) {
        this.prefix = prefix;
    }

    /**
     * 匹配前缀
     *
     * @param dir  文件目录
     * @param name 文件名
     * @return 是否满足前缀条件
     */
    @Override
    public boolean accept(File dir, String name) {
        // File names are "id-...", so id "a" matches "a-1" but not the files of id "ab".
        return name.startsWith(prefix + '-');
    }
}
