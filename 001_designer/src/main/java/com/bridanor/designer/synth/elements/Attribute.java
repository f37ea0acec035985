package com.bridanor.designer.synth.elements;

import com.bridanor.designer.utilities.LoggerUtility;

import org.apache.log4j.Logger;

/**
 * 表示一个元素下的独特属性
 */
public class Attribute implements Cloneable {

    protected static final Logger LOGGER = LoggerUtility.getLogger();
    
    /**
     * The type, name, default and constraint are fixed when the attribute is created. Only the
     * value and the hidden flag change afterwards.
     */
    private final Class<?> attrType;
    private final String attrName;
    private final Object attrDefaultValue;
    private final AbstractElement.AttributeConstrain attrConstrain;
    
    private Object attrValue;
    private boolean hidden;
    
    /**
     * 构造一个新的属性，并且设置属性类型，值，默认值
     * @param attrType 属性类型
     * @param attrName 属性名字
     * @param attrValue 属性值
     * @param attrDefaultValue 属性默认值
     */
    public Attribute(Class<?> attrType, String attrName, Object attrValue, Object attrDefaultValue) {
        super();
        this.attrType = attrType;
        this.attrName = attrName;
        this.attrValue = attrValue;
        this.attrDefaultValue = attrDefaultValue;
        // This constructor always makes a PRESET attribute, the only kind whose default is used.
        this.attrConstrain = AbstractElement.AttributeConstrain.PRESET;
    }
    
    /**
     * 构造新的属性并且设置属性类型，值，约束
     * @param attrType 属性类型
     * @param attrName 属性名字
     * @param attrValue 属性值
     * @param attrConstrain 属性约束
     * @see AbstractElement.AttributeConstrain
     */
    public Attribute(Class<?> attrType, String attrName, Object attrValue,
            AbstractElement.AttributeConstrain attrConstrain) {
        super();
        this.attrType = attrType;
        this.attrName = attrName;
        this.attrValue = attrValue;
        // Non-PRESET attributes have no default, so an unset value reads as null.
        this.attrDefaultValue = null;
        this.attrConstrain = attrConstrain;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // This is a field-by-field copy, so the value object itself is shared between the original
        // and the clone.
        Object newObj = super.clone();
        return newObj;
    }

    /**
     * 测试属性约束 必须
     * @return if the attribute is required
     */
    public boolean isRequired() {
        return this.attrConstrain == AbstractElement.AttributeConstrain.REQUIRED;
    }
    
    /**
     * 测试属性约束 隐含的
     * @return if the attribute is implied
     */
    public boolean isImplied() {
        return this.attrConstrain == AbstractElement.AttributeConstrain.IMPLIED;
    }
    
    /**
     * 测试属性约束 预设的
     * @return if the attribute is preset
     */
    public boolean isPreset() {
        return this.attrConstrain == AbstractElement.AttributeConstrain.PRESET;
    }
    
    /**
     * 获取属性名字
     * @return 属性名
     */
    public String getAttrName() {
        return attrName;
    }

    /**
     * 获取属性类型
     * @return 属性类型
     */
    public Class<?> getAttrType() {
        return attrType;
    }
    
    /**
     * 获取属性值 如果属性未被显式声明并且有默认值， 那么返回默认值
     * @return 属性的值或缺省值
     */
    public Object getAttrValue() {
        // Only PRESET attributes fall back to the default. REQUIRED and IMPLIED attributes return
        // null when unset.
        if (this.attrValue == null && this.isPreset()) {
            return this.attrDefaultValue;
        } else {
            return this.attrValue;
        }
    }

    /**
     * 设置属性值
     * @param attrValue 设定的属性值
     */
    public void setAttrValue(Object attrValue) {
        // Null is always accepted, which unsets the value. A value of another type is logged and
        // the old value is kept. For example, an Integer is accepted when attrType is Number, but
        // a String is rejected.
        if (attrValue == null || this.attrType.isAssignableFrom(attrValue.getClass())) {
            this.attrValue = attrValue;
        } else {
            String errorMsg = "Can not set the attribute '" + this.attrName + 
                "' to '" + attrValue + "' since the type is not matched.";
            LOGGER.error(errorMsg);
        }
    }
    
    @Override
    public String toString() {
        return this.getAttrName();
    }

    /**
     * 判断属性是否隐藏不可见
     * @return the hidden 隐藏的
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * @param hidden 是否隐藏属性
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

}
