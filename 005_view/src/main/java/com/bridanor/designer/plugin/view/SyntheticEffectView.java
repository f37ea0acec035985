/*
 * Lists preview plugin IDs on the left and shows the selected preview in the centre, styled with a
 * Synth look and feel generated from the current synth collection. The first event of any kind
 * creates and loads one instance per preview plugin. After that, list selections, style updates
 * and initialization events re-render the selected preview. Rendering swaps the preview component
 * in, then on the Swing event thread loads the generated XML into a new SynthLookAndFeel, runs the
 * preview's pre task, styles its components and runs its post task. Reload and render each lock
 * this view and then the map, always in that order.
 */
package com.bridanor.designer.plugin.view;

import com.bridanor.designer.events.AbstractEvent;
import com.bridanor.designer.events.InitializedEvent;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.plugin.Plugin;
import com.bridanor.designer.plugin.PluginManager;
import com.bridanor.designer.plugin.preview.BasePreview;
import com.bridanor.designer.synth.collect.SynthCollection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyleFactory;

/**
 * This class is an extension of <code>BaseView</code> - a view.
 * It displays a list of previews between which you can switch.
 * When the style is modified, the changes would be reflected 
 * immediately on each preview.
 */
public class SyntheticEffectView extends BaseView {

	/**
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Its items are preview IDs, which are the keys of previewMap.
	 */
	private JList previewsList;
	/**
	 * The preview now added at CENTER, removed and hidden when another one is selected.
	 */
	private BasePreview lastSelPreview;
	private Map<String, BasePreview> previewMap;
	/**
	 * Set after the first handleEvent, so previews are listed only once.
	 */
	private boolean previewListed;
	
