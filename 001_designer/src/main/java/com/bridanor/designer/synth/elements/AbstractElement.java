/*
 * Models one Synth element as an ordered map of named, typed attributes. It writes the element as
 * a single self-closing XML tag and exposes the attributes to a property sheet. Property edits
 * never change the element in place: setPropertyValue clones it, sets the value on the copy and
 * submits an UpdateElement command. diagnose() rebuilds the inherited problem set from checks
 * against the shared SynthCollection, then lets the subclass add its own; getElementIcon reads
 * that set's severity. Owner style and state are set from outside and stamped onto each reported
 * problem.
 */
package com.bridanor.designer.synth.elements;

import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.style_edit.UpdateElement;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.SynthObject;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;
import com.bridanor.designer.widgets.property_sheet.PropertyProvider;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * 表示了Synth中的元素
 */
public abstract class AbstractElement extends SynthObject implements PropertyProvider {
    
    protected static final Logger LOGGER = LoggerUtility.getLogger();
    protected static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
    
    /**
     * 构造新的元素
     */
    public AbstractElement() {
        super();
        // The problem set starts empty, so an element not yet diagnosed reports NONE and shows its
        // normal icon.
        this.problemSet = new ProblemSet();
    }

    /**
     * 属性约束，参考XML定义
     */
    public static enum AttributeConstrain { REQUIRED, IMPLIED, PRESET };
    
    /**
     * Insertion order fixes the order of property keys and of attributes in the generated XML;
     * reads and writes synchronize on this map.
     */
    protected LinkedHashMap<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();
    
    /**
     * transient affects only serialization; clone copies both references, so a copy keeps the same
     * owners.
     */
    private transient BaseStyle ownerStyle;
    private transient AbstractState ownerState;
    
    /**
     * Each message template contains a placeholder word that diagnose swaps in with replaceFirst:
     * errorElement, referencedElement, requiredAttribute or objectId.
     */
    protected static final String DIAGNOSE_DUPLICATE_ELEMENT_ID = 
            BUNDLE.getString("diagnose.result.duplicated.elementid");
    protected static final String DIAGNOSE_REFERENCED_ELEMENT_UNDEFINED = 
            BUNDLE.getString("diagnose.result.referenced.element.undefined");
    protected static final String DIAGNOSE_REQUIRED_ATTRIBUT_UNDEFINED = 
            BUNDLE.getString("diagnose.result.attribute.required");
    protected static final String DIAGNOSE_ID_NOT_REFERENCED =
            BUNDLE.getString("diagnose.result.id.not.referenced");

    /**
     * 返回元素的名字
     * @return 元素名字
     */
    protected abstract String getElementName();
    
    /**
     * 获取正常情况下元素的图标路径
     * @return 元素正常情况下的图标路径
     */
    protected abstract String getElementNormalIconPath();
    
    /**
     * 获取可能存在警告情况下元素对应的图标路径
     * @return 可能存在警告情况下元素对应的图标路径
     */
    protected abstract String getElementWarnIconPath();
    
    /**
     * 获取可能存在错误下元素对应的图标路径
     * @return 可能存在错误情况下元素对应的图标路径
     */
    protected abstract String getElementErrorIconPath();
    
    /**
     * 确定是否该元素必须作为State的子元素
     * @return 该元素是否必须包含在state节点下
     */
    public boolean mustBePlacedInStateNode() {
        // Subclasses override this to return true when they must sit under a state node.
        return false;
    }
    
    /**
     * 返回元素的图标 根据诊断结果展现不同的图标
     * @return the element Icon.
     */
    public Icon getElementIcon() {
        // NONE falls to the normal icon; the result reflects the last diagnose call, not the
        // current attributes.
        switch (this.getProblemSet().getType()) {
            case ERROR:
                return MiscUtility.getIcon(this.getElementErrorIconPath());
            case WARNING:
                return MiscUtility.getIcon(this.getElementWarnIconPath());
            default:
                return MiscUtility.getIcon(this.getElementNormalIconPath());
        }
    }
    
    /**
     * 向元素添加一个属性
     * @param attribute 添加的属性
     */
    protected void addAttribute(Attribute attribute) {
        // A second attribute with the same name replaces the first but keeps the first one's
        // position in the map.
        if (attribute != null && attribute.getAttrName() != null) {
            synchronized(this.attributes) {
                this.attributes.put(attribute.getAttrName(), attribute);
            }
        } else {
            LOGGER.error("Can not add the attribute since the " +
            		"attribute or its name is null.");
        }
    }
    
