/*
 * A frame that shows an ordered list of WizardPage panels one at a time and moves between them
 * with Back, Next and Finish. Back and Next change curPage, put that page in the center and hide
 * the others, refresh the buttons, then call the new page's performAction. Button state comes from
 * the page bounds and the current page's canBack, canNext and canFinish. Pages call updateButtons
 * after their state changes so the buttons follow. Finish hides the frame and runs the optional
 * finish task.
 */
package com.bridanor.designer.widgets.update;

import com.bridanor.designer.utilities.MiscUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * GUI Wizard
 *
 */
public class WizardFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	private List<WizardPage> pages = new ArrayList<WizardPage>();
	/**
	 * Index into pages of the page on show, starting at the first page.
	 */
	private int curPage = 0;
	private final JPanel mainPanel = new JPanel(new BorderLayout());
	private final JButton backButton;
	private final JButton nextButton;
	private final JButton finishButton;
	private Runnable finishTask;
 	/**
 	 * The constructor of WizardFrame
 	 * @param title the title of the frame
 	 */
	public WizardFrame(String title) throws HeadlessException {
		super(title);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		setContentPane(mainPanel);
		JPanel buttonPanel = new JPanel();
		backButton = new JButton("<< Back");
		backButton.setMargin(new Insets(3, 10, 3, 10));
		backButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Checked again at click time, because the page's state may have changed since the
				// button was last enabled.
				if (canBack()){
					curPage--;
					updatePage();
					// performAction runs after the page is shown and the buttons updated, so a
					// page can reset its own flags and refresh the buttons again.
					performCurrentPageAction();
				}
			}
		});
		nextButton = new JButton("Next >>");
		nextButton.setMargin(new Insets(3, 10, 3, 10));
		nextButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if (canNext()){
					curPage++;
					updatePage();
					performCurrentPageAction();
				}
			}
		});
		finishButton = new JButton("Finish");
		finishButton.setMargin(new Insets(3, 10, 3, 10));
		finishButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if (canFinish()){
					setVisible(false);
					if (finishTask != null){
						finishTask.run();
					}
				}
			}
		});
		buttonPanel.add(backButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(new JLabel("        "));
		buttonPanel.add(finishButton);
		add(buttonPanel, BorderLayout.SOUTH);
		setPreferredSize(new Dimension(550, 380));
		pack();
		setResizable(false);
		MiscUtility.centerWindow(this);
	}
	
	/**
	 * Performs the action of the current page, each time it is entered.
	 */
	private void performCurrentPageAction(){
		WizardPage curPage = getPage(this.curPage);
		if (curPage != null){
			curPage.performAction();
		}
	}
	
	private boolean canBack(){
		if (curPage > 0){
			WizardPage page = getPage(curPage);
			// A missing page does not block going back.
			return page == null || page.canBack();
		}else{
			return false;
		}
	}
	
	private boolean canNext(){
		// Next is disabled on the last page whatever the page says; for example, with 4 pages and
		// curPage 3, 3 < 3 is false.
		if (curPage < pages.size() - 1){
			WizardPage page = getPage(curPage);
			return page == null || page.canNext();
		}else{
			return false;
		}
	}
	
	private boolean canFinish(){
		if (curPage >= 0 && curPage < pages.size()){
			return getPage(curPage).canFinish();
		}else{
			return false;
		}
	}
	 	
	private void updatePage(){
		WizardPage page = getPage(curPage);
		if (page != null){
			hideOtherPages(page);
			// Earlier pages stay inside mainPanel but hidden, so only this one shows in the
			// center.
			add(page, BorderLayout.CENTER);
			mainPanel.revalidate();
		}
		updateButtons();
	}
	
	/**
 	 * update the buttons to valid status
 	 */
	public void updateButtons(){
		backButton.setEnabled(canBack());
		nextButton.setEnabled(canNext());
		finishButton.setEnabled(canFinish());
	}

	private void hideOtherPages(WizardPage exceptPage){
		WizardPage[] allPages = pages.toArray(new WizardPage[pages.size()]);
		for (int i = 0; i < allPages.length; i++){
			allPages[i].setVisible(allPages[i] == exceptPage);
		}
	}

	/**
 	 * Show the dialog.
 	 */
	public void showGuide(){
		// Shows the first page without calling its performAction; that runs only on Back or Next.
		updatePage();
		setVisible(true);
	}
	
	/**
 	 * Add a page
 	 * @param page
 	 */
 	public void addPage(WizardPage page){
 		if (page != null){
 			synchronized (pages) {
 				pages.add(page);
 				// The owner link lets the page call updateButtons when its state changes.
 				page.setOwnerGuideFrame(this);
 			}
 		}
 	}
	
	/**
	 * Returns null for an index out of range, which the can methods treat as no page.
	 */
	public WizardPage getPage(int index){
		if (index >= 0 && index < pages.size()){
			return pages.get(index);
		}else{
			return null;
		}
	}

	/**
 	 * Remove all pages.
 	 */
	public void removeAllPages(){
 		synchronized (pages) {
 			pages.clear();
 		}
	}

	public void setFinishTask(Runnable finishTask) {
		this.finishTask = finishTask;
	}
}
