/*
 * Declares an empty class with no fields or methods.
 */
package me.welritec.formmasterfloated.ExternSpinner;

public class ExternSpinner {
}
