/*
 * A Swing wizard that creates or edits one Color element of a style. Its tabs hold a fixed list of
 * color types, a masked hex value field with a chooser button and a live preview swatch, the
 * id/idref panel and the comment panel. getContentGUI builds these components once and caches
 * them. updateContentGUI then either loads the element being updated, rebuilding the idref list
 * from ids before it, or refreshes the idref list for a new object. createNewColorFromGUI feeds
 * both AddElement and UpdateElement. The constructor seeds "elementIndex" with -1, and
 * generateUpdateCommands overwrites it with the edited element's index.
 */
package com.bridanor.designer.plugin.wizard;

import com.bridanor.designer.command.Command;
import com.bridanor.designer.command.style_edit.AddElement;
import com.bridanor.designer.command.style_edit.UpdateElement;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.elements.Color;
import com.bridanor.designer.utilities.ValueUtility;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.text.MaskFormatter;

public class ColorWizard extends BaseWizard
{
    private JPanel previewPanel;
    private JLabel previewLabel;
    private JFormattedTextField colorValueEdit;
    private JButton chooseColorButton;
    private JLabel colorValueLabel;
    private JComboBox colorTypeEdit;
    private JLabel colorTypeLabel;

    public ColorWizard()
    {
        // Default insert position read by generateNewCommands when no update has recorded an
        // index.
        setProperty("elementIndex", -1);
    }

    @Override
    public String getPluginID()
    {
        return getResourceBundle().getString("color_wizard.id");
    }

    @Override
    public String getPluginDescription()
    {
        return getResourceBundle().getString("color_wizard.description");
    }

    private Color createNewColorFromGUI()
    {
        Color color = new Color();

        color.setId(idEdit.getText());
        // The idref is the text of whatever item the combo box has selected.
        color.setIdref(ValueUtility.getObjectTextValue(idRefEdit.getSelectedItem()));
        // The type combo box is not editable, so the value is one of the five type strings listed
        // in getContentGUI.
        color.setType(colorTypeEdit.getSelectedItem().toString());
        String colorValue = colorValueEdit.getText();
        // With no digits entered, the masked field shows "#" followed by placeholder spaces, and
        // trimming gives "#". In that case the value is left unset rather than stored as a bare
        // "#".
        if (!colorValue.trim().equals("#"))
        {
            color.setValue(colorValue);
        }

        setCommentForSynthObject(color);

        return color;
    }

    @Override
    protected List<Command> generateNewCommands()
    {
        List<Command> cmds = new ArrayList<Command>();

        Color newColor = createNewColorFromGUI();
        AddElement addCmd = new AddElement(getStyle(), newColor, getIntProperty("elementIndex"));
        addCmd.setNotifyEnabled(false);

        cmds.add(addCmd);

        return cmds;
    }

    @Override
    protected List<Command> generateUpdateCommands()
    {
        List<Command> cmds = new ArrayList<Command>();

        if (elemListForUpdate != null && elemListForUpdate.size() > 0)
        {
            Color oldColor = (Color) elemListForUpdate.get(0);

            // Record the index of the color to be updated for use after it is
            // updated
            setProperty("elementIndex", this.getStyle().getCurrentState().getElementIndex(oldColor));

            Color newColor = createNewColorFromGUI();
            UpdateElement updateCmd = new UpdateElement(getStyle(), oldColor, newColor);
            updateCmd.setNotifyEnabled(false);

            cmds.add(updateCmd);
        }

        return cmds;
    }

    /**
     * Update the preview panel according to the color component value. The
     * color component value string has a length of 7, and first character is
     * '#'.
     */
    private void refreshPreview()
    {
        String colorCompValue = colorValueEdit.getText();
        // Any other length leaves the preview background unchanged. For example, "#ff8000" parses
        // to red 255, green 128 and blue 0.
        if (colorCompValue.length() == 7)
        {
            try
            {
                // The color component hex string has 6 hex characters; each
                // pair is parsed as the hex value for red, green or blue.
                Integer rValue = Integer.valueOf(colorCompValue.substring(1, 3), 16);
                // Two hex digits always give 0 to 255, which is the range the AWT Color
                // constructor accepts.
                Integer gValue = Integer.valueOf(colorCompValue.substring(3, 5), 16);
                Integer bValue = Integer.valueOf(colorCompValue.substring(5, 7), 16);
                java.awt.Color realColor = new java.awt.Color(rValue, gValue, bValue);
                previewPanel.setBackground(realColor);
            }
            catch (NumberFormatException e)
            {
                // A pair that is not valid hex, such as one still holding a placeholder space,
                // clears the background instead of keeping a stale color.
                previewPanel.setBackground(null);
            }
        }
    }

    @Override
    protected void updateContentGUI()
    {
        if (this.isUpdateMode())
        {
            if (elemListForUpdate != null && elemListForUpdate.size() > 0)
            {
                Color colorObj = (Color) elemListForUpdate.get(0);

                // Init IDNREF combo box
                Object selObj = idRefEdit.getSelectedItem();
                // IDNREF combo box for defining color can only contains element
                // before
                // itself.
                DefaultComboBoxModel model = new DefaultComboBoxModel(SynthCollection.getInstance()
                        .getElementIdsBefore(colorObj, false));
                idRefEdit.setModel(model);
                idRefEdit.setSelectedItem(selObj);

                idEdit.setText(colorObj.getId());
                idRefEdit.setSelectedItem(colorObj.getIdref());
                colorTypeEdit.setSelectedItem(colorObj.getType());
                // The preview is refreshed after the value is set, because setting text
                // programmatically fires no key event.
                colorValueEdit.setText(colorObj.getValue());
                commentEdit.setText(colorObj.getComment());
                refreshPreview();
            }
            else
            {
                // Only logged; the fields keep whatever they showed before.
                LOGGER.error("Can not update GUI since the element list for update is not correct.");
            }
        }
        else
        {
            // Init IDNREF combo box for new object
            updateIdRefListForNewObject();
        }
    }

