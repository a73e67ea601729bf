package me.welritec.formmasterfloated.model;

/**
 * Tag, title, visibility and enabled state shared by the form elements. Every setter returns the
 * concrete element, so calls can be chained.
 */
@SuppressWarnings("unchecked")
public abstract class FormElementBase<T extends FormElementBase<T>> implements FormObject {

    private int mTag;
    private String mTitle;
    private boolean visibility = true;
    private boolean enabled = true;

    public T setTag(int tag) {
        mTag = tag;
        return (T) this;
    }

    public T setTitle(String title) {
        mTitle = title;
        return (T) this;
    }

    public T setVisibility(boolean visible) {
        visibility = visible;
        return (T) this;
    }

    public T setEnabled(boolean enabled) {
        this.enabled = enabled;
        return (T) this;
    }

    public int getTag() { return mTag; }

    public String getTitle() { return mTitle; }

    public boolean getVisibility() { return visibility; }

    public boolean isEnabled() { return enabled; }

    @Override
    public boolean isHeader() { return false; }

    @Override
    public String getElementType() { return getClass().getSimpleName(); }
}
