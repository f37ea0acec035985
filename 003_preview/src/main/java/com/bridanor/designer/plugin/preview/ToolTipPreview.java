/*
 * Previews a JToolTip whose tip text and enabled state are driven by a checkbox and a three-row
 * text area. getContentPanel creates the tooltip with a default text from the resource bundle, and
 * getControlPanel wires listeners that write into that tooltip, so the content panel must exist
 * before any control event fires. The inherited contentPanel and controlPanel fields make each
 * builder run its body once. getModelComponents hands back the single tooltip.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.synth.Region;

public class ToolTipPreview extends BasePreview {

	private static final long serialVersionUID = 1L;
	private JCheckBox enabledEdit;
	private JTextArea textEdit;
	/**
	 * Set by getContentPanel and read by every listener and by getModelComponents.
	 */
	private JToolTip tooltip;

	protected JComponent getContentPanel() {
		if(contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new BorderLayout());
			tooltip = new JToolTip();
			tooltip.setTipText(getResourceBundle().getString("preview.tooltip.default.text"));
			contentPanel.add(tooltip, BorderLayout.CENTER);
		}
		return contentPanel;
	}
	
	protected JComponent getControlPanel() {
		if(controlPanel == null) {
			controlPanel = new JPanel();
			BoxLayout layout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setLayout(layout);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			
			enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(0F);
			enabledEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					tooltip.setEnabled(enabledEdit.isSelected());
				}
			});
			
			JLabel label = new JLabel(getResourceBundle().getString("preview.control.text"));
			controlPanel.add(label);

			// The BorderLayout panel lets the scroll pane fill it. An alignmentX of 0 lines it up
			// with the checkbox, which also uses 0 in the vertical BoxLayout.
			JPanel panel = new JPanel();
			panel.setAlignmentX(0F);
			panel.setLayout(new BorderLayout(5, 5));
			controlPanel.add(panel);
	
			textEdit = new JTextArea();
			// Three visible rows that wrap at word boundaries rather than mid-word.
			textEdit.setRows(3);
			textEdit.setLineWrap(true);
			textEdit.setWrapStyleWord(true);
			panel.add(new JScrollPane(textEdit), BorderLayout.CENTER);
			textEdit.setText(getResourceBundle().getString("preview.tooltip.default.text"));
			
			// Registered after the initial setText, so filling in the default text triggers no
			// update, and both widgets already start with the same string. Every insert, removal
			// or attribute change copies the whole text into the tooltip.
			textEdit.getDocument().addDocumentListener(new DocumentListener(){
				public void changedUpdate(DocumentEvent event) {
					tooltip.setTipText(textEdit.getText());
				}
				public void insertUpdate(DocumentEvent event) {
					tooltip.setTipText(textEdit.getText());
				}
				public void removeUpdate(DocumentEvent event) {
					tooltip.setTipText(textEdit.getText());
				}
			});
			// Copies the text again when focus leaves the area, on top of the per-edit copies
			// above.
			textEdit.addFocusListener(new FocusAdapter(){
				public void focusLost(FocusEvent event) {
					tooltip.setTipText(textEdit.getText());
				}
			});
		}
		return controlPanel;
	}
	
	@Override
	public JComponent[] getModelComponents() {
		return new JComponent[]{tooltip};
	}

	@Override
	protected Region getPreferredRegion() {
		return Region.TOOL_TIP;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.tooltip.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.tooltip.description");
	}

}
