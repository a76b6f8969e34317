/*
 * Describes the GPS tag directory, a lazily built singleton whose superclass receives a list of 31
 * TagInfo entries. Each entry pairs a GPS tag name with its numeric id and a second integer
 * argument. The public constants give the tag ids and the string or integer codes that values of
 * those tags may take. Two of the entries also register readable descriptions for their integer
 * codes. Callers reach the directory only through getInstance, which builds the tag list on first
 * use.
 */
package com.github.torvavio.tag;

import java.util.ArrayList;
import java.util.List;

public class GpsDirectory extends TagDirectory {
  /**
   * Ids 25 through 30 are declared here and referenced by name in their tag constructors. Ids 0
   * through 24 below are instead written as hex literals inside their constructors. Both groups
   * continue one numbering from 0 to 30.
   */
  public static final int DEST_DISTANCE_REF_TAG = 25;
  public static final int DEST_DISTANCE_TAG = 26;
  public static final int PROCESSING_METHOD_TAG = 27;
  public static final int AREA_INFORMATION_TAG = 28;
  public static final int DATE_STAMP_TAG = 29;
  public static final int DIFFERENTIAL_TAG = 30;
  /**
   * A code letter only has meaning together with the tag it belongs to, because the same letter
   * recurs across tags. For example, N stands for north latitude, speed in knots and nautical-mile
   * distance.
   */
  public static final String NORTH_LATITUDE_REF = "N";
  public static final String SOUTH_LATITUDE_REF = "S";
  public static final String EAST_LONGITUDE_REF = "E";
  public static final String WEST_LONGITUDE_REF = "W";
  /**
   * Integer codes for the altitude reference tag; GpsAltitudeRefTag registers a description for
   * each of these two values.
   */
  public static final int ALTITUDE_REF_SEA_LEVEL = 0;
  public static final int ALTITUDE_REF_BELOW_SEA_LEVEL = 1;
  public static final String STATUS_ACTIVE = "A";
  public static final String STATUS_VOID = "V";
  public static final String MEASURE_MODE_2D = "2";
  public static final String MEASURE_MODE_3D = "3";
  public static final String SPEED_REF_KMH = "K";
  public static final String SPEED_REF_MPH = "M";
  /**
   * SPEED_REF_MPH, MAGNETIC_DIRECTION_REF and DISTANCE_REF_MILES all share the letter M, so a
   * comparison against one of them says nothing without knowing which tag was read.
   */
  public static final String SPEED_REF_KNOTS = "N";
  public static final String TRUE_DIRECTION_REF = "T";
  public static final String MAGNETIC_DIRECTION_REF = "M";
  public static final String DISTANCE_REF_KM = "K";
  public static final String DISTANCE_REF_MILES = "M";
  public static final String DISTANCE_REF_NAUTICAL_MILES = "N";
  /**
   * Hex ids 0x0000 to 0x0018, that is 0 to 24. The matching tag constructors repeat these numbers
   * as literals rather than naming the constants, so changing a value here does not change the id
   * a tag registers.
   */
  public static final int VERSION_ID_TAG = 0x0000;
  public static final int LATITUDE_REF_TAG = 0x0001;
  public static final int LATITUDE_TAG = 0x0002;
  public static final int LONGITUDE_REF_TAG = 0x0003;
  public static final int LONGITUDE_TAG = 0x0004;
  public static final int ALTITUDE_REF_TAG = 0x0005;
  public static final int ALTITUDE_TAG = 0x0006;
  public static final int TIME_STAMP_TAG = 0x0007;
  public static final int SATELLITES_TAG = 0x0008;
  public static final int STATUS_TAG = 0x0009;
  public static final int MEASURE_MODE_TAG = 0x000A;
  public static final int DOP_TAG = 0x000B;
  public static final int SPEED_REF_TAG = 0x000C;
  public static final int SPEED_TAG = 0x000D;
  public static final int TRACK_REF_TAG = 0x000E;
  public static final int TRACK_TAG = 0x000F;
  public static final int IMG_DIRECTION_REF_TAG = 0x0010;
  public static final int IMG_DIRECTION_TAG = 0x0011;
  public static final int MAP_DATUM_TAG = 0x0012;
  public static final int DEST_LATITUDE_REF_TAG = 0x0013;
  public static final int DEST_LATITUDE_TAG = 0x0014;
  public static final int DEST_LONGITUDE_REF_TAG = 0x0015;
  public static final int DEST_LONGITUDE_TAG = 0x0016;
  public static final int DEST_BEARING_REF_TAG = 0x0017;
  public static final int DEST_BEARING_TAG = 0x0018;
  /**
   * GPS version value held as four single-character bytes rather than as a string.
   */
  public static byte[] GPS_VERSION_BYTES = new byte[]{'2', '2', '0', '0'};
  /**
   * Codes 0 and 1 for the differential tag, used as keys by GpsDifferentialTag.
   */
  public static int DIFFERENTIAL_NONE = 0;
  public static int DIFFERENTIAL_APPLIED = 1;
  /**
   * Singleton holder, null until the first getInstance call constructs the directory.
   */
  private static GpsDirectory INSTANCE = null;

