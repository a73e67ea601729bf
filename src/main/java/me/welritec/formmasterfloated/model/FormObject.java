/*
 * Contract for form elements: a type string and whether the element is a header.
 */
package me.welritec.formmasterfloated.model;

public interface FormObject {
    String getElementType();
    boolean isHeader();
}
