/*
 * Lazily built singleton directory holding the single InteroperabilityIndex tag, with id 1. The
 * string codes INTEROP_INDEX_R98 and INTEROP_INDEX_THM are declared alongside it.
 */
package com.github.torvavio.tag;

import java.util.ArrayList;
import java.util.List;

public class InteroperabilityDirectory extends TagDirectory {
  public static final int INTEROP_INDEX_TAG = 1;
  public static final String INTEROP_INDEX_R98 = "R98";
  public static final String INTEROP_INDEX_THM = "THM";
  private static List TAGS;
  private static InteroperabilityDirectory INSTANCE = null;

  private static void initTags() {
    TAGS = new ArrayList(42);
    TAGS.add(new InteroperabilityIndexTag());
  }

  private InteroperabilityDirectory() {
    super(TAGS);
  }

  public static synchronized InteroperabilityDirectory getInstance() {
    if (INSTANCE == null) {
      initTags();
      INSTANCE = new InteroperabilityDirectory();
      // TAGS exists only for the constructor call above and is cleared, so the static field holds
      // nothing after the first call.
      TAGS = null;
    }
    return INSTANCE;
  }

  static class InteroperabilityIndexTag extends TagInfo {
    public InteroperabilityIndexTag() {
      super("InteroperabilityIndex", Integer.valueOf(INTEROP_INDEX_TAG), Integer.valueOf(4));
    }
  }

}
