/*
 * Wraps a single file path in a one-element Image list, using id 0, the name derived from that
 * path, the path itself and true as the last argument.
 */
package me.welritec.formmasterfloated.model;

import java.util.ArrayList;
import java.util.List;

import me.welritec.formmasterfloated.helper.ImagePickerUtils;

public class ImageFactory {
    public static List<Image> singleListFromPath(String path) {
        List<Image> images = new ArrayList<>();
        images.add(new Image(0L,ImagePickerUtils.getNameFromFilePath(path),path,true));
        return images;
    }
}
