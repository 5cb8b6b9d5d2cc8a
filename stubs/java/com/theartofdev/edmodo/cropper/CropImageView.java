package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the edmodo Android Image Cropper's crop view (com.theartofdev.edmodo:android-image-cropper,
 * not served): only the options the app sets on a crop.
 */
public class CropImageView {

    /** Whether the crop window shows its guide lines. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** The crop window's shape: an oval crop leaves the corners outside the oval transparent. */
    public enum CropShape {
        RECTANGLE, OVAL
    }
}
