/*
 * Serializable holder of a single type string, stored as text with no check against allowed
 * values.
 */
package com.sydavex.kmbfeze.entity.bridge;

import java.io.Serializable;

public class ServiceHomeEntity implements Serializable {

    private static final long serialVersionUID = 1922585342192892046L;

    // 列表类型, 见 ServiceQueryTypeEnum
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
