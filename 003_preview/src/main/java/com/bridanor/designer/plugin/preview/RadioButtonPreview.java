/*
 * Shows three plain radio buttons in one ButtonGroup, next to a control panel that changes them
 * live. getContentPanel creates the buttons once and caches the panel in the inherited
 * contentPanel field. getControlPanel adds check boxes for the enabled, focusable and grouped
 * states and a text field for the label; each listener writes the same value to all three buttons.
 * The listeners read this class's button fields, so the content panel has to be built before the
 * controls are used.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class RadioButtonPreview extends BasePreview {
	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;
	private JCheckBox focusableEdit;
	private JCheckBox groupedEdit;
	private JTextField textEdit;

	/**
	 * Created together with the buttons; the grouped check box removes the buttons from it and
	 * adds them back, and while they are in it only one can be selected.
	 */
	private ButtonGroup buttonGroup;

	private JRadioButton radioButton1;
	private JRadioButton radioButton2;
	private JRadioButton radioButton3;

	/**
	 * Returns the button fields as they stand, so the array holds nulls until getContentPanel has
	 * created the buttons.
	 */
	public JComponent[] getModelComponents() {
		return new JComponent[] { radioButton1, radioButton2, radioButton3 };
	}

	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel
					.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

			// Labels are the bundle text plus 1, 2 or 3, the same suffixes that the text field's
			// listeners reapply.
			radioButton1 = new JRadioButton(
					getResourceBundle().getString(
							"preview.radiobutton.radiobutton.text")
							+ "1");
			contentPanel.add(radioButton1);

			radioButton2 = new JRadioButton(
					getResourceBundle().getString(
							"preview.radiobutton.radiobutton.text")
							+ "2");
			contentPanel.add(radioButton2);

			radioButton3 = new JRadioButton(
					getResourceBundle().getString(
							"preview.radiobutton.radiobutton.text")
							+ "3");
			contentPanel.add(radioButton3);

			buttonGroup = new ButtonGroup();
			buttonGroup.add(radioButton1);
			buttonGroup.add(radioButton2);
			buttonGroup.add(radioButton3);
		}

		return contentPanel;
	}

	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new JPanel();
			BoxLayout controlPanelLayout = new BoxLayout(controlPanel,
					javax.swing.BoxLayout.Y_AXIS);
			controlPanel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(controlPanelLayout);

			enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString(
					"preview.control.enabled"));
			enabledEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			enabledEdit.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					radioButton1.setEnabled(enabledEdit.isSelected());
					radioButton2.setEnabled(enabledEdit.isSelected());
					radioButton3.setEnabled(enabledEdit.isSelected());
				}
			});

			focusableEdit = new JCheckBox();
			focusableEdit.setSelected(true);
			controlPanel.add(focusableEdit);
			focusableEdit.setText(getResourceBundle().getString(
					"preview.control.focusable"));
			focusableEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			// A cleared box makes all three buttons unfocusable, so keyboard focus traversal
			// passes over them even though they can still be clicked.
			focusableEdit.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					radioButton1.setFocusable(focusableEdit.isSelected());
					radioButton2.setFocusable(focusableEdit.isSelected());
					radioButton3.setFocusable(focusableEdit.isSelected());
				}
			});

			groupedEdit = new JCheckBox();
			groupedEdit.setSelected(true);
			controlPanel.add(groupedEdit);
			groupedEdit.setText(getResourceBundle().getString(
					"preview.control.grouped"));
			groupedEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			// The box flips on each click, so add and remove alternate and no button enters the
			// group twice. On re-adding, ButtonGroup keeps the first selected button in the order
			// 1, 2, 3 and deselects any other that was selected while ungrouped.
			groupedEdit.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (groupedEdit.isSelected()) {
						buttonGroup.add(radioButton1);
						buttonGroup.add(radioButton2);
						buttonGroup.add(radioButton3);
					} else {
						buttonGroup.remove(radioButton1);
						buttonGroup.remove(radioButton2);
						buttonGroup.remove(radioButton3);
					}
				}
			});

			JPanel textHolder = new JPanel();
			textHolder.setAlignmentX(Component.LEFT_ALIGNMENT);
			textHolder.setLayout(new BorderLayout(5, 5));
			controlPanel.add(textHolder);

			JLabel textLabel = new JLabel();
			textHolder.add(textLabel, BorderLayout.WEST);
			textLabel.setText(getResourceBundle()
					.getString("preview.control.text"));

			textEdit = new JTextField();
			textHolder.add(textEdit, BorderLayout.CENTER);
			textEdit.setText(getResourceBundle().getString(
					"preview.radiobutton.radiobutton.text"));
			// Pressing Enter relabels every button with its digit; for example, Choice becomes
			// Choice1, Choice2 and Choice3.
			textEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					radioButton1.setText(textEdit.getText() + "1");
					radioButton2.setText(textEdit.getText() + "2");
					radioButton3.setText(textEdit.getText() + "3");
				}
			});
			// The same relabelling runs on focus loss, so text that is typed and then left without
			// pressing Enter is still applied.
			textEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent event) {
					radioButton1.setText(textEdit.getText() + "1");
					radioButton2.setText(textEdit.getText() + "2");
					radioButton3.setText(textEdit.getText() + "3");
				}
			});
		}

		return controlPanel;
	}

	/**
	 * Names the Synth region for radio buttons.
	 */
	protected Region getPreferredRegion() {
		return Region.RADIO_BUTTON;
	}

	public String getPluginID() {
		return getResourceBundle().getString("preview.radiobutton.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("preview.radiobutton.description");
	}
}
