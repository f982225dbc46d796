/*
 * Serializable filter option holding a parameter name and value plus a display id and name.
 * selected stays 0, meaning unselected, because the constructor leaves it unset.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;

public class BookType implements Serializable {
	
    private static final long serialVersionUID = 1696060614751332163L;
	
    // 参数类别
	public String paramName;
	// 参数
	public String param;
	// 是否被选中 0没选, 1选择
	public int selected;
	// 参数ID
	public int typeId;
	// 参数名称
	public String typeName;
	
	public BookType(int typeId, String typeName, String paramName, String param) {
	    this.typeId = typeId;
	    this.typeName = typeName;
	    this.paramName = paramName;
	    this.param = param;
	}
	

}
