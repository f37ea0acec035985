/*
 * Models a Synth font element whose id, idref, name, style and size attributes are all registered
 * as implied. Every setter stores blank or whitespace-only text as null, so the attribute reads as
 * unset rather than empty. advancedDiagnose checks name and size on their own, each against its
 * own copy of one bundle template, and does not check style. The three icon methods return fixed
 * classpath image paths for the error, normal and warning icons.
 */
package com.bridanor.designer.synth.elements;

import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.utilities.ValueUtility;

import java.util.regex.Matcher;

public class Font extends AbstractElement {
	private static final long serialVersionUID = 1L;
	/**
	 * Both templates come from the same bundle key; only the attribute name placed into the
	 * "neededAttribute" slot differs, here "name" and below "size".
	 */
	private static final String DIAGNOSE_FONT_NAME_NEEDED = BUNDLE.getString("diagnose.result.attribute.needed").replaceFirst("neededAttribute", "name");
	private static final String DIAGNOSE_FONT_SIZE_NEEDED = BUNDLE.getString("diagnose.result.attribute.needed").replaceFirst("neededAttribute", "size");

	/**
	 * Registration order sets the attribute order that the inherited code iterates over.
	 */
	public Font() {
		super();
		addAttribute(new Attribute(String.class, "id", null,
				AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "idref", null,
				AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "name", null,
				AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "style", null,
				AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "size", null,
				AttributeConstrain.IMPLIED));
	}

	@Override
	protected String getElementName() {
		return "font";
	}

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

	public void setIdref(String newIdref) {
		if (newIdref == null || newIdref.trim().length() == 0) {
			setAttributeValue("idref", null);
		} else {
			setAttributeValue("idref", newIdref);
		}
	}

	public String getIdref() {
		Object value = getAttributeValue("idref");
		return ValueUtility.getObjectTextValue(value);
	}

	public void setName(String newName) {
		if (newName == null || newName.trim().length() == 0) {
			setAttributeValue("name", null);
		} else {
			setAttributeValue("name", newName);
		}
	}

	public String getName() {
		Object value = getAttributeValue("name");
		return ValueUtility.getObjectTextValue(value);
	}

	public void setStyle(String newStyle) {
		if (newStyle == null || newStyle.trim().length() == 0) {
			setAttributeValue("style", null);
		} else {
			setAttributeValue("style", newStyle);
		}
	}

	public String getStyle() {
		Object value = getAttributeValue("style");
		return ValueUtility.getObjectTextValue(value);
	}

	/**
	 * Size is kept as text and is not parsed here, so a value such as "abc" is stored and passes
	 * diagnosis.
	 */
	public void setSize(String newSize) {
		if (newSize == null || newSize.trim().length() == 0) {
			setAttributeValue("size", null);
		} else {
			setAttributeValue("size", newSize);
		}
	}

	public String getSize() {
		Object value = getAttributeValue("size");
		return ValueUtility.getObjectTextValue(value);
	}

	@Override
	protected void advancedDiagnose(ProblemSet problemSet) {
		// The checks are independent, so a font missing both name and size produces two warnings.
		if (getName().trim().length() == 0) {
			// The element's toString fills the "referencedElement" slot, escaped by
			// quoteReplacement so that $ and \ stay literal.
			problemSet.addProblem(new Problem(Problem.ProblemType.WARNING, DIAGNOSE_FONT_NAME_NEEDED.replaceFirst("referencedElement", Matcher.quoteReplacement(toString())), getOwnerStyle(), getOwnerState(), this));
		}
		
		if (getSize().trim().length() == 0) {
			problemSet.addProblem(new Problem(Problem.ProblemType.WARNING, DIAGNOSE_FONT_SIZE_NEEDED.replaceFirst("referencedElement", Matcher.quoteReplacement(toString())), getOwnerStyle(), getOwnerState(), this));
		}
	}

	@Override
	protected String getElementErrorIconPath() {
		return "/images/FontError24.png";
	}

	@Override
	protected String getElementNormalIconPath() {
		return "/images/Font24.png";
	}

	@Override
	protected String getElementWarnIconPath() {
		return "/images/FontWarn24.png";
	}
}
