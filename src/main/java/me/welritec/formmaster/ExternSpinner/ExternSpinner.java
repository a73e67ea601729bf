/*
 * Empty class with no fields or methods, so it holds no state.
 */
package me.welritec.formmaster.ExternSpinner;

public class ExternSpinner {

}