    @Override
    protected JComponent getContentGUI()
    {
        if (contentPanel != null)
        {
            return contentPanel;
        }

        JPanel wizardPanel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        // A fixed 3x3 grid with zero weights, so extra space is not spread across rows or columns.
        // Row 0 holds the type label and combo box, row 1 the value label, field and choose
        // button, and row 2 the preview label and swatch.
        layout.rowWeights = new double[] { 0, 0, 0 };
        layout.rowHeights = new int[] { 30, 30, 30 };
        layout.columnWeights = new double[] { 0, 0, 0 };
        layout.columnWidths = new int[] { 70, 120, 80 };

        wizardPanel.setLayout(layout);

        colorTypeLabel = new JLabel(getResourceBundle().getString("color_wizard.colortype"));
        wizardPanel
                .add(colorTypeLabel,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        colorValueLabel = new JLabel(getResourceBundle().getString("color_wizard.colorvalue"));
        wizardPanel.add(colorValueLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        colorTypeEdit = new JComboBox(new String[]
        // Each color type supported in the style.
        { "FOREGROUND", "BACKGROUND", "TEXT_FOREGROUND", "TEXT_BACKGROUND", "FOCUS" });
        colorTypeEdit.setEditable(false);
        colorTypeEdit.setSelectedItem("FOREGROUND");
        wizardPanel.add(colorTypeEdit, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Create masked formatter for the color value edit field.
        MaskFormatter maskFormatter = null;
        try
        {
            // The quote makes '#' a literal character, and each H accepts one hex digit, so the
            // text is always '#' plus six hex digits. That is the 7-character form refreshPreview
            // expects.
            maskFormatter = new MaskFormatter("'#HHHHHH");
        }
        catch (ParseException e)
        {
            // On failure the formatter stays null and the field is created without a mask.
            LOGGER.error("Color formatter error: " + e.getMessage());
        }

        colorValueEdit = new JFormattedTextField(maskFormatter);
        // Typing updates the preview on each key release; chooser-driven changes call
        // refreshPreview themselves.
        colorValueEdit.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e)
            {
                refreshPreview();
            }

        });
        wizardPanel.add(colorValueEdit, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

        chooseColorButton = new JButton(getResourceBundle().getString("common.text.choose"));
        chooseColorButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The dialog returns null when cancelled, in which case the field is left as it
                // was.
                java.awt.Color color = JColorChooser.showDialog(wizardDialog,
                        getResourceBundle().getString("color_wizard.select.color"), null);
                if (color != null)
                {
                    // Formats as lowercase hex, for example RGB (255, 128, 0) gives "#ff8000",
                    // which satisfies both the mask and the preview's length check.
                    colorValueEdit.setText(String.format("#%02x%02x%02x", color.getRed(), color.getGreen(),
                            color.getBlue()));
                }

                refreshPreview();
            }

        });
        wizardPanel
                .add(chooseColorButton,
                        new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        previewLabel = new JLabel(getResourceBundle().getString("common.text.preview"));
        wizardPanel.add(previewLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        previewPanel = new JPanel();
        // Set opaque so the background color set by refreshPreview is painted.
        previewPanel.setOpaque(true);
        wizardPanel.add(previewPanel, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
        previewPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        // Wraps the three tabs with the shared approve panel at the bottom.
        contentPanel = new JPanel();
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contentPanel.setLayout(new BorderLayout());

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(getResourceBundle().getString("color_wizard.tabs.color"), wizardPanel);
        tabbedPane.addTab(getResourceBundle().getString("common.text.idnref"), idnRefPanel);
        tabbedPane.addTab(getResourceBundle().getString("common.text.comment"), commentPanel);

        contentPanel.add(tabbedPane, BorderLayout.CENTER);
        contentPanel.add(approvePanel, BorderLayout.SOUTH);

        return contentPanel;
    }

    @Override
    public boolean supportStyle(BaseStyle style)
    {
        // A missing style or a null style rejects the wizard.
        if (style == null || style.isNullStyle())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public boolean testRequiredFields()
    {
        // Nothing is required; an empty value simply leaves the color value unset.
        return true;
    }

    @Override
    public boolean testDataFormat()
    {
        // The input mask already limits the value field to '#' plus hex digits, so no further
        // format check is made here.
        return true;
    }

    @Override
    public boolean matchWizard(List<AbstractElement> elemList)
    {
        // Only a single selected element that is a Color matches; an empty or larger list does
        // not.
        if (elemList.size() == 1 && ((AbstractElement) elemList.get(0)) instanceof Color)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    protected String getWizardIconPath()
    {
        // A classpath resource path for the wizard's 32-pixel icon.
        return "/com/bridanor/designer/plugin/wizard/images/WizardColor32.png";
    }

}
