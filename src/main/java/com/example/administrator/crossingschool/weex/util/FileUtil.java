package com.example.administrator.crossingschool.weex.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 目录下所有文件的文件名（不含子目录），目录不存在时返回 null
     */
    public static List<String> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (File f : files) {
            if (f.isFile()) {
                names.add(f.getName());
            }
        }
        return names;
    }
}
