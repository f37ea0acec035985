/*
 * Models a Synth color element with optional id, idref, type and value attributes. The id and
 * idref setters turn blank text into null. The type and value setters ignore blank input and keep
 * the previous value. advancedDiagnose adds a warning when type is blank and another when value is
 * blank and no idref is set, filling a shared bundle template with the element's toString text.
 * mustBePlacedInStateNode always answers true.
 */
package com.bridanor.designer.synth.elements;

import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.utilities.ValueUtility;

import java.util.regex.Matcher;

public class Color extends AbstractElement {
	private static final long serialVersionUID = 1L;
	/**
	 * Built once per class by replacing the first literal "neededAttribute" in the bundle text
	 * with the attribute name; the "referencedElement" placeholder is filled later for each
	 * element.
	 */
	private static final String DIAGNOSE_COLOR_TYPE_NEEDED = BUNDLE.getString("diagnose.result.attribute.needed").replaceFirst("neededAttribute", "type");
	private static final String DIAGNOSE_COLOR_VALUE_NEEDED = BUNDLE.getString("diagnose.result.attribute.needed").replaceFirst("neededAttribute", "value");

	public Color() {
		addAttribute(new Attribute(String.class, "id", null,
				AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "idref", null,
				AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "type", null,
				AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "value", null,
				AttributeConstrain.IMPLIED));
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

	/**
	 * Same rule as setId: blank text clears the idref by storing null.
	 */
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

	/**
	 * Requires non-null input. Unlike setId, blank text leaves the current type unchanged, so this
	 * method cannot clear the attribute.
	 */
	public void setType(String newType) {
		if (newType.trim().length() != 0) {
			setAttributeValue("type", newType);
		}
	}

	public String getType() {
		Object value = getAttributeValue("type");
		return ValueUtility.getObjectTextValue(value);
	}

	/**
	 * Same rule as setType: blank input is ignored and null input is not accepted.
	 */
	public void setValue(String newValue) {
		if (newValue.trim().length() != 0) {
			setAttributeValue("value", newValue);
		}
	}

	public String getValue() {
		Object value = getAttributeValue("value");
		return ValueUtility.getObjectTextValue(value);
	}

	@Override
	protected String getElementName() {
		return "color";
	}

	@Override
	protected void advancedDiagnose(ProblemSet problemSet) {
		if (getType().trim().length() == 0) {
			// quoteReplacement escapes any $ or \ in toString so that replaceFirst inserts them
			// literally instead of reading them as group references.
			problemSet.addProblem(new Problem(Problem.ProblemType.WARNING, DIAGNOSE_COLOR_TYPE_NEEDED.replaceFirst("referencedElement", Matcher.quoteReplacement(toString())), getOwnerStyle(), getOwnerState(), this));
		}
		
		// A value is needed only when no idref points elsewhere. For example, value "" with idref
		// "c1" gives no warning, while value "" with a blank idref gives one.
		if (getValue().trim().length() == 0 && (getIdref() == null || getIdref().trim().length() == 0)) {
			problemSet.addProblem(new Problem(Problem.ProblemType.WARNING, DIAGNOSE_COLOR_VALUE_NEEDED.replaceFirst("referencedElement", Matcher.quoteReplacement(toString())), getOwnerStyle(), getOwnerState(), this));
		}
	}

	@Override
	protected String getElementErrorIconPath() {
		return "/images/ColorError24.png";
	}

	@Override
	protected String getElementNormalIconPath() {
		return "/images/Color24.png";
	}

	@Override
	protected String getElementWarnIconPath() {
		return "/images/ColorWarn24.png";
	}
	
    @Override
    public boolean mustBePlacedInStateNode() {
        return true;
    }
}
