/*
 * Split button: a painted divider separates the button face into a text part and an arrow part,
 * and the two are told apart by where the mouse was pressed. Presses left of the divider pass the
 * click on to listeners given to addActionListener. Presses right of it open a ScrollablePopupMenu
 * built from a name array, and picking an entry reports its index to ButtonMenuListeners. The
 * divider position is recomputed on every paint, and the button fixes its own size on the first
 * paint from its text and icon widths.
 */
package com.bridanor.designer.widgets.swing_hack;

import com.bridanor.designer.widgets.swing_hack.scrollable_popupmenu.ScrollablePopupMenu;
import com.bridanor.designer.widgets.swing_hack.scrollable_popupmenu.SimulatedMenuItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalComboBoxIcon;

/**
 * MenuButton without using Popup-menu Item <br>
 * Use custom popup-menu component
 */
public class MenuButton extends JButton implements ActionListener, MouseListener{
	private static final long serialVersionUID = 1L;
	
	//----------------------------
	//Constants
	//----------------------------
	public static final String SEPARATOR_ITEM_STRING="[Separator for MenuButton]";
	
	/**
	 * Pixel margins around the text, used only in the one-time width calculation in
	 * paintComponent.
	 */
	private static final int TEXT_MARGIN_LEFT=5;
	private static final int TEXT_MARGIN_RIGHT=5;
	
	/**
	 * Left and right space the arrow from the divider and from the right edge; top and bottom trim
	 * the ends of the divider line.
	 */
	private static final int ARROW_MARGIN_LEFT=5;
	private static final int ARROW_MARGIN_RIGHT=5;
	private static final int ARROW_MARGIN_TOP=2;
	private static final int ARROW_MARGIN_BOTTOM=4;
	
	//----------------------------
	//Private Properties
	//----------------------------
	private final Icon arrowIcon;
	private final ScrollablePopupMenu popupMenu;
	private final List<ActionListener> actionListeners;
	private final List<ButtonMenuListener> buttonMenuListeners;
	/**
	 * x of the divider; presses at a larger x count as menu clicks. It stays 0 until the first
	 * paint.
	 */
	private int menuAreaOffset;	//for arrow
	/**
	 * Set in mousePressed, which runs before the button fires its action on release, so
	 * actionPerformed sees where the current click began.
	 */
	private int lastClickPosX;
	
	private boolean sizeSet=false;
	
