/*
 * Shows one child component through a ScrollableView and, when the pane is shorter than the child
 * along its orientation, places two arrow buttons at either end to scroll it. Pressing a button
 * starts a background thread that repeatedly queues a step on the event dispatch thread; each step
 * moves the view's position by STEP_SIZE, clamped between zero and the view's distance, and
 * revalidates the view. The view's layout then shifts the child and calls back into this pane's
 * doLayout, which repositions the buttons and refreshes their enabled states.
 */
package com.bridanor.designer.widgets.swing_hack.scrollable_pane;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * class using for create scrollable panes
 */
public class ScrollablePane extends JPanel {

	private static final long serialVersionUID = 1L; /* Used to avoid a warning by the compiler because the parent class is serializeable */
	/**
	 * Thickness in pixels of each arrow button along the scrolling axis; together the buttons take
	 * 32 pixels from the view.
	 */
	private static final int BUTTON_SIZE = 16;
	/**
	 * Pixels the position moves on each repeated step while a button is held.
	 */
	private static final int STEP_SIZE = 30;
	private final int orientation;
	
	private final ScrollableView view;

	private final JButton backwardButton;
	private final JButton forewardButton;

	/**
	 * ScrollablePane constructor
	 * 
	 * @param component	the child Swing component
	 */
	public ScrollablePane(final JComponent component) {
		this(component, SwingConstants.HORIZONTAL);
	}

	
	/**
	 * ScrollablePane constructor
	 * 
	 * @param component			the child Swing component
	 * @param orientation		view orientation HORIZONTAL or VERTICAL
	 */
	public ScrollablePane(final JComponent component, final int orientation) {

		view = new ScrollableView(component, orientation);

		// Any value other than VERTICAL is treated as HORIZONTAL; ScrollableView applies the same
		// rule to the raw value, so the two agree.
		if ( orientation == SwingConstants.VERTICAL ) {
			this.orientation = orientation;
		} else {
			this.orientation = SwingConstants.HORIZONTAL;
		}

		// Null layout: layoutContent sets the bounds of the view and both buttons by hand.
		setLayout(null);
		add(view);

		// create backward button
		if ( this.orientation == SwingConstants.HORIZONTAL ) {
			backwardButton = new ScrollButton(SwingConstants.WEST, BUTTON_SIZE);
		} else {
			backwardButton = new ScrollButton(SwingConstants.NORTH, BUTTON_SIZE);
		}
		backwardButton.addMouseListener(new MouseAdapter() {

			// The thread of the current press; cleared on exit or release, which ends its loop.
			private volatile Thread scrolling;

			public void mouseExited(MouseEvent event) {
				scrolling = null;
			}

			public void mouseReleased(MouseEvent event) {
				scrolling = null;
			}

			public void mousePressed(MouseEvent event) {
				// Each press starts a thread that steps until release, exit or the next press;
				// delays run 500, 250, 125, 62, 31, 15 ms, then stay at 10 ms.
				scrolling = new Thread() {
					public void run() {
						// scroll repeatedly while pressed, halving the delay each step
						int sleepInterval = 500;
						while( scrolling == this ) {
							// The step runs on the event dispatch thread because this loop runs on
							// its own thread and Swing components must be changed there.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									int position = view.getPosition();
									position -= STEP_SIZE;
									// Example: position 20 minus 30 gives -10, stored as 0.
									if ( position < 0 )
										position = 0;
									view.setPosition(position);
									view.revalidate();
								}
							});

							try {
								Thread.sleep(sleepInterval);
								sleepInterval /= 2;
								if ( sleepInterval < 10 )
									sleepInterval = 10;
							}
							catch( InterruptedException exception ) {
							}
						}
					}
				};
				scrolling.start();
			}
		});

		add(backwardButton);


		// create forward button
		if ( this.orientation == SwingConstants.HORIZONTAL ) {
			forewardButton = new ScrollButton(SwingConstants.EAST, BUTTON_SIZE);
		} else {
			forewardButton = new ScrollButton(SwingConstants.SOUTH, BUTTON_SIZE);
		}

		forewardButton.addMouseListener(new MouseAdapter() {

			private volatile Thread scrolling;

			public void mouseExited(MouseEvent event) {
				scrolling = null;
			}

			public void mouseReleased(MouseEvent event) {
				scrolling = null;
			}

			public void mousePressed(MouseEvent event) {
				scrolling = new Thread() {
					public void run() {
						// scroll repeatedly while pressed, halving the delay each step
						int sleepInterval = 500;
						while( scrolling == this ) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// The distance comes from the view's last layout; with
									// distance 182, position 170 plus 30 is stored as 182.
									int maxPos = view.getDistance();
									int position = view.getPosition();
									position += STEP_SIZE;
									if ( position > maxPos )
										position = maxPos;
									view.setPosition(position);
									view.revalidate();
								}
							});

							try {
								Thread.sleep(sleepInterval);
								sleepInterval /= 2;
								if ( sleepInterval < 10 )
									sleepInterval = 10;
							}
							catch( InterruptedException exception ) {
							}
						}
					}
				};
				scrolling.start();
			}
		});

		add(forewardButton);
	}

	/**
	 * Re-lays out the buttons and view without touching this pane's preferred size, unlike
	 * doLayout.
	 */
	public void updateView() {
		layoutContent();
		view.revalidate();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout() {
		super.doLayout();
		Dimension preferredSize = view.getPreferredSize();

		// The pane's preferred size follows the child's, so the parent can lay out the pane first;
		// layoutContent then reads the pane's new size.
		setPreferredSize(preferredSize);
		if ( getParent() != null ) {
			getParent().doLayout();
		}

		layoutContent();
		view.revalidate();
	}


	/**
	 * the switch on layouting mode
	 */
	private void layoutContent() {
		Dimension preferedSize = view.getPreferredSize();
		Dimension size = getSize();

		if ( orientation == SwingConstants.HORIZONTAL ) {
			// When the whole child fits, the buttons are hidden and the view takes its full
			// preferred size.
			if ( size.width >= preferedSize.width ) {
				backwardButton.setVisible(false);
				forewardButton.setVisible(false);
				view.setBounds(0, 0, preferedSize.width, preferedSize.height);
			} else {
				// The view gets the space between the buttons, never negative. Example: width 100
				// and child width 250 give a stripe of 68, buttons at x 0 and 84, and a largest
				// offset of 250 - 68 = 182.
				int stripeWidth = size.width - (BUTTON_SIZE * 2);
				if ( stripeWidth < 0 ) {
					stripeWidth = 0;
				}
				backwardButton.setBounds(0, 0, BUTTON_SIZE, preferedSize.height);
				view.setBounds(BUTTON_SIZE, 0, stripeWidth, preferedSize.height);
				forewardButton.setBounds(BUTTON_SIZE + stripeWidth, 0, BUTTON_SIZE, preferedSize.height);

				backwardButton.setVisible(true);
				forewardButton.setVisible(true);
			}
		} else {
			if ( size.height >= preferedSize.height ) {
				backwardButton.setVisible(false);
				forewardButton.setVisible(false);
				view.setBounds(0, 0, preferedSize.width, preferedSize.height);
			} else {
				// Here stripeWidth holds the height between the top and bottom buttons.
				int stripeWidth = size.height - (BUTTON_SIZE * 2);
				if ( stripeWidth < 0 ) {
					stripeWidth = 0;
				}
				backwardButton.setBounds(0, 0, preferedSize.width, BUTTON_SIZE);
				view.setBounds(0, BUTTON_SIZE, preferedSize.width, stripeWidth);
				forewardButton.setBounds(0, BUTTON_SIZE + stripeWidth, preferedSize.width, BUTTON_SIZE);

				backwardButton.setVisible(true);
				forewardButton.setVisible(true);
			}
		}
		updateButtons();
	}

	/**
	 * update buttons and it enabled states
	 */
	private void updateButtons() {
		// Forward is enabled only while the view can move further toward the child's end, backward
		// only while position is above zero.
		int distance = view.getDistance();
		int position = view.getPosition();
		forewardButton.setEnabled( position < distance );
		backwardButton.setEnabled( position > 0 );
	}
}
