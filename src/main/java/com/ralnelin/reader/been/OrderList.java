/*
 * Three text fields describing one sort choice: name, title and order.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;

public class OrderList implements Serializable {
    public String name;
    public String title;
    public String order;
}
