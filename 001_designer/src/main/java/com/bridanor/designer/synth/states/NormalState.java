/*
 * Writes one state section of a Synth style file as XML. The output is an optional comment line,
 * then a <state> open tag with id, clone, value and idref attributes, then each contained
 * element's XML one indent level deeper, then the closing tag. Unlike CommonState, which opens and
 * closes tags around only those elements that must be placed in a state node, this class puts
 * every element inside its single tag. All attribute values come from the getters inherited from
 * AbstractState.
 */
package com.bridanor.designer.synth.states;

import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;

/**
 * This class represents a normal state.
 * 
 */

public class NormalState extends AbstractState {

    /**
     * Constructor.
     */
    public NormalState() {
        super();
    }

    /**
     * Constructor.
     * @param ownerStyle
     * @param stateKey
     */
    public NormalState(BaseStyle ownerStyle, String stateKey) {
        super(ownerStyle, stateKey);
    }

    /** Auto generated serial version UID. */
    private static final long serialVersionUID = 4220588903312718818L;

    /**
     * Output XML string.
     * @param tabs tabs to be indented
     * @return the xml text
     */
    @Override
    public String generateXmlString(int tabs) {
        StringBuilder builder = new StringBuilder();

        String comment = this.getComment();
        // A null or empty comment writes no comment line at all.
        if ((comment != null) && (comment.length() > 0)) {
            builder.append(this.getIndentString(tabs));
            builder.append("<!-- "); //$NON-NLS-1$
            builder.append(comment);
            builder.append(" -->\n"); //$NON-NLS-1$
        }
        builder.append(this.getIndentString(tabs));
        builder.append("<state"); //$NON-NLS-1$

        // The id, clone and idref attributes appear only when they are non-null, so an unset
        // reference leaves no empty attribute behind.
        if (this.getStateId() != null) {
            builder.append(" id=\""); //$NON-NLS-1$
            builder.append(this.getStateId());
            builder.append('"');
        }

        if (this.getStateCloneIdRef() != null) {
            builder.append(" clone=\""); //$NON-NLS-1$
            builder.append(this.getStateCloneIdRef());
            builder.append('"');
        }

        // The value attribute is always written; a null state key is appended by StringBuilder as
        // the text "null".
        builder.append(" value=\""); //$NON-NLS-1$
        builder.append(this.getStateKey());
        builder.append('"');

        if (this.getStateIdRef() != null) {
            builder.append(" idref=\""); //$NON-NLS-1$
            builder.append(this.getStateIdRef());
            builder.append('"');
        }

        builder.append(">\n"); //$NON-NLS-1$

        /** Content. */
        for (AbstractElement element : this.styleElements) {
            // Each element produces its own indentation and trailing newline from the depth it is
            // given.
            builder.append(element.generateXmlString(tabs + 1));
        }

        builder.append(this.getIndentString(tabs));    /** Close. */
        builder.append("</state>\n"); //$NON-NLS-1$

        return builder.toString();
    }

}