	public MenuButton(Action action, String[] menuItemNames){
		super();
		
		//[0] init
		this.actionListeners=new ArrayList<ActionListener>();
		// The lists are created before setAction because JButton.setAction registers the action as
		// a listener through addActionListener. That call lands in the override here, which adds
		// to actionListeners, so the action fires only for clicks on the text side.
		this.buttonMenuListeners=new ArrayList<ButtonMenuListener>();
		
		//[1] Init GUI
		//Action
		this.setAction(action);
		
		//Align left
		this.setHorizontalAlignment(SwingConstants.LEFT);
		
		//Focusable
		this.setFocusable(false);
		
		//Add listeners
		super.addActionListener(this);
		// super.addActionListener puts this button in JButton's own listener list, so every click
		// reaches actionPerformed for routing; the overridden addActionListener would instead
		// place it in actionListeners.
		this.addMouseListener(this);
		
		//Set Arrow Icon
		this.arrowIcon=new MetalComboBoxIcon();
		
		//Generate popup menu
		this.popupMenu=new ScrollablePopupMenu();
		// An entry equal to SEPARATOR_ITEM_STRING becomes a separator; every other name becomes an
		// item that reports back to this button.
		for(int i=0; i<menuItemNames.length; i++){
			if(SEPARATOR_ITEM_STRING.equals(menuItemNames[i])){
				//Add separator
				this.popupMenu.addSeparator();
			}
			else{
				SimulatedMenuItem item=new SimulatedMenuItem(menuItemNames[i]);
				this.popupMenu.addItem(item);
				item.addActionListener(this);
			}
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		//Draw arrow
		Rectangle bounds=this.getBounds();
		// Example: a 120-pixel-wide button with a 10-pixel-wide icon gives 120-10-5-5 = 100.
		this.menuAreaOffset=bounds.width-arrowIcon.getIconWidth()-ARROW_MARGIN_RIGHT-ARROW_MARGIN_LEFT;
		
		// The arrow sits ARROW_MARGIN_RIGHT from the right edge and is centred vertically.
		this.arrowIcon.paintIcon(this, g, bounds.width-arrowIcon.getIconWidth()-ARROW_MARGIN_RIGHT, (bounds.height-arrowIcon.getIconHeight())/2);
		
		//Draw divider
		Color brighter=null;
		Color darker=null;
		Color gColor=g.getColor();
		if(brighter==null){
			Color bgColor=this.getBackground();
			
			brighter=bgColor.brighter();
			darker=bgColor.darker();
			
		}
		
		// A darker line with a brighter one a pixel to its right draws an etched divider, from
		// ARROW_MARGIN_TOP down to ARROW_MARGIN_BOTTOM above the bottom edge.
		g.setColor(darker);
		g.drawLine(this.menuAreaOffset, ARROW_MARGIN_TOP, this.menuAreaOffset, bounds.height-ARROW_MARGIN_BOTTOM);
		g.setColor(brighter);
		g.drawLine(this.menuAreaOffset+1, ARROW_MARGIN_TOP, this.menuAreaOffset+1, bounds.height-ARROW_MARGIN_BOTTOM);
		
		g.setColor(gColor);	//restore
		
		//Set Button Size - calculated once, on first paint
		if(!sizeSet){
			// The flag is set first so that the validate below, which lays out and repaints the
			// button, does not run this block again.
			sizeSet=true;
			
			String text = this.getText();
	        int textWidth = (text==null) ? 0 : this.getGraphics().getFontMetrics().stringWidth(text);
	        
	        // Width adds the icon, the icon-text gap, the text with its margins and the arrow with
	        // its margins; height keeps the current minimum height. Setting preferred, minimum and
	        // maximum alike stops the layout from stretching or shrinking the button.
	        int width=((this.getIcon()==null)?0:this.getIcon().getIconWidth())+this.getIconTextGap()+
	        			TEXT_MARGIN_LEFT+textWidth+TEXT_MARGIN_RIGHT+
	        			ARROW_MARGIN_LEFT+this.arrowIcon.getIconWidth()+ARROW_MARGIN_RIGHT;
	        
	        Dimension oSize=this.getMinimumSize();
	        this.setPreferredSize(new Dimension(width, oSize.height));
	        this.setMaximumSize(new Dimension(width, oSize.height));
	        this.setMinimumSize(new Dimension(width, oSize.height));
	        this.setSize(new Dimension(width, oSize.height));
			this.getParent().validate();
		}
	}
	
	/**
	 * Rebuilds the popup from scratch with the same separator rule as the constructor; indices
	 * reported afterwards refer to the new contents.
	 */
	public void updateMenu(String[] itemNames){
		//[0] Remove items
		this.popupMenu.removeAll();
		
		//[1] Add items with new info
		for(int i=0; i<itemNames.length; i++){
			if(SEPARATOR_ITEM_STRING.equals(itemNames[i])){
				//Add separator
				this.popupMenu.addSeparator();
			}
			else{
				SimulatedMenuItem item=new SimulatedMenuItem(itemNames[i]);
				item.addActionListener(this);
				this.popupMenu.addItem(item);
			}
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==this){
			// Example: with the offset at 100, a press at x=105 opens the menu and one at x=50
			// reaches the action listeners. The menu opens only when it has components, centred
			// horizontally under the button.
			if(this.lastClickPosX>this.menuAreaOffset){
				if(this.popupMenu.getComponentCount()>0){
					this.popupMenu.show(this, (getWidth()-this.popupMenu.getPreferredSize().width)/2, getHeight());
				}
			}
			else{
				Iterator<ActionListener> it=this.actionListeners.iterator();
				while(it.hasNext()){
					it.next().actionPerformed(e);
				}
			}
		}
		else if(e.getSource() instanceof SimulatedMenuItem){
			Iterator<ButtonMenuListener> it=this.buttonMenuListeners.iterator();
			while(it.hasNext()){
				it.next().actionPerformed(this.popupMenu.getComponentIndex((SimulatedMenuItem)e.getSource()), e);
			}
		}
	}

	public void mouseClicked(MouseEvent event) {
		
	}

	public void mousePressed(MouseEvent event) {
		this.lastClickPosX=event.getX();
	}

	public void mouseReleased(MouseEvent event) {
		
	}
	
	public void mouseEntered(MouseEvent event) {
		
	}
	
	public void mouseExited(MouseEvent event) {
		
	}
	
    /**
     * Overrides JButton's method: these listeners land in actionListeners and hear only clicks
     * left of the divider.
     */
    public void addActionListener(ActionListener l) {
        synchronized(this) {
           this.actionListeners.add(l);
        }
    }
    
    public void removeActionListener(ActionListener l) {
        synchronized(this) {
            this.actionListeners.remove(l);
        }
    }
    
    public void addButtonMenuListener(ButtonMenuListener l) {
        synchronized(this) {
           this.buttonMenuListeners.add(l);
        }
    }
    
    public void removeButtonMenuListener(ButtonMenuListener l) {
        synchronized(this) {
            this.buttonMenuListeners.remove(l);
        }
    }
    
    public JPopupMenu getPopupMenu(){
    	return this.popupMenu;
    }
    
    /**
     * Callback for menu picks, given the item's component index and the item's action event.
     */
    public interface ButtonMenuListener{
    	public void actionPerformed(int menuIndex, ActionEvent e);
    }

}
