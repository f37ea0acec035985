/*
 * Shows one tab for each preview plugin that supports the current style, inside an internal frame.
 * The constructor gathers all preview plugins once and gives each the owner frame. On a
 * SwitchStyleEvent, StyleUpdatedEvent or InitializedEvent, the frame unloads the tabbed previews,
 * rebuilds the tabs from the plugins that support the current style, loads them, updates the tab
 * count in the title and forwards the event to each tab. All other events are ignored.
 */
package com.bridanor.designer.widgets.preview_manager;

import com.bridanor.designer.events.AbstractEvent;
import com.bridanor.designer.events.EventListener;
import com.bridanor.designer.events.InitializedEvent;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.events.SwitchStyleEvent;
import com.bridanor.designer.plugin.Plugin;
import com.bridanor.designer.plugin.PluginManager;
import com.bridanor.designer.plugin.preview.BasePreview;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.utilities.MiscUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class PreviewManager extends JInternalFrame implements EventListener {

    private static final long serialVersionUID = 1L;

    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

    private static final Icon STYLE_PREVIEW_ICON = MiscUtility.getIcon("/images/StylePreview16.png");

    private final JTabbedPane previewTabs;
    /**
     * Every preview plugin found, whether or not it supports the current style; the tabs show a
     * subset of it.
     */
    private final List<BasePreview> availablePreviews;

    private BaseStyle curStyle;

    public PreviewManager(Frame parent) {
        super();
        setFrameIcon(STYLE_PREVIEW_ICON);
        // The title starts at a count of 0, since no tabs exist yet.
        updateTitle(0);

        availablePreviews = new ArrayList<BasePreview>();
        PluginManager manager = PluginManager.getInstance();
        String[] previewIDs = manager.getClassNamesFromPluginType(Plugin.PluginType.PREVIEW_PLUGIN);
        for (int i = 0; i < previewIDs.length; i++) {
            Plugin plugin = manager.getPlugin(previewIDs[i]);
            // Plugins of the preview type that are not BasePreview instances are skipped.
            if (plugin instanceof BasePreview) {
                BasePreview preview = (BasePreview) plugin;
                preview.setOwnerFrame(parent);
                availablePreviews.add(preview);
            }
        }

        this.setLayout(new BorderLayout());
        // Scroll layout keeps the tabs in one row with arrows when many previews apply.
        previewTabs = new JTabbedPane(SwingConstants.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
        this.add(previewTabs, BorderLayout.CENTER);

    }

    /**
     * Previews are unloaded while the tabs still exist, because getComponentAt reads them before
     * removeAll. curStyle is null until the first SwitchStyleEvent and is passed to supportStyle
     * as it is.
     */
    private void reloadPreviewTabs() {
        int curTabCount = previewTabs.getTabCount();
        for (int i = 0; i < curTabCount; i++) {
            Component component = previewTabs.getComponentAt(i);
            if (component instanceof BasePreview) {
                ((BasePreview) component).unload();
            }
        }
        previewTabs.removeAll();
        for (BasePreview preview : availablePreviews) {
            if (preview.supportStyle(getCurStyle())) {
                previewTabs.addTab(preview.getPluginID(), preview);
                // load runs after the preview has been added as a tab.
                preview.load();
            }
        }
    }

    /**
     * Only previews currently shown in tabs receive the event.
     */
    private void notifyPreviewTabs(AbstractEvent event) {
        int curTabCount = previewTabs.getTabCount();
        for (int i = 0; i < curTabCount; i++) {
            Component component = previewTabs.getComponentAt(i);
            if (component instanceof BasePreview) {
                ((BasePreview) component).handleEvent(event);
            }
        }
    }

    private final void updateTitle(int number) {
        String previewStr = String.valueOf(number);
        // Replaces the first literal 'number' in the bundle text with the count; e.g. 3 tabs put 3
        // in its place.
        this.setTitle(BUNDLE.getString("preview.manager.title").replaceFirst("'number'", previewStr)); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.bridanor.designer.events.EventListener#handleEvent(com.bridanor.designer.events.AbstractEvent)
     */
    public void handleEvent(AbstractEvent event) {
        if (event instanceof SwitchStyleEvent) {
            // The style is stored before the reload so that supportStyle tests the new style.
            setCurStyle(((SwitchStyleEvent) event).getNewStyle());
        }

        // New and Load send InitializedEvent after SwitchStyleEvent, once SynthCollection has
        // rebuilt from the new project.
        if (event instanceof SwitchStyleEvent || event instanceof StyleUpdatedEvent || event instanceof InitializedEvent) {
            // Reload, then title, then notify, so the event reaches the freshly loaded previews
            // and the title matches the new tab count.
            reloadPreviewTabs();
            updateTitle(previewTabs.getTabCount());
            notifyPreviewTabs(event);
        }

    }

    public BaseStyle getCurStyle() {
        return curStyle;
    }

    /**
     * Only stores the style; the tabs are rebuilt on the next handled event.
     */
    public void setCurStyle(BaseStyle curStyle) {
        this.curStyle = curStyle;
    }

}
