/*
 * Callback interface that hands back a searchable spinner element, an untyped value and a spinner
 * option object, in that parameter order.
 */
package me.welritec.formmasterfloated.interfaces;

import me.welritec.formmasterfloated.model.FormElementSearchableSpinner;
import me.welritec.formmasterfloated.model.FormSpinnerObject;

public interface SearchableSpinnerCallBack {
    public void callbackSearchableSpinnerReturn(FormElementSearchableSpinner formElementSearchableSpinner, Object value, FormSpinnerObject EditSpinnerObject);

}
