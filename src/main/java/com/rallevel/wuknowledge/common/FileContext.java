/*
 * Configures the app's directory set by overriding DirectoryContext.initDirectories to return
 * eight Directory entries, one for each listed DirType, named by the constant's name and typed by
 * its value. Only the cache entry is marked as a cache with a one-day expiry.
 */
package com.rallevel.wuknowledge.common;

import android.content.Context;

import com.rallevel.wuknowledge.files.DirType;
import com.rallevel.wuknowledge.files.Directory;
import com.rallevel.wuknowledge.files.DirectoryContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** 文件配置 */
public class FileContext extends DirectoryContext {
  /**
   * 24*60*60*1000 equals 86,400,000 milliseconds, which fits within int range before widening to
   * long.
   */
  private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000;

  /**
   * Package-private, so instances can only be created from within com.rallevel.wuknowledge.common.
   */
  FileContext(Context context, String rootPath) {
    super(context, rootPath);
  }

  @Override
  protected Collection<Directory> initDirectories() {
    List<Directory> dirs = new ArrayList<>();
    dirs.add(newDirectory(DirType.log));
    dirs.add(newDirectory(DirType.crash));
    dirs.add(newDirectory(DirType.image));
    dirs.add(newDirectory(DirType.file));
    dirs.add(newDirectory(DirType.bundle));
    dirs.add(newDirectory(DirType.audio));
    dirs.add(newDirectory(DirType.cache));
    dirs.add(newDirectory(DirType.office));
    return dirs;
  }

  private Directory newDirectory(DirType dirType) {
    Directory cd = new Directory(dirType.name(), null);
    cd.setType(dirType.value());
    // Only DirType.cache gets the cache flag and the one-day expiry, and every other directory
    // keeps the Directory defaults.
    if (dirType.equals(DirType.cache)) {
      cd.setCache(true);
      cd.setExpiredTime(ONE_DAY_MS);
    }
    return cd;
  }
}