  /**
   * Private so that instances come only from getInstance; the tag list is built afresh by
   * createTags and handed straight to the superclass constructor.
   */
  private GpsDirectory() {
    super(createTags());
  }

  /**
   * Creates one instance of every nested tag class and adds them in ascending id order from 0 to
   * 30. The 31 entries equal the initial capacity given to the ArrayList. A new tag class has to
   * be added here as well, or it is never passed to the directory.
   */
  private static List createTags() {
    List TAGS = new ArrayList(31);
    TAGS.add(new GpsVersionIdTag());
    TAGS.add(new GpsLatitudeRefTag());
    TAGS.add(new GpsLatitudeTag());
    TAGS.add(new GpsLongitudeRefTag());
    TAGS.add(new GpsLongitudeTag());
    TAGS.add(new GpsAltitudeRefTag());
    TAGS.add(new GpsAltitudeTag());
    TAGS.add(new GpsTimeStampTag());
    TAGS.add(new GpsSatellitesTag());
    TAGS.add(new GpsStatusTag());
    TAGS.add(new GpsMeasureModeTag());
    TAGS.add(new GpsDopTag());
    TAGS.add(new GpsSpeedRefTag());
    TAGS.add(new GpsSpeedTag());
    TAGS.add(new GpsTrackRefTag());
    TAGS.add(new GpsTrackTag());
    TAGS.add(new GpsImgDirectionRefTag());
    TAGS.add(new GpsImgDirectionTag());
    TAGS.add(new GpsMapDatumTag());
    TAGS.add(new GpsDestLatitudeRefTag());
    TAGS.add(new GpsDestLatitudeTag());
    TAGS.add(new GpsDestLongitudeRefTag());
    TAGS.add(new GpsDestLongitudeTag());
    TAGS.add(new GpsDestBearingRefTag());
    TAGS.add(new GpsDestBearingTag());
    TAGS.add(new GpsDestDistanceRefTag());
    TAGS.add(new GpsDestDistanceTag());
    TAGS.add(new GpsProcessingMethodTag());
    TAGS.add(new GpsAreaInformationTag());
    TAGS.add(new GpsDateStampTag());
    TAGS.add(new GpsDifferentialTag());
    return TAGS;
  }

  /**
   * Synchronizing on the class means concurrent first callers all get one shared directory. Only
   * the first call pays for creating the 31 tag objects, and later calls return the cached
   * instance.
   */
  public static synchronized GpsDirectory getInstance() {
    if (INSTANCE == null)
      INSTANCE = new GpsDirectory();
    return INSTANCE;
  }

