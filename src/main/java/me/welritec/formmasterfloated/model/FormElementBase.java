package me.welritec.formmasterfloated.model;

/**
 * formmaster's element base (tag, title, visibility, enabled), as a floated FormObject.
 */
public abstract class FormElementBase<T extends FormElementBase<T>>
        extends me.welritec.formmaster.model.FormElementBase<T> implements FormObject {
}
