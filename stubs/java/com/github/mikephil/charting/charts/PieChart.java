/* Stand-in for MPAndroidChart's PieChart, which no registry here serves: DashboardActivity only holds a field of it. */
package com.github.mikephil.charting.charts;

public class PieChart {
}
