/*
 * Holds the settings and state of a single-choice form element whose options are FormSpinnerObject
 * entries. Each setter returns this, so calls can be chained from createInstance(). Options must
 * be supplied through setSpinnerObject before getObjects or getOptions is read. The current value
 * and the selected option are kept in separate fields, and neither setter checks that the object
 * is among the options. getElementType reports "ExternSpinner", and isHeader always returns false.
 */
package me.welritec.formmaster.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Basic single-choice object.
 * Inherits from FormObject interface, which needs to be implemented in order to use this object.
 */

public class FormElementExternSpinner implements FormObject, Serializable {

    private int mTag;
    private int mType;
    private String mTitle;
    private boolean visibility = true;
    private int pos;
    private boolean required = false;
    private String mAttribute;
    private String dbField;
    /**
     * This runs while mTitle is still null, so the field starts null and the getter falls back to
     * the title until a message is set.
     */
    private String requiredResponseMessage = mTitle;
    private boolean enabled = true;
    private boolean refresh;

    private FormSpinnerObject mValue;
    private FormSpinnerObject mOptionsSelected;
    private List<FormSpinnerObject> mOptions;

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

    public static FormElementExternSpinner createInstance(){
        return new FormElementExternSpinner();
    }

    public boolean isRequired() {
        return required;
    }

    public String getDbField() {
        return dbField;
    }

    public FormElementExternSpinner setDbField(String db_field) {
        this.dbField = db_field;
        return this;
    }

    public FormElementExternSpinner setRequired(boolean required) {
        this.required = required;
        return this;
    }

    public FormElementExternSpinner setTag(int tag){
        mTag = tag;
        return this;
    }

    public FormElementExternSpinner setType(int type){
        mType = type;
        return this;
    }

    public FormElementExternSpinner setTitle(String title){
        mTitle = title;
        return this;
    }

    public FormElementExternSpinner setVisibility(boolean visible){
        visibility = visible;
        return this;
    }

    public boolean getVisibility() { return visibility; }

    public FormElementExternSpinner setIndex(int index) {
        pos = index;
        return this;
    }

    public FormElementExternSpinner setValue(FormSpinnerObject value){
        mValue = value;
        return this;
    }

    /**
     * The list is stored as given, not copied, so later changes made by the caller show through
     * getObjects and getOptions.
     */
    public FormElementExternSpinner setSpinnerObject(List<FormSpinnerObject> options){

        mOptions = options;

        return this;
    }

    /**
     * Maps each option to its getValue() text in list order; this throws if setSpinnerObject was
     * never called, since mOptions is then null.
     */
    public ArrayList<String> getObjects() {

        ArrayList<String> items = new ArrayList<>();

        for (int i = 0; i < mOptions.size(); i++) {

            items.add(mOptions.get(i).getValue());

        }

        return items;

    }

    /**
     * Builds a new list on each call, so adding or removing items does not change mOptions, though
     * the option objects themselves are shared.
     */
    public ArrayList<FormSpinnerObject> getOptions() {

        ArrayList<FormSpinnerObject> items = new ArrayList<>();

        for (int i = 0; i < mOptions.size(); i++) {

            items.add(mOptions.get(i));

        }

        return items;

    }

    public FormElementExternSpinner setSpinnerObjectSelected(FormSpinnerObject value){
        this.mOptionsSelected = value;
        return this;
    }

    public FormElementExternSpinner setAttribute(String attribute) {
        this.mAttribute = attribute;
        return this;
    }

    public String getAttribute(){ return mAttribute; }

    /**
     * The Boolean is unboxed into the primitive field, so null must not be passed.
     */
    public FormElementExternSpinner setRefresh(Boolean refresh) {
        this.refresh = refresh;
        return this;
    }

    public boolean getRefresh() { return refresh; }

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
        // mValue is appended through its own toString, or as "null" when unset; e.g. tag 3 and
        // title "Size" give "TAG: 3, TITLE: Size, VALUE: null".
        return "TAG: " + String.valueOf(mTag)+", TITLE: "+mTitle+", VALUE: "+mValue;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public String getElementType() {
        return "ExternSpinner";
    }
}
