package me.welritec.formmaster.model;

/**
 * The FormObject interface needs to be implemented in order to use a new object tag.
 */

public interface FormObject {

    /**
     * Tells if the current object represents a header object.
     * @return True: if the object is a header object.
     */
    boolean isHeader();

    /**
     * Returns a small description about what kind of instance of FormObject is implementing this method.
     * @return String: the kind of object
     */
    String getElementType();

}
