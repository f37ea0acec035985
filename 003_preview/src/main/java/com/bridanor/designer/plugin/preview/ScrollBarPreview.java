/*
 * Shows one live JScrollBar next to a control panel that toggles whether it is enabled, switches
 * it between horizontal and vertical, and sets its width and height in pixels. getControlPanel
 * creates the scroll bar and records its starting preferred size. It must therefore run before
 * getContentPanel, which places that same bar in a TransparentPanel. Typed sizes go from the two
 * text fields through updateScrollBarSize, which falls back to resetScrollBarSize when the text
 * does not parse or is negative. The preview reports Region.SCROLL_BAR, and its id and description
 * come from the resource bundle.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class ScrollBarPreview 
        extends BasePreview {
    
    private static final long serialVersionUID = 1L;
    
    private JCheckBox enabledEdit;
    private JRadioButton verticalEdit;
    private JRadioButton horizontalEdit;
    private JTextField widthEdit;
    private JTextField heightEdit;
    
    /**
     * The only previewed component. It is assigned only in getControlPanel, so it stays null until
     * the control panel has been built, and getModelComponents and getContentPanel both depend on
     * that.
     */
    private JScrollBar scrollBar;
    
    /**
     * Preferred size of the freshly created horizontal bar, captured once. resetScrollBarSize
     * restores this size and writes it back into both fields.
     */
    private int defaultWidth;
    private int defaultHeight;
    
    @Override
    protected JComponent getContentPanel(){
        // Built once and reused afterwards. scrollBar is set only in getControlPanel, so that
        // method must have run before this branch, or a null bar is added.
        if (contentPanel == null){
            contentPanel = new TransparentPanel();
            contentPanel.add(scrollBar);
        }
        return contentPanel;
    }
    
    @Override
    protected JComponent getControlPanel() {
        // The scroll bar and every control are built on the first call only. Later calls return
        // the same panel, so each listener is attached exactly once.
        if (controlPanel == null) {
            
            scrollBar = new JScrollBar(Adjustable.HORIZONTAL);
            // Read before any setPreferredSize call, so these are the look-and-feel's own
            // dimensions for a horizontal bar.
            defaultWidth = scrollBar.getPreferredSize().width;
            defaultHeight = scrollBar.getPreferredSize().height;
            
            controlPanel  = new JPanel();
            
            // Y_AXIS stacks the controls in one column. Each child sets alignmentX to 0 so they
            // all line up on the left edge.
            BoxLayout controlPanelLayout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
            controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            controlPanel.setLayout(controlPanelLayout);
            {
                enabledEdit = new JCheckBox();
                // Starts checked to match the new bar, which is enabled when created.
                enabledEdit.setSelected(true);
                controlPanel.add(enabledEdit);
                enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
                enabledEdit.setAlignmentX(0.0f);
                enabledEdit.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        scrollBar.setEnabled(enabledEdit.isSelected());
                    }
                });
            }
            {
                verticalEdit = new JRadioButton();
                verticalEdit.setSelected(false);
                controlPanel.add(verticalEdit);
                verticalEdit.setText( getResourceBundle().getString("preview.control.vertical")); //$NON-NLS-1$
                verticalEdit.setAlignmentX(0.0f);
                verticalEdit.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Fires only when this button is clicked, and the group below keeps it
                        // selected after a click, so this always sets VERTICAL. The width and
                        // height fields are not touched.
                        scrollBar.setOrientation(verticalEdit.isSelected() ? Adjustable.VERTICAL : Adjustable.HORIZONTAL);
                    }
                });
            }
            {
                horizontalEdit = new JRadioButton();                
                // Horizontal starts selected, matching the HORIZONTAL orientation the bar was
                // created with.
                horizontalEdit.setSelected(true);
                controlPanel.add(horizontalEdit);
                horizontalEdit.setText( getResourceBundle().getString("preview.control.horizontal")); //$NON-NLS-1$
                horizontalEdit.setAlignmentX(0.0f);
                horizontalEdit.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        scrollBar.setOrientation(horizontalEdit.isSelected() ? Adjustable.HORIZONTAL : Adjustable.VERTICAL);
                    }
                });
            }
            // Makes the two orientation buttons mutually exclusive. With horizontal preselected,
            // exactly one of them is selected at any time.
            ButtonGroup buttonGroup1 = new ButtonGroup();
            buttonGroup1.add(verticalEdit);
            buttonGroup1.add(horizontalEdit);
            {
                JPanel panel = new JPanel();
                panel.setAlignmentX(0.0f);
                panel.setLayout(new BorderLayout(5, 5));
                controlPanel.add(panel);
                
                JLabel label = new JLabel();
                panel.add(label, BorderLayout.WEST);
                label.setText( getResourceBundle().getString("preview.control.width")); //$NON-NLS-1$
                
                // The "#" pattern formats whole numbers without grouping separators, so the text
                // it produces stays readable by Integer.parseInt.
                widthEdit = new JFormattedTextField(new DecimalFormat("#"));
                panel.add(widthEdit, BorderLayout.CENTER);
                
                // Shows the starting width as plain text, because updateScrollBarSize reads
                // getText and not the formatted value.
                widthEdit.setText(String.valueOf(defaultWidth));
                
                // Pressing Enter and losing focus both apply the size. Either path reads both
                // fields, not only this one.
                widthEdit.addActionListener(new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e){
                        updateScrollBarSize();
                    }
                });
                
                widthEdit.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e){
                        updateScrollBarSize();
                    }
                });
            }
            
            {
                JPanel panel = new JPanel();
                panel.setAlignmentX(0.0f);
                panel.setLayout(new BorderLayout(5, 5));
                controlPanel.add(panel);

                JLabel label = new JLabel();
                panel.add(label, BorderLayout.WEST);
                label.setText( getResourceBundle().getString("preview.control.height")); //$NON-NLS-1$

                heightEdit = new JFormattedTextField(new DecimalFormat("#"));
                panel.add(heightEdit, BorderLayout.CENTER);

                // Starts at the default height, so the first update with untouched fields keeps
                // the bar's original size.
                heightEdit.setText(String.valueOf(defaultHeight));
                
                heightEdit.addActionListener(new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e){
                        updateScrollBarSize();
                    }
                });
                
                heightEdit.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e){
                        updateScrollBarSize();
                    }
                });
            }
        }
        return controlPanel;
    }
    
    /**
     * Parses both fields and applies them as the bar's preferred and actual size. Zero is
     * accepted. A negative value in either field, for example width "120" with height "-4",
     * discards both values and restores the defaults. Empty or non-numeric text such as "12px"
     * does the same, because parseInt throws.
     */
    private void updateScrollBarSize(){
        
        try{
            int width  = Integer.parseInt(widthEdit.getText());
            int height = Integer.parseInt(heightEdit.getText());

            if ((width < 0) || (height < 0)){
                resetScrollBarSize();
            } else {
                Dimension size = new Dimension(width, height);
                // The preferred size is what a layout manager uses on the next layout pass.
                // setSize changes the bounds at once, and revalidate then schedules that pass.
                scrollBar.setPreferredSize(size);
                scrollBar.setSize(size);
                revalidate();
            }
        }catch(NumberFormatException e){
            // Unparseable input is logged and then replaced in the field instead of being left
            // there.
            LOGGER.warn(e);
            resetScrollBarSize();
        }
    }
    
    /**
     * Restores the size captured at creation and rewrites both fields, so the fields show the size
     * the bar actually has.
     */
    private void resetScrollBarSize(){
        Dimension size = new Dimension(defaultWidth, defaultHeight);
        scrollBar.setPreferredSize(size);
        scrollBar.setSize(size);
        revalidate();
        widthEdit.setText(String.valueOf(defaultWidth));
        heightEdit.setText(String.valueOf(defaultHeight));
    }

    @Override
    public JComponent[] getModelComponents() {
        // Returns a new one-element array on each call, holding the same bar the content panel
        // displays.
        return new JComponent[] {scrollBar};
    }

    @Override
    protected Region getPreferredRegion() {
        // Ties this preview to the Synth region for the whole scroll bar.
        return Region.SCROLL_BAR;
    }
    
    @Override
    public String getPluginID() {
        // Both the id and the description are looked up under keys specific to this preview. A
        // missing bundle entry makes the lookup fail.
        return getResourceBundle().getString("preview.scrollbar.id"); //$NON-NLS-1$
    }

    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("preview.scrollbar.description"); //$NON-NLS-1$
    }


}