	/**
	 * Constructs with none argument
	 */
	public SyntheticEffectView() {
		// The title shows zero previews until reloadPreviews counts them.
		updateTitle(0);
		previewMap = new HashMap<String, BasePreview>();
		previewsList = new JList();
		previewsList.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				updateCurrentPreview();
			}

		});
		setLayout(new BorderLayout());
		add(new JScrollPane(previewsList), BorderLayout.WEST);
	}

	private void updateTitle(int previewCount) {
		setTitle(getPluginID().replaceFirst(
				"'previewCount'", String.valueOf(previewCount)));
	}

	/**
	 * Selections are ignored by this view.
	 */
	public void selectObject(Object obj) {
	}

	/**
	 * Handle <code>InitializedEvent</code> and <code>StyleUpdatedEvent</code>:
	 * <ul>
	 * <li>Display the previews from the preview plugins.</li>
	 * <li>Update each preview.</li>
	 * <li>Update the view's title.</li>	
	 * </ul>
	 */
	public void handleEvent(AbstractEvent e) {
		// Previews are loaded lazily on the first event of any type, not only on initialization.
		if (!previewListed) {
			reloadPreviews();
			previewListed = true;
		}
		if ((e instanceof StyleUpdatedEvent) || (e instanceof InitializedEvent)) {
			updateCurrentPreview();
		}
	}
	
	private void reloadPreviews() {
		PluginManager pluginManager = PluginManager.getInstance();
		String[] previewIDs = pluginManager
				.getIDsFromPluginType(Plugin.PluginType.PREVIEW_PLUGIN);
		// Counts every preview ID found, including any whose instance later fails the BasePreview
		// check.
		updateTitle(previewIDs.length);
		synchronized (this) {
			// Each preview of the previous list is unloaded before the map is cleared, so no
			// loaded preview is left without an entry.
			int itemCount = previewsList.getModel().getSize();
			for (int i = 0; i < itemCount; i++) {
				Object elementAt = previewsList.getModel().getElementAt(i);
				synchronized (previewMap) {
					BasePreview preview = previewMap.get(elementAt);
					if (preview != null) {
						preview.unload();
					}
				}
			}
			previewsList.removeAll();
			synchronized (previewMap) {
				previewMap.clear();
			}
			DefaultListModel model = new DefaultListModel();
			for (int i = 0; i < previewIDs.length; i++) {
				Plugin plugin = pluginManager.createPluginInstance(
						pluginManager.getClassNameFromId(Plugin.PluginType.PREVIEW_PLUGIN,
								previewIDs[i]));
				// Instances that are not a BasePreview get no list entry and no map entry.
				if (plugin instanceof BasePreview) {
					// The preview's status panel will not be displayed
					((BasePreview) plugin).showStatusPanel(false);
					model.addElement(previewIDs[i]);
					synchronized (previewMap) {
						previewMap.put(previewIDs[i], (BasePreview) plugin);
					}
					((BasePreview) plugin).load();
				}
			}
			// The model is installed only after every listed ID has its map entry, so a selection
			// always finds its preview.
			previewsList.setModel(model);
		}
	}

	private void updateCurrentPreview() {
		synchronized (this) {
			BasePreview preview= null;
			synchronized (previewMap) {
				// No selection, or an ID with no entry, gives null, and then nothing changes.
				preview = previewMap.get(previewsList.getSelectedValue());
			}
			if (preview != null) {
				if (lastSelPreview != null) {
					// The old preview is removed and hidden before the new one takes CENTER, since
					// a BorderLayout region holds one component.
					remove(lastSelPreview);
					lastSelPreview.setVisible(false);
				}
				add(preview, BorderLayout.CENTER);
				preview.setVisible(true);
				lastSelPreview = preview;
				revalidate();
				final BasePreview selPreview = preview;
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						// Initializing the new look and feel installs its own style factory
						// globally, so the old one is saved and put back in finally, leaving only
						// the preview's components restyled.
						SynthStyleFactory oldFactory = SynthLookAndFeel
								.getStyleFactory();
						// The XML is regenerated from the current collection on every render, so
						// style edits show up the next time the preview is rendered.
						String xmlStr = SynthCollection.getInstance()
								.generateXmlString(0);
						SynthLookAndFeel synthLookAndFeel = new SynthLookAndFeel();
						try {
							// Parsed as UTF-8, with resources resolved against
							// BasePreview.RESOURCE_BASE.
							synthLookAndFeel.load(new ByteArrayInputStream(
									xmlStr.getBytes("UTF-8")),
									BasePreview.RESOURCE_BASE);
							synthLookAndFeel.initialize();
							Runnable preTask = selPreview.getPreTask();
							if (preTask != null) {
								preTask.run();
							}
							JComponent[] components = selPreview
									.getPreviewableComponents();
							if (components != null) {
								// File choosers, colour choosers and option panes are composites,
								// so their child components are styled too, while other components
								// are styled alone.
								for (int i = 0; i < components.length; i++) {
									// Handle composite-component, such as JColorChooser, JFileChooser, etc.
									boolean childOnly = (components[i] instanceof JFileChooser) ||
										(components[i] instanceof JColorChooser) ||
										(components[i] instanceof JOptionPane);
									applySynthLookAndFeel(components[i], childOnly);
								}
							}
							Runnable postTask = selPreview.getPostTask();
							if (postTask != null) {
								postTask.run();
							}
							if (LOGGER.isDebugEnabled()) {
								LOGGER.debug("Synthetic Effect Preview reloaded.");
							}
						} catch (Exception e) {
							// Any failure is logged with its message only, and the saved factory
							// is still restored.
							LOGGER.error("Error when generating synth laf:\n"
									+ e.getMessage());
						} finally {
							SynthLookAndFeel.setStyleFactory(oldFactory);
						}
					}

				});
			}
		}
	}
	
	private void applySynthLookAndFeel(JComponent component, boolean childOnly) {
		BasePreview.applySynthLookAndFeel(component);
		// Children are reached only for composites, and the recursion passes true so the whole
		// subtree is styled, skipping children that are not JComponents.
		if (childOnly) {
			int count = component.getComponentCount();
			for (int i = 0; i < count; i++) {
				Component component2 = component.getComponent(i);
				if (component2 instanceof JComponent) {
					applySynthLookAndFeel((JComponent) component2, true);
				}
			}
		}
	}
	
	/**
	 * @see BaseView#isVisibleByDefault()
	 */
	public boolean isVisibleByDefault() {
		// This view is not shown by default.
		return false;
	}

	@Override
	protected String getViewIconPath() {
		return "/com/bridanor/designer/plugin/view/images/ViewSyntheticEffect32.png";
	}

	/**
	 * @see BasePlugin#getPluginID()
	 */
	public String getPluginID() {
		return getResourceBundle().getString("synthetic_effect_view.id");
	}

	/**
	 * @see BasePlugin#getPluginDescription()
	 */
	public String getPluginDescription() {
		return getResourceBundle().getString("synthetic_effect_view.description");
	}



}
