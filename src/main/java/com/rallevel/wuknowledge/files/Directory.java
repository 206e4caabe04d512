/*
 * Node of a directory tree: a name, optional child nodes and an int type code, plus cache and
 * expiry settings.
 */
package com.rallevel.wuknowledge.files;

import java.util.Collection;

/**
 * 一个受管理的目录
 */
public class Directory {
    private final String name;
    /**
     * May be null; DirectoryContext treats a null collection as a leaf and stops descending.
     */
    private final Collection<Directory> children;
    /**
     * Defaults to 0, the code of DirType.log; set it before DirectoryContext walks the tree, since
     * paths are recorded under this value.
     */
    private int type;
    private boolean cache;
    private long expiredTime;

    public Directory(String name, Collection<Directory> children) {
        this.name = name;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public Collection<Directory> getChildren() {
        return children;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
