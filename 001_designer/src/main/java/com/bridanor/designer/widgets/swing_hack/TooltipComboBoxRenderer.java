/*
 * Combo box renderer that sets the popup list's tooltip to match the cell being rendered. The text
 * comes from the tooltips array by index, or from the value's text when the array has no entry for
 * that index.
 */
package com.bridanor.designer.widgets.swing_hack;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * A combo box renderer to be shown as extended(bigger)
 * tooltip at item when rendered
 */
public class TooltipComboBoxRenderer extends BasicComboBoxRenderer{
	private static final long serialVersionUID = 1L;
	
	private String[] tooltips;
	
	public TooltipComboBoxRenderer(){
		super();
		this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// Index -1 is the combo's closed display cell, which leaves the tooltip unchanged.
		if (-1 < index) {
	        if(this.tooltips!=null && index<this.tooltips.length){
	        	list.setToolTipText(this.tooltips[index]);
	        }
	        else{
	        	list.setToolTipText(value.toString());
	        }
	    }
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}

	public String[] getTooltips() {
		if(this.tooltips==null){
			return new String[0];
		}
		else{
			// Both getter and setter copy the array, so callers can't change the stored one; a
			// null array reads back as an empty one.
			return (String[])this.tooltips.clone();
		}
	}

	public void setTooltips(String[] tooltips) {
		if(tooltips==null){
			this.tooltips=null;
		}
		else{
			this.tooltips = (String[])tooltips.clone();
		}
	}

}
