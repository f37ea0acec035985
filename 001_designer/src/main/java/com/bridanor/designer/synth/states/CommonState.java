package com.bridanor.designer.synth.states;

import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;

/**
 * This class represents a common state.
 * 
 */

public class CommonState extends AbstractState {

    /**
     * Constructor.
     */
    public CommonState() {
        super();
    }

    /**
     * Constructor.
     * @param ownerStyle
     */
    public CommonState(BaseStyle ownerStyle) {
        super(ownerStyle, "COMMON"); //$NON-NLS-1$
    }

    /** Auto generated serial version UID. */
    private static final long serialVersionUID = -9094234682887968058L;

    /**
     * Output XML string.
     * @param tabs tabs to be indented
     * @return the xml text
     */
    @Override
    public String generateXmlString(int tabs) {
        StringBuilder builder = new StringBuilder();

        boolean stateOpened = false;
        // Consecutive elements that must sit in a state node share one <state> block. Any other
        // element closes the open block and is written at the state's own indent. For example,
        // A(in), B(in), C(out), D(in) gives <state>A B</state> C <state>D</state>.
        for (AbstractElement element : this.styleElements) {
            if (element.mustBePlacedInStateNode()) { /** Element should be contained. */
                if (!stateOpened) { /** Tag not opened. */
                    builder.append(this.getIndentString(tabs));
                    builder.append("<state>\n"); //$NON-NLS-1$
                    stateOpened = true;
                }
                builder.append(element.generateXmlString(tabs + 1));
            } else { /** Not contained. */
                if (stateOpened) { /** Tag opened, should close it. */
                    builder.append(this.getIndentString(tabs));
                    builder.append("</state>\n"); //$NON-NLS-1$
                    stateOpened = false;
                }
                builder.append(element.generateXmlString(tabs));
            }
        }

        // Closes a block still open after the last element. An empty element list yields an empty
        // string.
        if (stateOpened) {
            builder.append(this.getIndentString(tabs));
            builder.append("</state>\n"); //$NON-NLS-1$
        }

        return builder.toString();
    }

}
