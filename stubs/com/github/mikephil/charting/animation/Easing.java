// Stand-in for MPAndroidChart's Easing: only the easing option the app names when it asks a chart to animate.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuart
    }
}
