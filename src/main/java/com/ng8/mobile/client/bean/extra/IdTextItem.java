/*
 * Abstract serializable contract for an entity with a string id and text; subclasses provide the
 * storage and accessors.
 */
package com.ng8.mobile.client.bean.extra;

import java.io.Serializable;

/**
 * 包含ID和文本属性的数据实体
 */
public abstract class IdTextItem implements Serializable {

    public abstract String getId();

    public abstract String getText();

    public abstract void setText(String text);

    public abstract void setId(String id);

}
