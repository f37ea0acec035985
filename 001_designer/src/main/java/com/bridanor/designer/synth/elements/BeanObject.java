/*
 * Models a Synth "object" element whose required "bean" attribute holds a live Java object and
 * whose "id" is also required. When a bean is set, generateXmlString turns it into XML text
 * through XmlUtility, parses that text back into a node tree, and emits the first element child of
 * the root with this element's id added. Otherwise it falls back to the inherited attribute-based
 * output. getPropertyKeys lists every attribute except idref, and the constructor signature and
 * parameter list are kept in plain fields beside the attribute map.
 */
package com.bridanor.designer.synth.elements;

import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.utilities.ValueUtility;
import com.bridanor.designer.utilities.XmlUtility;
import com.bridanor.designer.widgets.xml.AbstractDocumentNode;
import com.bridanor.designer.widgets.xml.XmlNode;

import java.util.LinkedHashMap;
import java.util.List;

public class BeanObject extends AbstractElement {
	private static final long serialVersionUID = 1L;
	
	private String constructorSig;
	private List<Object> constructorParameters;

	/**
	 * Registers id, bean and idref in that order. The map is cloned as a LinkedHashMap in
	 * getPropertyKeys, so this order is the order the keys are listed in.
	 */
	public BeanObject() {
		super();
		addAttribute(new Attribute(String.class, "id", null,
				AttributeConstrain.REQUIRED));
		addAttribute(new Attribute(Object.class, "bean", null,
				AttributeConstrain.REQUIRED));
		addAttribute(new Attribute(String.class, "idref", null,
				AttributeConstrain.IMPLIED));
	}

	@Override
	protected String getElementName() {
		return "object";
	}

	/**
	 * Blank or whitespace-only ids are stored as null rather than as text, so passing " " clears
	 * the attribute.
	 */
	public void setId(String newId) {
		if (newId == null || newId.trim().length() == 0) {
			setAttributeValue("id", null);
		} else {
			setAttributeValue("id", newId);
		}
	}

	public String getId() {
		Object value = getAttributeValue("id");
		return ValueUtility.getObjectTextValue(value);
	}
	
	public void setBean(Object bean) {
		setAttributeValue("bean", bean);
	}
	
	public Object getBean() {
		return getAttributeValue("bean");
	}

	@Override
	protected void advancedDiagnose(ProblemSet problemSet) {
	}
	
	@Override
	public String generateXmlString(int indent) {
		Object bean = getBean();
		if (bean != null) {
			// Serializes the bean and re-parses it so its top element can be inspected and then
			// either tagged with the id or wrapped as a node.
			String xmlStr = XmlUtility.generateXmlFromObject(bean);
		
			AbstractDocumentNode docNode = XmlUtility.parseXmlAsNodes(xmlStr);
			
			// Only an XmlNode root is walked; any other parse result falls through to the
			// inherited output.
			if (docNode instanceof XmlNode) {
				XmlNode rootNode = (XmlNode)docNode;
				int childCount = rootNode.getChildNodeCount();
				// The loop returns on the first child that is an XmlNode, so later children are
				// ignored and non-XmlNode children are skipped.
				for (int i = 0; i < childCount; ++i) {
					AbstractDocumentNode childNode = rootNode.getChildNode(i);
					if (childNode instanceof XmlNode) {
						XmlNode node = (XmlNode)childNode;
						// A child already named object or array is emitted as it is, with only
						// this element's id attached.
						if (node.getName().equals("object") || 
								node.getName().equals("array")) {
							node.addAttribute("id", getId());
							StringBuffer sb = new StringBuffer();
							
							String comment = getComment();
							if (comment != null && comment.length() > 0) {
								sb.append(getIndentString(indent));
								sb.append("<!-- ");
								sb.append(comment);
								sb.append(" -->\n");
							}

							sb.append(XmlUtility.formatXmlString(node, indent));
							return sb.toString();
						} else {
							// Any other child is nested inside a new object element that names the
							// bean's runtime class and carries the id.
							XmlNode newNode = new XmlNode("object");
							newNode.addAttribute("class", bean.getClass().getName());
							newNode.addAttribute("id", getId());
							newNode.addChildNode(node);
							
							StringBuilder sb = new StringBuilder();
							
							String comment = getComment();
							if (comment != null && comment.length() > 0) {
								sb.append(getIndentString(indent));
								sb.append("<!-- ");
								sb.append(comment);
								sb.append(" -->\n");
							}

							sb.append(XmlUtility.formatXmlString(newNode, indent));
							return sb.toString();
						}
					}
				}
			}
		}
		
		// Reached when there is no bean, the root is not an XmlNode, or the root has no XmlNode
		// child.
		return super.generateXmlString(indent);
	}
	
	@Override
	public String[] getPropertyKeys() {
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, Attribute> clone = (LinkedHashMap<String, Attribute>)attributes.clone();
		clone.remove("idref");
		return (String[])clone.keySet().toArray(new String[clone.size()]);		
	}
	
	@Override
	protected String getElementErrorIconPath() {
		return "/images/BeanObjectError24.png";
	}

	@Override
	protected String getElementNormalIconPath() {
		return "/images/BeanObject24.png";
	}

	@Override
	protected String getElementWarnIconPath() {
		return "/images/BeanObjectWarn24.png";
	}

	/**
	 * @return the constructorParameters
	 */
	public List<Object> getConstructorParameters() {
		return constructorParameters;
	}

	/**
	 * @param constructorParameters the constructorParameters to set
	 */
	public void setConstructorParameters(List<Object> constructorParameters) {
		this.constructorParameters = constructorParameters;
	}

	/**
	 * @return the constructorSig
	 */
	public String getConstructorSig() {
		return constructorSig;
	}

	/**
	 * @param constructorSig the constructorSig to set
	 */
	public void setConstructorSig(String constructorSig) {
		this.constructorSig = constructorSig;
	}
}
