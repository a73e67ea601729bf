/*
 * Declares a view whose text is set as BootstrapText or from a markdown string.
 */
package me.welritec.formmaster.segmented.font;

import me.welritec.formmaster.segmented.utils.BootstrapText;

public interface BootstrapTextView {
    BootstrapText getBootstrapText();

    void setBootstrapText(BootstrapText bootstrapText);

    void setMarkdownText(String text);
}
