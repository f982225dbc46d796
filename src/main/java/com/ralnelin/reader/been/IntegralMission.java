/*
 * Pairs int name and icon ids with a string count and type id; toString prints the fields by
 * reflection.
 */
package com.ralnelin.reader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class IntegralMission {
    public int nameId;
    public int iconId;
    public String count;
    public String typeId;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
