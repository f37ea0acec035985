/*
 * Models an insets element as six optional string attributes: id, idref and the four edges top,
 * left, bottom and right. Each setter stores the given text, or clears the attribute to null when
 * the input is null or blank. Each getter reads the stored value back through
 * ValueUtility.getObjectTextValue. Diagnosis adds a warning whenever the element's owner state is
 * a NormalState.
 */
package com.bridanor.designer.synth.elements;

import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.utilities.ValueUtility;

/**
 * This is the class for 'insets' element
 */
public class Insets extends AbstractElement {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Registers the attributes in insertion order, and each starts with a null value and the
	 * IMPLIED constraint.
	 */
	public Insets() {
		super();
		addAttribute(new Attribute(String.class, "id", null, AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "idref", null, AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "top", null, AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "left", null, AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "bottom", null, AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "right", null, AttributeConstrain.IMPLIED));
	}
	
	@Override
	protected String getElementName() {
		return "insets";
	}
	
	@Override
	protected String getElementNormalIconPath() {
		return "/images/Insets24.png";
	}
	
	@Override
	protected String getElementErrorIconPath() {
		return "/images/InsetsError24.png";
	}
	
	@Override
	protected String getElementWarnIconPath() {
		return "/images/InsetsWarn24.png";
	}
	
	/**
	 * Blank input such as "   " is stored as null rather than as spaces, so clearing a field
	 * removes the value instead of keeping whitespace. The other five setters follow the same
	 * rule.
	 */
	public void setId(String id) {
		if (id != null && id.trim().length() != 0) {
			setAttributeValue("id", id);
		} else {
			setAttributeValue("id", null);
		}
	}
	
	public String getId() {
		return (String)ValueUtility.getObjectTextValue(getAttributeValue("id"));
	}
	
	public void setIdref(String idref) {
		if (idref != null && idref.trim().length() != 0) {
			setAttributeValue("idref", idref);
		} else {
			setAttributeValue("idref", null);
		}
	}
	
	public String getIdref() {
		return (String)ValueUtility.getObjectTextValue(getAttributeValue("idref"));
	}
	
	public void setTop(String top) {
		if (top != null && top.trim().length() != 0) {
			setAttributeValue("top", top);
		} else {
			setAttributeValue("top", null);
		}
	}
	
	public String getTop() {
		return (String)ValueUtility.getObjectTextValue(getAttributeValue("top"));
	}
	
	public void setBottom(String bottom) {
		if (bottom != null && bottom.trim().length() != 0) {
			setAttributeValue("bottom", bottom);
		} else {
			setAttributeValue("bottom", null);
		}
	}
	
	public String getBottom() {
		return (String)ValueUtility.getObjectTextValue(getAttributeValue("bottom"));
	}
	
	public void setLeft(String left) {
		if (left != null && left.trim().length() != 0) {
			setAttributeValue("left", left);
		} else {
			setAttributeValue("left", null);
		}
	}
	
	public String getLeft() {
		return (String)ValueUtility.getObjectTextValue(getAttributeValue("left"));
	}
	
	public void setRight(String right) {
		if (right != null && right.trim().length() != 0) {
			setAttributeValue("right", right);
		} else {
			setAttributeValue("right", null);
		}
	}
	
	public String getRight() {
		return (String)ValueUtility.getObjectTextValue(getAttributeValue("right"));
	}	
	
	/**
	 * Only the type of the owner state is checked here, and the edge values themselves are not
	 * validated. A NormalState owner yields one warning that carries the owner style, the owner
	 * state and this element.
	 */
	@Override
	protected void advancedDiagnose(ProblemSet ps) {
		AbstractState ownerState = getOwnerState();
		if (ownerState instanceof NormalState) {
			ps.addProblem(new Problem(Problem.ProblemType.WARNING, BUNDLE.getString("diagnose.result.insets.should.be.in.common"), getOwnerStyle(), getOwnerState(), this));
		}
	}
}