    /**
     * 获取指定属性的类型
     * @param name 属性的名字
     * @return 属性的类型，如果属性不存在返回null
     */
    public Class<?> getAttributeType(String name) {
        synchronized (this.attributes) {
            Attribute attribute = this.attributes.get(name);
            if (attribute != null) {
                return attribute.getAttrType();
            } else {
                LOGGER.error("Can not get the attribute '" + name + 
                    "' type since the attribute is not found.");
                return null;
            }
        }
    }
    
    /**
     * 获取元素属性的值
     * @param name 属性的名字
     * @return 当前属性设定的值，如果属性不存在返回null
     */
    public Object getAttributeValue(String name) {
        synchronized (this.attributes) {
            // A missing name is logged as an error and gives null, so a null result does not tell
            // a missing attribute from an unset one.
            Attribute attribute = this.attributes.get(name);
            if (attribute != null) {
                return attribute.getAttrValue();
            } else {
                LOGGER.error("Can not get the attribute '" + name + 
                        "' value since the attribute is not found.");
                return null;
            }
        }
    }

    /**
     * 设定指定元素属性的值
     * @param name 属性的名字
     * @param attrValue 设定的值
     */
    public void setAttributeValue(String name, Object attrValue) {
        synchronized (this.attributes) {
            Attribute attribute = this.attributes.get(name);
            if (attribute != null) {
                // Attribute.setAttrValue rejects a value whose class does not fit the declared
                // type, logging it and keeping the old value.
                attribute.setAttrValue(attrValue);
            } else {
                LOGGER.error("Can not set the attribute '" + name + "' to '" + 
                    attrValue + "' since the attribute is not found.");
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.getClass().getSimpleName());
        stringBuilder.append(" (Ref:");
        // Keeps the low 16 bits of hashCode as four hex digits: 0x12345 gives "2345".
        stringBuilder.append(String.format("%04x", this.hashCode() & 0xFFFF).toUpperCase());
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * 获取当前元素可读的字符串
     * @return 当前元素可读的字符串
     */
    public String getReadableElementContent() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ValueUtility.upperCaseFirstLetter(this.getElementName()));
        stringBuilder.append(": ");
        boolean hasPrevious = false;
        String[] propertyKeys = this.getPropertyKeys();
        // Only values that are non-null and print non-empty are listed. The first gets a leading
        // space, later ones a comma and space, so keys a=1 and b=2 give the name followed by ":
        // a=1, b=2".
        for (int i = 0; i < propertyKeys.length; i++) {
            Object value = this.getPropertyValue(propertyKeys[i]);
            if (value != null && value.toString().length() > 0) {
                if (hasPrevious) {
                    stringBuilder.append(',');
                } else {
                    hasPrevious = true;
                }
                stringBuilder.append(' ');
                stringBuilder.append(propertyKeys[i]);
                stringBuilder.append('=');
                stringBuilder.append(value);
            }
        }
        
        return stringBuilder.toString();
    }
    
    @Override
    public AbstractElement clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so without the steps below the copy would share
        // this attributes map and every Attribute in it.
        AbstractElement newElement = (AbstractElement) super.clone();
        
        // Clear diagnose results of the new element
        newElement.resetProblemSet();
        
        LinkedHashMap<String, Attribute> newMap;
        synchronized (this.attributes) {
            // The map is copied under the original's lock, and the loop then swaps each entry for
            // its own Attribute clone, so setting a value on the copy leaves the original
            // unchanged.
            newMap = (LinkedHashMap<String, Attribute>) this.attributes.clone();
        }
        newElement.attributes = newMap;
        Set<String> keys = newElement.attributes.keySet();
        for (String strKey : keys) {
            newElement.attributes.put(strKey, 
                    (Attribute) this.attributes.get(strKey).clone());
        }
        
