/*
 * At construction, walks the tree returned by a subclass's initDirectories depth first, creating
 * each directory under the root and recording its absolute path by type code. getDirectoryPath
 * then looks those paths up by DirType.
 */
package com.rallevel.wuknowledge.files;

import android.content.Context;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 在根目录下创建子类列出的目录，按类型取路径
 */
public abstract class DirectoryContext {
    private final Map<Integer, String> paths = new HashMap<>();

    protected DirectoryContext(Context context, String rootPath) {
        // initDirectories runs from this constructor, before subclass field initialisers, so
        // implementations must not rely on their own instance fields; the context argument is
        // passed on to subclasses only.
        create(rootPath, initDirectories());
    }

    /**
     * Each child is resolved under its parent's absolute path, e.g. root/a then root/a/b.
     */
    private void create(String parentPath, Collection<Directory> directories) {
        if (directories == null) {
            return;
        }
        for (Directory directory : directories) {
            File dir = new File(parentPath, directory.getName());
            dir.mkdirs();
            // If two directories share a type code, the one visited later overwrites the earlier
            // path.
            paths.put(directory.getType(), dir.getAbsolutePath());
            create(dir.getAbsolutePath(), directory.getChildren());
        }
    }

    protected abstract Collection<Directory> initDirectories();

    public String getDirectoryPath(DirType type) {
        // Returns null when no directory was registered with that type's code.
        return paths.get(type.value());
    }
}
