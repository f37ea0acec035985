/*
 * Models a Synth imageIcon element with required id and path and an optional idref. Setters store
 * blank text as null, advancedDiagnose adds no problems, and getPropertyKeys offers id and path
 * from a copy of the attribute map with idref removed.
 */
package com.bridanor.designer.synth.elements;

import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.utilities.ValueUtility;

import java.util.LinkedHashMap;

public class ImageIcon extends AbstractElement {
	private static final long serialVersionUID = 1L;

	public ImageIcon() {
		addAttribute(new Attribute(String.class, "id", null,
				AttributeConstrain.REQUIRED));
		addAttribute(new Attribute(String.class, "path", null,
				AttributeConstrain.REQUIRED));
		addAttribute(new Attribute(String.class, "idref", null,
				AttributeConstrain.IMPLIED));
	}

	@Override
	protected String getElementName() {
		return "imageIcon";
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
	 * Blank or whitespace-only paths become null, so a path of " " reads as unset.
	 */
	public void setPath(String newPath) {
		if (newPath == null || newPath.trim().length() == 0) {
			setAttributeValue("path", null);
		} else {
			setAttributeValue("path", newPath);
		}
	}

	public String getPath() {
		Object value = getAttributeValue("path");
		return ValueUtility.getObjectTextValue(value);
	}

	@Override
	protected void advancedDiagnose(ProblemSet problemSet) {
	}

	@Override
	public String[] getPropertyKeys() {
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, Attribute> clone = (LinkedHashMap<String, Attribute>) attributes
				.clone();
		// Cloning first keeps idref in the live attributes, which the inherited code still
		// iterates over.
		clone.remove("idref");
		return clone.keySet().toArray(new String[clone.size()]);
	}

	@Override
	protected String getElementErrorIconPath() {
		return "/images/ImageIconError24.png";
	}

	@Override
	protected String getElementNormalIconPath() {
		return "/images/ImageIcon24.png";
	}

	@Override
	protected String getElementWarnIconPath() {
		return "/images/ImageIconWarn24.png";
	}
}
