/*
 * Named option with a count; both constructors leave isSelected false, and the no-argument one
 * leaves the name null.
 */
package com.ralnelin.reader.been;

public class Option {
    public String optionName;
    public int count;
    public boolean isSelected;

    public Option(String optionName, int count) {
        this.optionName = optionName;
        this.count = count;
    }

    public Option() {
    }
}
