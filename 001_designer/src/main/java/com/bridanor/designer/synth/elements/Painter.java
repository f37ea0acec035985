/*
 * Models a painter element with idref, method, direction and id attributes, and checks that its
 * idref points to a painter bean. Setters store non-blank text or null. Diagnosis looks the idref
 * up in the shared SynthCollection singleton and accepts it only if some element with that id is a
 * BeanObject whose bean is a SynthPainter. getPropertyKeys leaves out only id, so idref stays
 * visible.
 */
package com.bridanor.designer.synth.elements;

import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.utilities.ValueUtility;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.plaf.synth.SynthPainter;

/**
 * This is the class for 'painter' element 
 *
 */
public class Painter extends AbstractElement {

	private static final long serialVersionUID = 1L;
	private static final String DIAGNOSE_PAINTER_IDREF_NEEDED;
	static {
		// Built once per class: the first "neededAttribute" in the bundle text becomes "idref".
		// The "referencedElement" placeholder is left for advancedDiagnose to fill in for each
		// element.
		DIAGNOSE_PAINTER_IDREF_NEEDED = BUNDLE.getString("diagnose.result.attribute.needed").replaceFirst("neededAttribute", "idref");
	}
	
	public Painter() {
		super();
		addAttribute(new Attribute(String.class, "idref", null, AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "method", null, AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "direction", null, AttributeConstrain.IMPLIED));
		addAttribute(new Attribute(String.class, "id", null, AttributeConstrain.IMPLIED));
	}

	@Override
	protected String getElementName() {
		return "painter";
	}

	@Override
	protected String getElementNormalIconPath() {
		return "/images/Painter24.png";
	}

	@Override
	protected String getElementErrorIconPath() {
		return "/images/PainterError24.png";
	}
	
	@Override
	protected String getElementWarnIconPath() {
		return "/images/PainterWarn24.png";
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
	
	public void setMethod(String method) {
		if (method != null && method.trim().length() != 0) {
			setAttributeValue("method", method);
		} else {
			setAttributeValue("method", null);
		}
	}
	
	public String getMethod() {
		return (String)ValueUtility.getObjectTextValue(getAttributeValue("method"));
	}
	
	public void setDirection(String direction) {
		if (direction != null && direction.trim().length() != 0) {
			setAttributeValue("direction", direction);
		} else {
			setAttributeValue("direction", null);
		}
	}
	
	public String getDirection() {
		return (String)ValueUtility.getObjectTextValue(getAttributeValue("direction"));
	}
	
	@Override
	protected void advancedDiagnose(ProblemSet ps) {
		// A null idref yields no warning; only a blank idref or one that does not resolve to a
		// painter does.
		String idref = getIdref();
		if (idref != null) {
			if (idref.trim().length() == 0) {
				// quoteReplacement keeps any $ or backslash in this element's toString from being
				// read as a group reference by replaceFirst.
				ps.addProblem(new Problem(Problem.ProblemType.WARNING, DIAGNOSE_PAINTER_IDREF_NEEDED.replaceFirst("referencedElement", Matcher.quoteReplacement(toString())), getOwnerStyle(), getOwnerState(), this));
			} else {
				SynthCollection sc = SynthCollection.getInstance();
				// An id with no matching elements gives an empty list, so hasPainter stays false
				// and the class warning below is added. The first matching bean that is a
				// SynthPainter, or a subclass of it, ends the scan.
				List<AbstractElement> referedElements = sc.getElementsById(idref);
				boolean hasPainter = false;
				for (AbstractElement element : referedElements) {
					if (element instanceof BeanObject) {
						Object bean = ((BeanObject)element).getBean();
						if (bean != null && SynthPainter.class.isAssignableFrom(bean.getClass())) {
							hasPainter = true;
							break;
						}
					}
				}
				if (!hasPainter) {
					ps.addProblem(new Problem(Problem.ProblemType.WARNING, BUNDLE.getString("diagnose.result.painter.classerror"), getOwnerStyle(), getOwnerState(), this));
				}
			}
		}
	}
	
	/**
	 * Only id is dropped, so the keys come out as idref, method, direction in insertion order.
	 */
	public String[] getPropertyKeys() {
		LinkedHashMap<String, Attribute> propertyMap = (LinkedHashMap<String, Attribute>)attributes.clone();
		propertyMap.remove("id");
		return propertyMap.keySet().toArray(new String[propertyMap.size()]);
	}
}
