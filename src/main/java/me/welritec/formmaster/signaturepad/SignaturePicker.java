package me.welritec.formmaster.signaturepad;

import me.welritec.formmaster.features.ImagePicker;

/**
 * Settings for RxSignaturePicker, which calls the same members as on an ImagePicker.
 */
public class SignaturePicker extends ImagePicker {
}
