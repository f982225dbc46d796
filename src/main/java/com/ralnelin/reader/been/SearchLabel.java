/*
 * Holds one search label: its numeric id and its text.
 */
package com.ralnelin.reader.been;

public class SearchLabel {
    public int labelId;
    public String label;

}
