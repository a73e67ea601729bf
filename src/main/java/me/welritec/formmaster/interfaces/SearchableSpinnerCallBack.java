/*
 * Callback reporting a searchable spinner element, an untyped value, and the FormSpinnerObject
 * passed alongside them.
 */
package me.welritec.formmaster.interfaces;

import me.welritec.formmaster.model.FormElementSearchableSpinner;
import me.welritec.formmaster.model.FormSpinnerObject;

public interface SearchableSpinnerCallBack {

    void callbackSearchableSpinnerReturn(FormElementSearchableSpinner searchableSpinner, Object value, FormSpinnerObject formSpinnerObject);

}
