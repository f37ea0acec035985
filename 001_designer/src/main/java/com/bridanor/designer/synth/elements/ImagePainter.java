/*
 * Models a Synth imagePainter element: a required image path, optional id, method, direction and
 * insets, and three flags (paintCenter, stretch, center) kept as strings. Every setter stores
 * blank text as null. advancedDiagnose warns when the image is not centered and no source insets
 * are given. generateXmlString writes the tag itself rather than using the inherited output: an
 * optional comment line, then one self-closing tag with an attribute for each non-null, non-hidden
 * value. When center is "true" it drops paintCenter and stretch, along with any insets left unset.
 */
package com.bridanor.designer.synth.elements;

import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.utilities.ValueUtility;

import java.util.LinkedHashMap;

public class ImagePainter extends AbstractElement {
	private static final long serialVersionUID = 1L;

	public ImagePainter() {
		super();
		addAttribute(new Attribute(String.class, "id", null,
				AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "method", null,
				AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "direction", null,
				AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "path", null,
				AttributeConstrain.REQUIRED));
		addAttribute(new Attribute(String.class, "sourceInsets", null,
				AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "destinationInsets",
				null, AttributeConstrain.IMPLIED));
		// The three flags pass two string arguments where the other attributes pass an
		// AttributeConstrain; their values stay strings and are compared as text with
		// equalsIgnoreCase.
		addAttribute(new Attribute(String.class, "paintCenter", "true",
				"true"));
		addAttribute(new Attribute(String.class, "stretch", "true",
				"true"));
		addAttribute(new Attribute(String.class, "center", "false",
				"false"));
		addAttribute(new Attribute(String.class, "idref", null,
				AttributeConstrain.IMPLIED));
	}