  /**
   * Each nested class fixes one tag's name, id and second integer argument in its constructor and
   * holds no other state.
   */
  static class GpsVersionIdTag extends TagInfo {
    public GpsVersionIdTag() {
      super("GPSVersionID", Integer.valueOf(0x0000), Integer.valueOf(2));
    }
  }

  static class GpsLatitudeRefTag extends TagInfo {
    public GpsLatitudeRefTag() {
      super("GPSLatitudeRef", Integer.valueOf(0x0001), Integer.valueOf(4));
    }
  }

  static class GpsLatitudeTag extends TagInfo {
    public GpsLatitudeTag() {
      super("GPSLatitude", Integer.valueOf(0x0002), Integer.valueOf(32));
    }
  }

  static class GpsLongitudeRefTag extends TagInfo {
    public GpsLongitudeRefTag() {
      super("GPSLongitudeRef", Integer.valueOf(0x0003), Integer.valueOf(4));
    }
  }

  static class GpsLongitudeTag extends TagInfo {
    public GpsLongitudeTag() {
      super("GPSLongitude", Integer.valueOf(0x0004), Integer.valueOf(32));
    }
  }

  static class GpsAltitudeRefTag extends TagInfo {
    public GpsAltitudeRefTag() {
      super("GPSAltitudeRef", Integer.valueOf(0x0005), Integer.valueOf(2));
      // Registers text for the two ALTITUDE_REF codes, boxed explicitly with Integer.valueOf.
      addValueDescription(Integer.valueOf(ALTITUDE_REF_SEA_LEVEL), "Sea level");
      addValueDescription(Integer.valueOf(ALTITUDE_REF_BELOW_SEA_LEVEL), "Sea level reference (negative value)");
    }
  }

  static class GpsAltitudeTag extends TagInfo {
    public GpsAltitudeTag() {
      super("GPSAltitude", Integer.valueOf(0x0006), Integer.valueOf(32));
    }
  }

  static class GpsTimeStampTag extends TagInfo {
    public GpsTimeStampTag() {
      super("GPSTimeStamp", Integer.valueOf(0x0007), Integer.valueOf(32));
    }
  }

  static class GpsSatellitesTag extends TagInfo {
    public GpsSatellitesTag() {
      super("GPSSatellites", Integer.valueOf(0x0008), Integer.valueOf(4));
    }
  }

  static class GpsStatusTag extends TagInfo {
    public GpsStatusTag() {
      super("GPSStatus", Integer.valueOf(0x0009), Integer.valueOf(4));
    }
  }

  static class GpsMeasureModeTag extends TagInfo {
    public GpsMeasureModeTag() {
      super("GPSMeasureMode", Integer.valueOf(0x000A), Integer.valueOf(4));
    }
  }

  static class GpsDopTag extends TagInfo {
    public GpsDopTag() {
      super("GPSDOP", Integer.valueOf(0x000B), Integer.valueOf(32));
    }
  }

  static class GpsSpeedRefTag extends TagInfo {
    public GpsSpeedRefTag() {
      super("GPSSpeedRef", Integer.valueOf(0x000C), Integer.valueOf(4));
    }
  }

  static class GpsSpeedTag extends TagInfo {
    public GpsSpeedTag() {
      super("GPSSpeed", Integer.valueOf(0x000D), Integer.valueOf(32));
    }
  }

  static class GpsTrackRefTag extends TagInfo {
    public GpsTrackRefTag() {
      super("GPSTrackRef", Integer.valueOf(0x000E), Integer.valueOf(4));
    }
  }

  static class GpsTrackTag extends TagInfo {
    public GpsTrackTag() {
      super("GPSTrack", Integer.valueOf(0x000F), Integer.valueOf(32));
    }
  }

  static class GpsImgDirectionRefTag extends TagInfo {
    public GpsImgDirectionRefTag() {
      super("GPSImgDirectionRef", Integer.valueOf(0x0010), Integer.valueOf(4));
    }
  }