        return newElement;
        
    }
    
    @Override
    public boolean containsObject(SynthObject synthObject) {
        // An element holds no other Synth objects, so this is always false.
        return false;
    }

    /**
     * 按照顺序返回引用到的元素
     * @param collectionResult 引用到的元素集合
     */
    public void getReferenceElements(Set<AbstractElement> collectionResult) {
        // This element is added before its idref is followed, and the contains check stops the
        // walk at any element already collected. A cycle A to B to A therefore ends after adding A
        // and B. With an insertion-ordered set, the result lists this element first, then each
        // referenced one along the chain.
        collectionResult.add(this);
        SynthCollection collection = SynthCollection.getInstance();
        Object attrIdRef = this.getAttributeValue("idref");
        if (attrIdRef != null) {
            AbstractElement refElement = 
                collection.getFirstElementById(attrIdRef.toString());
            // An idref with no matching element ends the chain without any log.
            if (refElement != null) {
                if (!collectionResult.contains(refElement)) {
                    refElement.getReferenceElements(collectionResult);
                }
            }
        }
    }

    /**
     * 获取元素对应的State
     * @return the ownerState
     */
    public AbstractState getOwnerState() {
        return ownerState;
    }

    /**
     * 设定元素对应的State
     * @param ownerState the ownerState to set
     */
    public void setOwnerState(AbstractState ownerState) {
        this.ownerState = ownerState;
    }

    /**
     * 获取元素对应的Style
     * @return the ownerStyle
     */
    public BaseStyle getOwnerStyle() {
        return ownerStyle;
    }

    /**
     * 设定元素对应的Style
     * @param ownerStyle the ownerStyle to set
     */
    public void setOwnerStyle(BaseStyle ownerStyle) {
        this.ownerStyle = ownerStyle;
    }
    
    @Override
    public String generateXmlString(int indentDeep) {
        StringBuffer sb = new StringBuffer();
        
        String comment;
        comment = this.getComment();
        // A non-empty comment is written as an XML comment on its own line just above the tag.
        if (comment != null && comment.length() > 0) {
            sb.append(getIndentString(indentDeep));
            sb.append("<!-- ");
            sb.append(comment);
            sb.append(" -->\n");
        }
        sb.append(getIndentString(indentDeep));
        sb.append('<');
        sb.append(this.getElementName());
        
        synchronized (this.attributes) {
            Iterator<String> i = this.attributes.keySet().iterator();
            while (i.hasNext()) {
                Attribute attr = this.attributes.get(i.next());
                // Hidden attributes never appear in the output. An attribute whose value, or
                // preset default, is null is left out too.
                if (attr.isHidden()) {
                    continue;
                }
                Object attrValue = attr.getAttrValue();
                if (attrValue != null) {
                    sb.append(' ');
                    sb.append(attr.getAttrName());
                    sb.append("=\"");
                    sb.append(escapeAttributeValue(attrValue.toString()));
                    sb.append('"');
                }
            }
        }
        // Elements are always written as empty, self-closing tags.
        sb.append("/>\n");
        
        return sb.toString();
    }

    /**
     * Escapes the characters that are not allowed as-is inside a double quoted XML attribute.
     * @param value the raw attribute value
     * @return the value safe to place between double quotes
     */
    protected static String escapeAttributeValue(String value) {
        // Only ampersand, angle brackets and the double quote are replaced, which covers a value
        // placed inside double quotes; for example a"b&c becomes a&quot;b&amp;c.
        StringBuilder out = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public ProblemSet diagnose() {
        SynthCollection collection = SynthCollection.getInstance();
        
        // Clearing first makes each call report only the current state. The same ProblemSet object
        // is refilled and returned, so a caller already holding it sees the new results.
        this.problemSet.clearResults();
        String id = (String) this.getAttributeValue("id");
        if (id != null) {
            List<BaseStyle> stylesets = collection.getStylesById(id);
            List<AbstractState> statesets = collection.getStatesById(id);
            List<AbstractElement> elements = collection.getElementsById(id);
            
            // The id is reported unless exactly one element and no style or state carry it in the
            // collection. A null list from the collection skips that part of the test.
            if ((elements != null && elements.size() != 1) 
                    || (stylesets != null && stylesets.size() != 0) 
                    || (statesets != null && statesets.size() != 0)) {
                // Matcher.quoteReplacement keeps any dollar sign or backslash in the inserted text
                // literal, since replaceFirst treats its replacement string specially.
                Problem problem = new Problem(Problem.ProblemType.ERROR, 
                        DIAGNOSE_DUPLICATE_ELEMENT_ID.replaceFirst("errorElement", 
                                Matcher.quoteReplacement(this.toString())), 
                                this.getOwnerStyle(), 
                                this.getOwnerState(), 
                                this);
                this.problemSet.addProblem(problem);
            }
        }
        
        String idref = (String) this.getAttributeValue("idref");
        if (idref != null) {
            // The idref must equal one of the ids returned by getElementIdsBefore(this, false);
            // otherwise an error names the missing id.
            String[] currentIdList = collection.getElementIdsBefore(this, false);
            boolean idFound = false;
            for (int i = 0; i < currentIdList.length; i++) {
                if (idref.equals(currentIdList[i])) {
                    idFound = true;
                    break;
                }
            }
            if (!idFound) {
                Problem problem = new Problem(Problem.ProblemType.ERROR, 
                        DIAGNOSE_REFERENCED_ELEMENT_UNDEFINED.replaceFirst("referencedElement", 
                                Matcher.quoteReplacement(idref)),
                        this.getOwnerStyle(),
                        this.getOwnerState(),
                        this);
                this.problemSet.addProblem(problem);
            }
        }
        
        // 如果元素定义了id，但是却没有人引用这个id，给出警告
        if (id != null && id.trim().length() != 0) {
            boolean referenced = false;
            // The search stops at the first hit. It checks style clone references, then state
            // idref and clone idref, then the idref of every element, including this one's own.
            Iterator<BaseStyle> strIt = collection.getStyleCollection().iterator();
            while (strIt.hasNext()) {
                String cloneIdRef = strIt.next().getStyleCloneIdRef();
                if (cloneIdRef != null && cloneIdRef.equals(id)) {
                    referenced = true;
                    break;
                }
            }
            
            if (!referenced) {
                Iterator <AbstractState> stateIt = collection.getStateCollection().iterator();
                while (stateIt.hasNext()) {
                    AbstractState state = stateIt.next();
                    // && binds tighter than ||, so a match on either state reference counts.
                    if (state.getStateIdRef() != null && state.getStateIdRef().equals(id) ||
                            state.getStateCloneIdRef() != null && state.getStateCloneIdRef().equals(id)) {
                        referenced = true;
                        break;
                    }
                }
            }
            
            if (!referenced) {
                
                Iterator<AbstractElement> eleIt = collection.getElementCollection().iterator();
                while (eleIt.hasNext()) {
                    // Uses Object.equals on the stored value, so only an idref equal to the id
                    // string counts.
                    Object refid = eleIt.next().getAttributeValue("idref");
                    if (null != refid && refid.equals(id)) {
                        referenced = true;
                        break;
                    }
                }
            }
            
            if (!referenced) {
                // An unreferenced id is only a warning, so on its own it gives the warning icon,
                // not the error one.
                Problem problem = new Problem(Problem.ProblemType.WARNING, 
                        DIAGNOSE_ID_NOT_REFERENCED
                            .replaceFirst("objectId", Matcher.quoteReplacement(id)), 
                            this.getOwnerStyle(), 
                            this.getOwnerState(), 
                            this);
                this.problemSet.addProblem(problem);
            }
        }
        
        // 遍历属性，并且判断是否有未设定属性
        Set<String> keys = this.attributes.keySet();
        for (String strKey : keys) {
            Attribute attr = this.attributes.get(strKey);
            // 如果属性是必需属性而且未设置值，那么报告问题
            if (attr != null && attr.isRequired() && attr.getAttrValue() == null) {
                // Required attributes get no default, because getAttrValue falls back to the
                // default only for PRESET ones. The attribute name fills requiredAttribute and
                // this element's short reference fills referencedElement.
                String msg = DIAGNOSE_REQUIRED_ATTRIBUT_UNDEFINED
                    .replaceFirst("requiredAttribute", Matcher.quoteReplacement(attr.toString()))
                    .replaceFirst("referencedElement", Matcher.quoteReplacement(this.toString()));
                
                Problem problem = new Problem(Problem.ProblemType.ERROR, msg, this.getOwnerStyle(),
                        this.getOwnerState(), this);
                this.problemSet.addProblem(problem);
            }
        }
        
        // Subclass checks run last and add into the same, already cleared set.
        this.advancedDiagnose(this.problemSet);
        
        return this.problemSet;
    }
    
    /**
     * 获取子类独特的诊断方法实现
     * @param problemSet 用来存放问题的列表
     */
    protected abstract void advancedDiagnose(ProblemSet problemSet);
    
    
    @Override
    public ProblemSet getProblemSet() {
        return this.problemSet;
    }

    
    @Override
    public Class<?> getPropertyClass(String key) {
        return this.getAttributeType(key);
    }

    @Override
    public String[] getPropertyKeys() {
        synchronized(this.attributes) {
            // Returns a snapshot array in map order, which also orders getReadableElementContent.
            return this.attributes.keySet().toArray(
                    new String[this.attributes.size()]);
        }
    }

    @Override
    public Object getPropertyValue(String key) {
        return this.getAttributeValue(key);
    }
    
    @Override
    public String getProviderName() {
        return this.getElementName();
    }

    @Override
    public boolean isPropertyReadOnly(String key) {
        return false;
    }
    
    @Override
    public void setPropertyValue(String key, Object value) {
        try {
            // The element itself is not changed here; the edit reaches it only through the
            // UpdateElement command, which gets the owner style, this element and the edited copy.
            // If the value's type does not fit, the copy keeps its old value and the command is
            // still submitted.
            AbstractElement newElement = this.clone();
            newElement.setAttributeValue(key, value);
            CommandManager.getInstance().acceptCommand(
                    new UpdateElement(this.ownerStyle, this, newElement));
        } catch (CloneNotSupportedException e) {
            LOGGER.error("Can not clone " + this);
        }
    }
    
    @Override
    public Object[] getPropertyChoices(String key) {
        // Returns null for every key, while mustUseChoice returns true for every key.
        return null;
    }

    @Override
    public boolean mustUseChoice(String key) {
        return true;
    }
}
