package com.bridanor.designer.widgets.swing_hack;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * 弹出列表宽度自适应内容的`JComboBox`。
 * 
 *
 */
public class AutoAdaptComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an <code>AutoAdaptComboBox</code> that takes its items from an
	 * existing <code>ComboBoxModel</code>.
	 * 
	 * @param aModel
	 *            the <code>ComboBoxModel</code> that provides the displayed list
	 *            of items
	 */
	public AutoAdaptComboBox(final ComboBoxModel aModel) {
		super(aModel);
	}


	/**
	 * Creates an <code>AutoAdaptComboBox</code> that contains the elements in the
	 * specified array. By default the first item in the array (and therefore
	 * the data model) becomes selected.
	 * 
	 * @param items
	 *            an array of objects to insert into the combo box
	 */
	public AutoAdaptComboBox(final Object[] items) {
		super(items);
	}


	/**
	 * Creates an <code>AutoAdaptComboBox</code> that contains the elements in the
	 * specified Vector. By default the first item in the vector (and therefore
	 * the data model) becomes selected.
	 * 
	 * @param items
	 *            a vector of objects to insert into the combo box
	 */
	public AutoAdaptComboBox(final Vector<?> items) {
		super(items);
	}

	
	/**
	 * Creates an <code>AutoAdaptComboBox</code> with a default data model. The
	 * default data model is an empty list of objects. Use <code>addItem</code>
	 * to add items. By default the first item in the data model becomes
	 * selected.
	 * 
	 * @see javax.swing.DefaultComboBoxModel
	 */
	public AutoAdaptComboBox() {
		super();
	}


	@Override
	public void updateUI() {
		// The UI replaces its popup when it changes, so the resize has to follow this call.
		super.updateUI();
		resizeComboPopup();
	}


	private void resizeComboPopup() {
		// Items are measured with the combo box's own font, so the popup width matches how the
		// list renders them.
		final FontMetrics fontMetrics = this.getFontMetrics(this.getFont());
		// The popup is the UI's first accessible child; when it is null there is nothing to size
		// yet, so the method returns.
		BasicComboPopup c = (BasicComboPopup) this.getUI().getAccessibleChild(this, 0);
		if (c == null) {
			return;
		}
		// Starts from the box's preferred width, so the popup is never narrower than the box.
		// Example: box 120 px and widest item 180 px gives 180 px.
		int width = Math.max((int) this.getPreferredSize().getWidth(), this.getWidth());
		for (int i = 0; i < this.getItemCount(); i++) {
			Object o = this.getItemAt(i);
			String text = o == null ? "" : o.toString();
			if (width < fontMetrics.stringWidth(text)) {
				width = fontMetrics.stringWidth(text);
			}
		}
		JScrollPane scrollPane = null;
		Component comp = c.getComponent(0);
		if (comp instanceof JScrollPane) {
			scrollPane = (JScrollPane) comp;
		}
		// The vertical scrollbar's width is added only while it is visible, so it does not cover
		// the widest item.
		int offset = 0;
		if (scrollPane != null) {
			if (scrollPane.getVerticalScrollBar().isVisible()) {
				offset += scrollPane.getVerticalScrollBar().getWidth();
			}
		}
		// The popup sizes its scroller only after this call, so the height is worked out here from
		// the item count.
		c.setPreferredSize(null);
		if (scrollPane != null) {
			scrollPane.setPreferredSize(null);
		}
		c.getList().setVisibleRowCount(Math.min(this.getMaximumRowCount(), this.getItemCount()));
		c.setPreferredSize(new Dimension(width + offset, c.getPreferredSize().height));
		// The scroll pane is re-added under a BorderLayout centre so it stretches to the new
		// preferred width.
		c.setLayout(new BorderLayout());
		c.add(comp, BorderLayout.CENTER);
	}


	@Override
	public void firePopupMenuWillBecomeVisible() {
		// Resizing first means the listeners and the popup see a width based on the current items.
		resizeComboPopup();
		super.firePopupMenuWillBecomeVisible();
	}

}