  static class GpsImgDirectionTag extends TagInfo {
    public GpsImgDirectionTag() {
      super("GPSImgDirection", Integer.valueOf(0x0011), Integer.valueOf(32));
    }
  }

  static class GpsMapDatumTag extends TagInfo {
    public GpsMapDatumTag() {
      super("GPSMapDatum", Integer.valueOf(0x0012), Integer.valueOf(4));
    }
  }

  static class GpsDestLatitudeRefTag extends TagInfo {
    public GpsDestLatitudeRefTag() {
      super("GPSDestLatitudeRef", Integer.valueOf(0x0013), Integer.valueOf(4));
    }
  }

  static class GpsDestLatitudeTag extends TagInfo {
    public GpsDestLatitudeTag() {
      super("GPSDestLatitude", Integer.valueOf(0x0014), Integer.valueOf(32));
    }
  }

  static class GpsDestLongitudeRefTag extends TagInfo {
    public GpsDestLongitudeRefTag() {
      super("GPSDestLongitudeRef", Integer.valueOf(0x0015), Integer.valueOf(4));
    }
  }

  static class GpsDestLongitudeTag extends TagInfo {
    public GpsDestLongitudeTag() {
      super("GPSDestLongitude", Integer.valueOf(0x0016), Integer.valueOf(32));
    }
  }

  static class GpsDestBearingRefTag extends TagInfo {
    public GpsDestBearingRefTag() {
      super("GPSDestBearingRef", Integer.valueOf(0x0017), Integer.valueOf(4));
    }
  }

  static class GpsDestBearingTag extends TagInfo {
    public GpsDestBearingTag() {
      super("GPSDestBearing", Integer.valueOf(0x0018), Integer.valueOf(32));
    }
  }

  static class GpsDestDistanceRefTag extends TagInfo {
    public GpsDestDistanceRefTag() {
      // From this tag on, the id comes from the named constants DEST_DISTANCE_REF_TAG through
      // DIFFERENTIAL_TAG, so ids 25 to 30 can each be changed in one place.
      super("GPSDestDistanceRef", Integer.valueOf(DEST_DISTANCE_REF_TAG), Integer.valueOf(4));
    }
  }

  static class GpsDestDistanceTag extends TagInfo {
    public GpsDestDistanceTag() {
      super("GPSDestDistance", Integer.valueOf(DEST_DISTANCE_TAG), Integer.valueOf(32));
    }
  }

  static class GpsProcessingMethodTag extends TagInfo {
    public GpsProcessingMethodTag() {
      // Processing method and area information pass 128 as their second argument, a value no other
      // GPS tag here uses.
      super("GPSProcessingMethod", Integer.valueOf(PROCESSING_METHOD_TAG), Integer.valueOf(128));
    }
  }

  static class GpsAreaInformationTag extends TagInfo {
    public GpsAreaInformationTag() {
      super("GPSAreaInformation", Integer.valueOf(AREA_INFORMATION_TAG), Integer.valueOf(128));
    }
  }

  static class GpsDateStampTag extends TagInfo {
    public GpsDateStampTag() {
      super("GPSDateStamp", Integer.valueOf(DATE_STAMP_TAG), Integer.valueOf(4));
    }
  }

  static class GpsDifferentialTag extends TagInfo {
    public GpsDifferentialTag() {
      super("GPSDifferential", Integer.valueOf(DIFFERENTIAL_TAG), Integer.valueOf(8));
      // DIFFERENTIAL_NONE and DIFFERENTIAL_APPLIED are plain ints, so they are autoboxed to
      // Integer before reaching addValueDescription.
      addValueDescription(DIFFERENTIAL_NONE, "Measurement without differential correction");
      addValueDescription(DIFFERENTIAL_APPLIED, "Differential correction applied");
    }
  }

}
