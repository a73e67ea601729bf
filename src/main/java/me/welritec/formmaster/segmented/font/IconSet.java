/*
 * Describes an icon font: its path, and icon lookups by attribute index or key.
 */
package me.welritec.formmaster.segmented.font;

public interface IconSet {
    CharSequence fontPath();

    CharSequence iconCodeForAttrIndex(int index);

    CharSequence unicodeForKey(CharSequence key);
}
