package com.bridanor.designer.widgets.swing_hack.scrollable_pane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * viewport that shifts its child component by the current scroll position
 *
 */
public class ScrollableView extends JPanel {

	private static final long serialVersionUID = 1L; /* Used to avoid a warning by the compiler because the parent class is serializeable */
	private final JComponent component;
	private final int orientation;
	private int distance;
	private int position;

	/**
	 * ScrollableView constructor
	 * 
	 * @param component the child Swing component
	 */
	public ScrollableView(final JComponent component) {
		this( component, SwingConstants.HORIZONTAL );
	}

	/**
	 * ScrollableView constructor
	 * 
	 * @param component the child Swing component
	 * @param orientation view orientation HORIZONTAL or VERTICAL
	 */
	public ScrollableView(final JComponent component, final int orientation) {
		this.component = component;

		if ( orientation == SwingConstants.VERTICAL ) {
			this.orientation = orientation;
		} else {
			this.orientation = SwingConstants.HORIZONTAL;
		}

		// There is no layout manager; layoutContent places the child with setBounds.
		setLayout(null);
		add(this.component);
	}


	/* (non-Javadoc)
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout() {
		super.doLayout();
		Dimension preferredSize = component.getPreferredSize();

		// The preferred size follows the child so the pane can tell whether it overflows; the
		// parent is laid out before getSize is read.
		setPreferredSize( preferredSize );
		if ( getParent() != null ) {
			getParent().doLayout();
		}

		layoutContent();
	}

	/**
	 * Layout components and recalculate position
	 */
	private void layoutContent() {
		Dimension preferredSize = component.getPreferredSize();
		Dimension size = getSize();

		if ( orientation == SwingConstants.HORIZONTAL ) {
			// This is the overflow beyond the view; a child 300 wide in a 200 view gives 100. It
			// is never negative.
			distance = preferredSize.width - size.width;

			if ( distance < 0 ) {
				distance = 0;
			}

			// Only the upper bound is enforced here, pulling position back when the view grows.
			if ( position > distance )
				position = distance;
			// A negative x shifts the child left, hiding its first position pixels.
			component.setBounds( -position, 0, preferredSize.width, preferredSize.height );
		}
		else {
			distance = preferredSize.height - size.height;

			if ( distance < 0 ) {
				distance = 0;
			}

			if ( position > distance )
				position = distance;
			component.setBounds( 0, -position, preferredSize.width, preferredSize.height );
		}

	}

	/**
	 * getPosition
	 * 
	 * @return the current scroll offset of the child component
	 */
	public int getPosition() {
		return position;
	}
	
	/**
	 * setPosition
	 * 
	 * @param position	the scroll offset of the child component
	 */
	public void setPosition(int position) {
		// The value is not clamped here and takes effect at the next layout.
		this.position = position;
	}

	/**
	 * getDistance
	 * 
	 * @return the largest scroll offset, i.e. how far the child component extends beyond the view
	 */
	public int getDistance() {
		return distance;
	}
}
