/*
 * Callback pair told when a spinner starts opening or closing.
 */
package me.welritec.formmasterfloated.StarkSpinner.Interfaces;

public interface IStatusListener {

    void spinnerIsOpening();

    void spinnerIsClosing();

}
