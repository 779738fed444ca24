/*
 * Groups a title with its ordered list of Paragraph items; both are read-only through getters.
 */
package com.driver.enterprise.dataobject;

import java.util.List;

public class Term {
    String title;
    List<Paragraph> paragraphs;

    public Term() {
    }

    public String getTitle() {
        return title;
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }
}
