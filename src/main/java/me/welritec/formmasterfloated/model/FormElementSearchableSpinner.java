package me.welritec.formmasterfloated.model;

/**
 * Choice with a search field, the type SearchableSpinnerCallBack reports.
 */
public class FormElementSearchableSpinner extends FormElementBase<FormElementSearchableSpinner> {

    public static FormElementSearchableSpinner createInstance() {
        return new FormElementSearchableSpinner();
    }
}
