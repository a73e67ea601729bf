/*
 * Holds the configuration and state of one spinner-style form element, built fluently:
 * createInstance, then chained setters that each return this. The option list is kept as given by
 * setSpinnerObject and read back as fresh ArrayLists of either option strings or option objects.
 * The chosen value and the separately selected option are stored independently and never synced
 * with each other. getElementType reports "ExternSpinner" and isHeader is always false, which is
 * how it meets FormObject. Because it is Serializable, any non-null option list, value and option
 * objects must themselves be serializable for serialization to succeed.
 */
package me.welritec.formmasterfloated.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormElementExternSpinner implements FormObject, Serializable {
    private int mTag;
    private int mType;
    private String mTitle;
    private boolean visibility = true;
    private FormSpinnerObject mValue;
    private List<FormSpinnerObject> mOptions;
    private int pos;
    /**
     * Kept apart from mValue; setValue and setSpinnerObjectSelected each change only their own
     * field.
     */
    private FormSpinnerObject mOptionsSelected;
    private boolean required = false;
    private String dbField;
    /**
     * setRefresh unboxes a Boolean into this primitive, so passing null throws
     * NullPointerException.
     */
    private boolean refresh;
    private String mAttribute;

    private boolean enabled = true;
    /**
     * Field initializers run before any setter, so this starts as null. Until a message is set,
     * getRequiredResponseMessage returns the current title.
     */
    private String requiredResponseMessage=mTitle;

    /**
     * The fallback is chosen on each call, so a title set later is still picked up while no
     * message is set, and passing null to the setter restores the fallback.
     */
    public String getRequiredResponseMessage() {
        return requiredResponseMessage != null ? requiredResponseMessage : mTitle;
    }

    public FormElementExternSpinner setRequiredResponseMessage(String requiredResponseMessage) {
        this.requiredResponseMessage = requiredResponseMessage;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public FormElementExternSpinner setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Same as the no-arg constructor; every field starts at its initializer: visible, enabled and
     * not required.
     */
    public static FormElementExternSpinner createInstance() {
        return new FormElementExternSpinner();
    }

    @Override
    public String getElementType() {
        return "ExternSpinner";
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    public boolean isRequired() {
        return required;
    }

    public String getDbField() {
        return dbField;
    }

    public FormElementExternSpinner setDbField(String dbField) {
        this.dbField = dbField;
        return this;
    }

    public FormElementExternSpinner setRequired(boolean required) {
        this.required = required;
        return this;
    }



    public FormElementExternSpinner setTag(int Tag) {
        this.mTag = Tag;
        return this;
    }

    public FormElementExternSpinner setType(int Type) {
        this.mType = Type;
        return this;
    }


    public FormElementExternSpinner setTitle(String Title) {
        this.mTitle = Title;
        return this;
    }
    public FormElementExternSpinner setVisibility(boolean visibility) {this.visibility=visibility; return this;}
    public boolean getVisibility(){ return visibility; }
    public FormElementExternSpinner setIndex(int pos) {this.pos=pos;return this;}
    public FormElementExternSpinner setValue(FormSpinnerObject value) {
        this.mValue = value;
        return this;
    }
    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getObjects and getOptions.
     */
    public FormElementExternSpinner setSpinnerObject(List<FormSpinnerObject> option) {
        this.mOptions = option;
        return this;
    }

    /**
     * Builds a new list of each option's getValue string in option order, e.g. options A and B
     * give [A, B]. Throws NullPointerException if setSpinnerObject was never called, since
     * mOptions is then null.
     */
    public ArrayList<String> getObjects() {
        ArrayList<String> temp = new ArrayList<String>();
        for (int i = 0; i < this.mOptions.size(); i++) {
            temp.add(this.mOptions.get(i).getValue());
        }

        return temp ;
    }

    /**
     * Shallow copy: a new list holding the same option objects, so changing the returned list
     * leaves mOptions alone but changing an option affects both. Also throws NullPointerException
     * before setSpinnerObject is called.
     */
    public ArrayList <FormSpinnerObject> getOptions() {
        ArrayList <FormSpinnerObject> temp = new ArrayList<FormSpinnerObject>();
        for (int i = 0; i < this.mOptions.size(); i++) {
            temp.add( this.mOptions.get(i));
        }

        return temp ;
    }
    public FormElementExternSpinner setSpinnerObjectSelected(FormSpinnerObject option) {
        this.mOptionsSelected = option;
        return this;
    }
    public  FormElementExternSpinner setAttribute(String mAttribute) {
        this.mAttribute = mAttribute;
        return this;
    }
    public String getAttribute() {
        return mAttribute;
    }



    public FormElementExternSpinner setRefresh(Boolean value) {
        refresh=value;
        return this;
    }


    public boolean getRefresh() {return this.refresh; }


    public int getTag() {
        return mTag;
    }

    public int getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public FormSpinnerObject getValue() {
        return mValue;
    }
    public FormSpinnerObject getOptionsSelected() {
        return mOptionsSelected;
    }

    @Override
    public String toString() {
        // An unset title or value is rendered as "null" by string concatenation; otherwise mValue
        // appears through its own toString.
        return "TAG: " + String.valueOf(mTag) + ", TITLE: " + mTitle + ", VALUE: " + mValue;
    }
}
