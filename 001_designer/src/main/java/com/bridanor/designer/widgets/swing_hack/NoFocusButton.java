package com.bridanor.designer.widgets.swing_hack;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * JButton without focus <br>
 * If you want to use button without focus, create like this <br>
 * <code>
 * new NoFocusButton(action)
 * </code>
 */
public class NoFocusButton extends JButton{
	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor
	 */
	public NoFocusButton(){
		super();
		// Not focusable, so clicking it leaves keyboard focus where it was; every constructor
		// repeats this.
		this.setFocusable(false);
	}
	
	public NoFocusButton(Action action){
		super(action);
		this.setFocusable(false);
	}
	
	public NoFocusButton(Icon icon){
		super(icon);
		this.setFocusable(false);
	}
	
	public NoFocusButton(String text, Icon icon){
		super(text, icon);
		this.setFocusable(false);
	}
	
	public NoFocusButton(String text){
		super(text);
		this.setFocusable(false);
	}
}
