package me.welritec.formmasterfloated.helper;

public class ImagePickerUtils {

    /**
     * The file name: the part of the path after its last '/'.
     */
    public static String getNameFromFilePath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
