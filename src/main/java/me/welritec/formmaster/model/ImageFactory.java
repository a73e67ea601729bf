package me.welritec.formmaster.model;

import java.util.ArrayList;
import java.util.List;

import me.welritec.formmaster.helper.ImagePickerUtils;

/**
 * Factory class to generate {@link Image} class object easily.
 */
public class ImageFactory {

    /**
     * Creates a list of {@link Image} with only one element from a full path to an image.
     *
     * @param path full path of the image.
     * @return a list holding a single {@link Image} for the given path.
     */
    public static List<Image> singleListFromPath(String path) {
        // Returns a mutable ArrayList, so callers may add more images; the name is taken from the
        // path.
        List<Image> images = new ArrayList<>();
        images.add(new Image(0L, ImagePickerUtils.getNameFromFilePath(path), path, true));
        return images;
    }

}
