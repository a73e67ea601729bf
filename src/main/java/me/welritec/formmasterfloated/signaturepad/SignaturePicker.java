package me.welritec.formmasterfloated.signaturepad;

import me.welritec.formmasterfloated.features.ImagePicker;

/**
 * Settings for RxSignaturePicker, which calls the same members as on an ImagePicker.
 */
public class SignaturePicker extends ImagePicker {
}
