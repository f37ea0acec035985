/*
 * Models a Synth graphicsUtils element that points by idref at a bean object defined elsewhere in
 * the collection. advancedDiagnose warns when the element sits in a NormalState. It also looks up
 * the idref in the SynthCollection singleton and warns unless one of the matches is a BeanObject
 * whose bean is a SynthGraphicsUtils. getPropertyKeys hides id, so only idref is offered as a
 * property.
 */
package com.bridanor.designer.synth.elements;

import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.utilities.ValueUtility;

import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.plaf.synth.SynthGraphicsUtils;

public class GraphicsUtils extends AbstractElement {
	private static final long serialVersionUID = 1L;

	/**
	 * idref is the required attribute here and id is only implied, the reverse of BeanObject.
	 */
	public GraphicsUtils() {
		super();
		addAttribute(new Attribute(String.class, "idref", null,
				AttributeConstrain.REQUIRED));
		addAttribute(new Attribute(String.class, "id", null,
				AttributeConstrain.IMPLIED));
	}

	@Override
	protected String getElementName() {
		return "graphicsUtils";
	}

	/**
	 * Blank text is stored as null, which skips the reference check in advancedDiagnose.
	 */
	public void setIdref(String value) {
		if (value == null || value.trim().length() == 0) {
			setAttributeValue("idref", null);
		} else {
			setAttributeValue("idref", value);
		}
	}

	public String getIdref() {
		Object value = getAttributeValue("idref");
		return ValueUtility.getObjectTextValue(value);
	}

	@Override
	protected void advancedDiagnose(ProblemSet problemSet) {
		// This check runs whether or not an idref is set, so a graphicsUtils in a NormalState with
		// a valid reference still gets this warning.
		if (getOwnerState() instanceof NormalState) {
			problemSet
					.addProblem(new Problem(Problem.ProblemType.WARNING,
							BUNDLE
									.getString("diagnose.result.graphicsUtils.should.be.in.common"),
							getOwnerStyle(), getOwnerState(), this));
		}

		// When an idref is set, warn unless it refers to a bean object whose
		// bean is a SynthGraphicsUtils (or a subclass of it).
		String idref = getIdref();
		if (idref != null && idref.trim().length() > 0) {
			// The lookup can return several elements sharing one id; one matching BeanObject is
			// enough to pass.
			List<AbstractElement> result = SynthCollection.getInstance()
					.getElementsById(idref);

			// Stays false when the lookup is empty, so an idref naming no element, such as "gu1"
			// with nothing defined, produces the class warning.
			boolean isSynthGraphicsUtilsErrorFree = false;

			for (AbstractElement obj : result) {
				if (obj instanceof BeanObject) {
					Object bean = ((BeanObject) obj).getBean();
					if (bean != null
							&& SynthGraphicsUtils.class.isAssignableFrom(bean
									.getClass())) {
						isSynthGraphicsUtilsErrorFree = true;
						break;
					}
				}
			}

			if (!isSynthGraphicsUtilsErrorFree) {
				problemSet
						.addProblem(new Problem(
								Problem.ProblemType.WARNING,
								BUNDLE.getString("diagnose.result.graphutils.classerror"),
								getOwnerStyle(), getOwnerState(), this));
			}
		}
	}

	@Override
	public String[] getPropertyKeys() {
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, Attribute> clone = (LinkedHashMap<String, Attribute>) attributes
				.clone();
		// Removing id from a clone hides it from the property list while leaving it in the live
		// map.
		clone.remove("id");
		return clone.keySet().toArray(new String[clone.size()]);
	}

	@Override
	protected String getElementErrorIconPath() {
		return "/images/GraphUtilsError24.png";
	}

	@Override
	protected String getElementNormalIconPath() {
		return "/images/GraphUtils24.png";
	}

	@Override
	protected String getElementWarnIconPath() {
		return "/images/GraphUtilsWarn24.png";
	}
}
