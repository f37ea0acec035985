/*
 * Shows a property sheet for the property providers of the current state of the current style, and
 * rebuilds it when the style changes. Switching style, switching state, or an update to the very
 * style and state on display rebuilds the sheet and then refreshes the title. The sheet is built
 * on the calling thread and installed later on the Swing event thread.
 */
package com.bridanor.designer.plugin.view;

import com.bridanor.designer.events.AbstractEvent;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.events.SwitchStateEvent;
import com.bridanor.designer.events.SwitchStyleEvent;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.widgets.property_sheet.PropertyProvider;
import com.bridanor.designer.widgets.property_sheet.PropertySheet;

import java.awt.Color;

import javax.swing.SwingUtilities;

/**
 * This class is a concrete subclass of <code>BaseView</code>.
 * Renders the related properties for each synthetic element
 * of the current state of the current style.
 */
public class PropertiesView extends BaseView {
	
	/**
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Volatile because it is written in reloadStyle and read on the Swing event thread and on the
	 * thread started by selectObject.
	 */
	private volatile PropertySheet propSheet;
	
	/**
	 * Constructs with none argument
	 */
	public PropertiesView() {
		updateTitle();
	}
	
	private void updateTitle() {
		int propgCount = 0, elmProvCount = 0;
		BaseStyle curStyle = getCurStyle();
		if (curStyle != null) {
			AbstractState curState = curStyle.getCurrentState();
			if (curState != null) {
				PropertyProvider[] propertyProviders = curState.getPropertyProviders();
				propgCount = propertyProviders.length;
				for (int i = 0; i < propgCount; i++) {
					elmProvCount += propertyProviders[i].getPropertyKeys().length;
				}
			}
		}
		// The localized plugin ID is used as a title template whose first 'grpCount' and
		// 'propCount' markers are replaced, so two providers with 3 and 4 keys give 2 and 7.
		setTitle(getPluginID().replaceFirst("'grpCount'", String.valueOf(propgCount))
				.replaceFirst("'propCount'", String.valueOf(elmProvCount)));
	}

	private void reloadStyle() {
		propSheet = getPropSheet();
		propSheet.setBackground(Color.WHITE);
		// Only the content-pane swap is deferred, and it reads the field when it runs, so it
		// installs whichever sheet was built last.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				setContentPane(propSheet);
			}
			
		});
	}
	
	private PropertySheet getCurPropertySheet() {
		return propSheet;
	}
	
	@Override
	protected String getViewIconPath() {
		return "/com/bridanor/designer/plugin/view/images/ViewPropSheet32.png";
	}

	/**
	 * If the selected object was a synthetic region (an instance of
	 * <code>PropertyProvider</code>), highlight the properties in 
	 * the attached property sheet.
	 */
	public void selectObject(final Object obj) {
		if ((obj instanceof PropertyProvider) && 
				(obj instanceof AbstractElement)) {
			new Thread() {

				public void run() {
					((AbstractElement) obj).getOwnerStyle().waitLock(300L);
					getCurPropertySheet().highlightPropertyProvider(
							(PropertyProvider) obj);
				}
				
			}.start();
		}
	}

	/**
	 * @see BasePlugin#getPluginID()
	 */
	public String getPluginID() {
		return getResourceBundle().getString("properties_view.id");
	}

	/**
	 * @see BasePlugin#getPluginDescription()
	 */
	public String getPluginDescription() {
		return getResourceBundle().getString("properties_view.description");
	}

	/**
	 * Handle the <code>StyleEvent</code>s: 
	 * <ul>
	 * <li><code>SwitchStyleEvent</code></li>
	 * <li><code>SwitchStateEvent</code></li>
	 * <li><code>StyleUpdatedEvent</code></li>
	 * </ul>
	 */
	public void handleEvent(AbstractEvent e) {
		if (e instanceof SwitchStyleEvent) {
			// The new style is stored first because reloadStyle and updateTitle both read
			// getCurStyle().
			setCurStyle(((SwitchStyleEvent) e).getNewStyle());
			reloadStyle();
			updateTitle();
		} else if (e instanceof SwitchStateEvent) {
			reloadStyle();
			updateTitle();
		} else if (e instanceof StyleUpdatedEvent) {
			StyleUpdatedEvent updatedEvent = (StyleUpdatedEvent) e;
			// Identity checks limit rebuilds to updates of the style and state currently shown.
			if (getCurStyle() == updatedEvent.getStyle() &&
					getCurStyle().getCurrentState() == updatedEvent.getState()) {
				reloadStyle();
				updateTitle();
			}
		}
	}
	
	private PropertySheet getPropSheet() {
		// Starts empty, so a sheet with no providers is still built when there is no style or
		// state.
		PropertyProvider[] propertyProviders = new PropertyProvider[0];
		BaseStyle curStyle = getCurStyle();
		if (curStyle != null) {
			AbstractState state = curStyle.getCurrentState();
			if (state != null) {
				propertyProviders = state.getPropertyProviders();
			}
		}
		return new PropertySheet(getOwner(), propertyProviders);
	}

}
