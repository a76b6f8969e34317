/*
 * Lazily built singleton directory of two pointer tags, one for the EXIF directory and one for the
 * GPS directory. Each pointer tag is constructed with the target directory's singleton, so the
 * first getInstance call here also builds ExifDirectory and GpsDirectory if they do not exist yet.
 */
package com.github.torvavio.tag;

import java.util.ArrayList;
import java.util.List;

public class IfdPointerDirectory extends TagDirectory {
  public static final int EXIF_IFD_POINTER_TAG = 0x8769;
  public static final int GPS_INFO_IFD_POINTER_TAG = 0x8825;
  private static List TAGS;
  private static IfdPointerDirectory INSTANCE = null;

  private static void initTags() {
    TAGS = new ArrayList(1);
    TAGS.add(new ExifIfdPointerTag());
    TAGS.add(new GpsInfoIfdPointerTag());
  }

  private IfdPointerDirectory() {
    super(TAGS);
  }

  public static synchronized IfdPointerDirectory getInstance() {
    if (INSTANCE == null) {
      initTags();
      INSTANCE = new IfdPointerDirectory();
      // The static list is only needed while the constructor passes it to the superclass, so it is
      // nulled afterwards. initTags runs again only while INSTANCE is still null.
      TAGS = null;
    }
    return INSTANCE;
  }

  static class ExifIfdPointerTag extends TagInfo {
    public ExifIfdPointerTag() {
      super("EXIFIFDPointer", Integer.valueOf(EXIF_IFD_POINTER_TAG), Integer.valueOf(16), ExifDirectory.getInstance());
    }
  }

  static class GpsInfoIfdPointerTag extends TagInfo {
    public GpsInfoIfdPointerTag() {
      super("GPSInfoIFDPointer", Integer.valueOf(GPS_INFO_IFD_POINTER_TAG), Integer.valueOf(16), GpsDirectory.getInstance());
    }
  }

}
