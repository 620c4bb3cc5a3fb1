// Stand-in for Android Image Slider's SliderAnimations, written for this app: only the members the app calls.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    /**
     * Only SIMPLETRANSFORMATION exists in this stub; the library's enum also has many other slide
     * transformations, such as cube and depth ones.
     */
    SIMPLETRANSFORMATION
}
