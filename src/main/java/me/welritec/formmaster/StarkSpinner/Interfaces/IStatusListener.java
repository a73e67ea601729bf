package me.welritec.formmaster.StarkSpinner.Interfaces;

/**
 * Notifies an implementer when a spinner starts opening or closing.
 */
public interface IStatusListener {

    public abstract void spinnerIsOpening();

    public abstract void spinnerIsClosing();
}
