// Stand-in for MPAndroidChart's Description: the chart's description label, which every caller turns off; no text is held, so none is drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