	@Override
	protected String getElementName() {
		return "imagePainter";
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

	public void setMethod(String newMethod) {
		if (newMethod == null || newMethod.trim().length() == 0) {
			setAttributeValue("method", null);
		} else {
			setAttributeValue("method", newMethod);
		}
	}

	public String getMethod() {
		Object value = getAttributeValue("method");
		return ValueUtility.getObjectTextValue(value);
	}

	public void setDirection(String newDirection) {
		if (newDirection == null || newDirection.trim().length() == 0) {
			setAttributeValue("direction", null);
		} else {
			setAttributeValue("direction", newDirection);
		}
	}

	public String getDirection() {
		Object value = getAttributeValue("direction");
		return ValueUtility.getObjectTextValue(value);
	}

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

	/**
	 * Stored under the key "sourceInsets", which is the name checked by advancedDiagnose and
	 * generateXmlString.
	 */
	public void setSrcInsets(String newSrc) {
		if (newSrc == null || newSrc.trim().length() == 0) {
			setAttributeValue("sourceInsets", null);
		} else {
			setAttributeValue("sourceInsets", newSrc);
		}
	}

	public String getSrcInsets() {
		Object value = getAttributeValue("sourceInsets");
		return ValueUtility.getObjectTextValue(value);
	}

	public void setDestInsets(String newDst) {
		if (newDst == null || newDst.trim().length() == 0) {
			setAttributeValue("destinationInsets", null);
		} else {
			setAttributeValue("destinationInsets", newDst);
		}
	}

	public String getDestInsets() {
		Object value = getAttributeValue("destinationInsets");
		return ValueUtility.getObjectTextValue(value);
	}

	/**
	 * Blank text clears the flag to null, and a null flag is then left out of the generated tag.
	 */
	public void setPaintCenter(String newPainter) {
		if (newPainter == null || newPainter.trim().length() == 0) {
			setAttributeValue("paintCenter", null);
		} else {
			setAttributeValue("paintCenter", newPainter);
		}
	}

	public String getPaintCenter() {
		Object value = getAttributeValue("paintCenter");
		return ValueUtility.getObjectTextValue(value);
	}

	public void setStretch(String newStretch) {
		if (newStretch == null || newStretch.trim().length() == 0) {
			setAttributeValue("stretch", null);
		} else {
			setAttributeValue("stretch", newStretch);
		}
	}

	public String getStretch() {
		Object value = getAttributeValue("stretch");
		return ValueUtility.getObjectTextValue(value);
	}

	/**
	 * The stored center text drives both the diagnosis and which attributes are written.
	 */
	public void setCenter(String newCenter) {
		if (newCenter == null || newCenter.trim().length() == 0) {
			setAttributeValue("center", null);
		} else {
			setAttributeValue("center", newCenter);
		}
	}

	public String getCenter() {
		Object value = getAttributeValue("center");
		return ValueUtility.getObjectTextValue(value);
	}

	@Override
	protected void advancedDiagnose(ProblemSet problemSet) {
		// The comparison ignores case, so "TRUE" counts as centered; any other text means not
		// centered. For example, center "false" with sourceInsets "" warns, while center "true"
		// with no insets does not.
		if (!getCenter().equalsIgnoreCase("true")
				&& getSrcInsets().trim().length() == 0) {
			problemSet
					.addProblem(new Problem(Problem.ProblemType.WARNING,
							BUNDLE
									.getString("diagnose.result.imagepainter.nosourceinsets"),
							getOwnerStyle(), getOwnerState(), this));
		}
	}

	@Override
	public String[] getPropertyKeys() {
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, Attribute> clone = (LinkedHashMap<String, Attribute>) attributes
				.clone();
		// Only the copy loses idref, so the live map keeps it for generateXmlString, which writes
		// it when it has a value.
		clone.remove("idref");
		return clone.keySet().toArray(new String[clone.size()]);
	}

	@Override
	protected String getElementErrorIconPath() {
		return "/images/ImagePainterError24.png";
	}

	@Override
	protected String getElementNormalIconPath() {
		return "/images/ImagePainter24.png";
	}

	@Override
	protected String getElementWarnIconPath() {
		return "/images/ImagePainterWarn24.png";
	}

	@Override
	public String generateXmlString(int indent) {
		// Builds the tag by hand so that attributes can be filtered by the centered rule; the
		// comment line sits above the tag at the same indent.
		StringBuffer sb = new StringBuffer();

		String comment = getComment();
		if (comment != null && comment.length() > 0) {
			sb.append(getIndentString(indent));
			sb.append("<!-- ");
			sb.append(comment);
			sb.append(" -->\n");
		}

		sb.append(getIndentString(indent));
		sb.append('<');
		sb.append(getElementName());

		// Holds the attribute map's monitor while iterating, which only excludes other code that
		// locks the same map.
		synchronized (attributes) {
			for (String name : attributes.keySet()) {
				Attribute att = attributes.get(name);
				Object attrValue = att.getAttrValue();
				// Centered images omit the stretch related attributes and unset insets
				if (getCenter().equalsIgnoreCase("true")
						&& ("paintCenter".equals(name)
								|| "stretch".equals(name)
								|| ("sourceInsets".equals(name) || "destinationInsets"
										.equals(name))
								&& attrValue == null)
						|| att.isHidden() || attrValue == null) {
					// Because && binds tighter than ||, this is reached when center is true and
					// the name is paintCenter, stretch, or an unset inset, or when the attribute
					// is hidden or null. For example, center "true" with stretch "true" skips
					// stretch, while center "true" with sourceInsets "1 1 1 1" still writes
					// sourceInsets.
					continue;
				}
				sb.append(' ');
				sb.append(att.getAttrName());
				sb.append("=\"");
				// Attributes come out in constructor registration order, with the value passed
				// through escapeAttributeValue before it is quoted.
				sb.append(escapeAttributeValue(attrValue.toString()));
				sb.append('"');
			}
		}

		// The tag is always self-closing, since an imagePainter carries no child content.
		sb.append("/>\n");
		return sb.toString();
	}
}
