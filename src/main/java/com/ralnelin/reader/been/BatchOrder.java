/*
 * Data holder for a batch chapter order, with the needed gold kept as a string.
 */
package com.ralnelin.reader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class BatchOrder{
	public String msg;
	
    public int batchNum;
	/**
	 * 提示语
	 */
	public String msg2;
	
	public String needGold;
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	
}
