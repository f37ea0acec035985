/*
 * Models an opaque element with a value attribute plus optional id and idref. setValue stores
 * non-blank text and clears blank or null input to null. Diagnosis warns when the owner state is a
 * NormalState, and getPropertyKeys leaves the identifier attributes out of the keys it reports.
 */
package com.bridanor.designer.synth.elements;

import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.utilities.ValueUtility;

import java.util.LinkedHashMap;

/**
 * This is the class for 'opaque' element 
 *
 */
public class Opaque extends AbstractElement {

	private static final long serialVersionUID = 1L;
	
	public Opaque() {
		super();
		// Unlike id and idref, value is built with "true" in both of the last two constructor
		// arguments, rather than a null value and an IMPLIED constraint.
		addAttribute(new Attribute(String.class, "value", "true", "true"));
		addAttribute(new Attribute(String.class, "id", null, AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "idref", null, AttributeConstrain.IMPLIED));
	}

	@Override
	protected String getElementName() {
		return "opaque";
	}

	@Override
	protected String getElementNormalIconPath() {
		return "/images/Opaque24.png";
	}

	@Override
	protected String getElementErrorIconPath() {
		return "/images/OpaqueError24.png";
	}
	
	@Override
	protected String getElementWarnIconPath() {
		return "/images/OpaqueWarn24.png";
	}

	public void setValue(String opaque) {
		if (opaque != null && opaque.trim().length() != 0) {
			setAttributeValue("value", opaque);
		} else {
			setAttributeValue("value", null);
		}
	}
	
	public String getValue() {
		return (String)ValueUtility.getObjectTextValue(getAttributeValue("value"));
	}
	
	@Override
	protected void advancedDiagnose(ProblemSet ps) {
		AbstractState ownerState = getOwnerState();
		if (ownerState instanceof NormalState) {
			ps.addProblem(new Problem(Problem.ProblemType.WARNING, BUNDLE.getString("diagnose.result.opaque.should.be.in.common"), getOwnerStyle(), getOwnerState(), this));
		}
	}
	
	/**
	 * Keys are removed from a clone of the attribute map, so the element's own attributes stay
	 * intact. Because the LinkedHashMap keeps insertion order, the result here is just ["value"].
	 */
	public String[] getPropertyKeys() {
		LinkedHashMap<String, Attribute> propertyMap = (LinkedHashMap<String, Attribute>)attributes.clone();
		propertyMap.remove("id");
		propertyMap.remove("idref");
		return propertyMap.keySet().toArray(new String[propertyMap.size()]);
	}
}
