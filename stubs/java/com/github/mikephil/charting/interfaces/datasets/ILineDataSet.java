// Stand-in for MPAndroidChart (not served by any registry): keeps the data and draws plain bars and lines.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
