/*
 * Callback the diagnose monitor uses to navigate to a problem's style, state and element. The
 * boolean says whether the next, narrower level is absent.
 */
package com.bridanor.designer.widgets.diagnose_monitor;

import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.states.AbstractState;

public interface ProblemLocalizer
{
	public void locateStyle(final BaseStyle sp, final boolean ignore);

	public void locateState(final AbstractState state, final boolean ignore);

	public void locateElement(final AbstractElement element);
}
