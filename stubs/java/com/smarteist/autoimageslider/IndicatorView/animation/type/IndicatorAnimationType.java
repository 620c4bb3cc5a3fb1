// Stand-in for Android Image Slider's IndicatorAnimationType, written for this app: only the members the app calls.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    /**
     * Only WORM exists in this stub; the library's enum also has other indicator animation types,
     * such as COLOR, SCALE, SLIDE, FILL and DROP.
     */
    WORM
}
