/*
 * Runs the modal activation dialog in which the user enters a registration code and sends it for
 * activation. The Activate button hands the trimmed code to submitStart, which locks the input and
 * starts a SubmitThread. That thread reports back through submitStatus for progress text. It then
 * calls either submitError, which unlocks the input for another try, or submitDone, which hides
 * the dialog. A hyperlink opens proxy settings, and a second button sends the user to a purchase
 * page in the browser.
 */
package com.bridanor.designer.widgets.usage;

import com.bridanor.designer.MainFrame;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.swing_hack.HyperLink;
import com.bridanor.designer.widgets.web.UrlAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultEditorKit;

/**
 * 提交注册码的界面。
 * 
 * 从SubmitDialog，提交注册码并下载授权。
 * 
 */
public class SubmitDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

	/**
	 * Holds the registration code; it is disabled while a submission runs and only submitError
	 * enables it again.
	 */
	private JTextField inputEdit;
	private JButton submitButton;
	private JProgressBar progBar;

	public SubmitDialog() throws HeadlessException {
		super(MainFrame.instance);
		setTitle(BUNDLE.getString("mainframe.prompt.submit.title"));

		JPanel mainPane = new JPanel();
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.PAGE_AXIS));
		setContentPane(mainPane);

		JLabel mainLabel = new JLabel(BUNDLE.getString("mainframe.prompt.intro.email"));
		mainLabel.setIcon(MiscUtility.getIcon("images/Network.png"));
		// Every child of the PAGE_AXIS box is given LEFT_ALIGNMENT, because mixed X alignments in
		// a BoxLayout make the rows shift against each other.
		mainLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPane.add(mainLabel);
		mainPane.add(Box.createVerticalStrut(5));

		mainLabel = new JLabel(MiscUtility.getIcon("images/EmailInfo.png"));
		mainLabel.setBorder(BorderFactory.createEtchedBorder());
		mainLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPane.add(mainLabel);
		mainPane.add(Box.createVerticalStrut(5));

		mainLabel = new JLabel(BUNDLE.getString("mainframe.prompt.input.tip"));
		mainLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPane.add(mainLabel);
		mainPane.add(Box.createVerticalStrut(5));

		JPanel innerPane1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		mainLabel = new JLabel(BUNDLE.getString("mainframe.prompt.need.proxy"));
		innerPane1.add(mainLabel);
		HyperLink hyperLink = new HyperLink(BUNDLE.getString("mainframe.prompt.specify.it"));
		hyperLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// This dialog is passed as the owner so the proxy dialog opens above it rather
				// than above the main frame.
				new ProxyConfDialog(SubmitDialog.this).setVisible(true);
			}
		});
		innerPane1.add(hyperLink);
		innerPane1.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPane.add(innerPane1);
		mainPane.add(Box.createVerticalStrut(5));

		JPanel innerPane2 = new JPanel(new BorderLayout(5, 5));
		inputEdit = new JTextField();
		inputEdit.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				// A single right click builds a new popup each time that holds only the field's
				// paste actions, so cut and copy are not offered.
				if (event.getButton() == MouseEvent.BUTTON3 && event.getClickCount() == 1) {
					JPopupMenu menu = new JPopupMenu();
					for (Action action : inputEdit.getActions()) {
						if (action instanceof DefaultEditorKit.PasteAction) {
							menu.add(new JMenuItem(action));
						}
					}
					menu.show(inputEdit, event.getX(), event.getY());
				}
			}
		});
		innerPane2.add(inputEdit, BorderLayout.CENTER);
		submitButton = new JButton(BUNDLE.getString("mainframe.prompt.button.activate"));
		submitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The input is trimmed first, so a field holding only spaces counts as empty: the
				// user gets a warning and no thread is started.
				String code = inputEdit.getText().trim();
				if (code.length() == 0) {
					JOptionPane.showMessageDialog(SubmitDialog.this, BUNDLE.getString("mainframe.prompt.need.input"),
							BUNDLE.getString("global.text.input"), JOptionPane.WARNING_MESSAGE);
					return;
				}

				// The trimmed value is written back so the field shows exactly what is sent;
				// submitStart reads it again from the field.
				inputEdit.setText(code);
				submitStart();
			}
		});

		// 确定能否使用WebStart，当采用WebStart启动时需要禁用提交功能。
		if (MiscUtility.isLaunchedViaWebStart()) {
			// Both the field and the button are disabled under WebStart, so submitStart can never
			// be reached there; the tooltips give the reason.
			inputEdit.setEnabled(false);
			inputEdit.setToolTipText(BUNDLE.getString("mainframe.prompt.submit.disabled"));
			submitButton.setEnabled(false);
			submitButton.setToolTipText(BUNDLE.getString("mainframe.prompt.submit.disabled"));
		}

		innerPane2.add(submitButton, BorderLayout.EAST);
		progBar = new JProgressBar(JProgressBar.HORIZONTAL);
		progBar.setPreferredSize(new Dimension(22, 22));
		progBar.setStringPainted(true);
		progBar.setForeground(Color.DARK_GRAY);

		Font font = progBar.getFont();
		if (font != null) {
			progBar.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
		}

		// With string painting on and no string set, JProgressBar shows a percentage; a single
		// space keeps the text blank until submitStatus sets one.
		progBar.setString(" ");
		innerPane2.add(progBar, BorderLayout.SOUTH);
		innerPane2.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPane.add(innerPane2);
		mainPane.add(Box.createVerticalStrut(10));

		JPanel innerPane3 = new JPanel(new BorderLayout(5, 5));
		mainLabel = new JLabel(BUNDLE.getString("mainframe.prompt.not.buy"));
		mainLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		innerPane3.add(mainLabel, BorderLayout.CENTER);
		JButton aButton = new JButton(BUNDLE.getString("mainframe.prompt.option.buy"));
		// The Activate button takes the Buy button's preferred size so the two right-hand buttons
		// match.
		submitButton.setPreferredSize(aButton.getPreferredSize());
		aButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String paymentUrl = MiscUtility
						.calcSec("wkko%00hhh1z~lfqkw1|pr0omp{j|kl0Sppt^q{Yzzs[zlvxqzm0Ojm|w~lz1wkr");
				UrlAccess.visitURL(paymentUrl);
			}
		});
		innerPane3.add(aButton, BorderLayout.EAST);
		innerPane3.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPane.add(innerPane3);

		setPreferredSize(new Dimension(482, 400));
		pack();

		// Because the dialog is modal, a caller's setVisible(true) blocks until submitDone hides
		// it or the user closes it.
		setModal(true);
		setLocationRelativeTo(MainFrame.instance);
	}

	/**
	 * Locks the input, starts the indeterminate animation and hands the trimmed code to a new
	 * SubmitThread; the thread ends by calling submitError or submitDone.
	 */
	private void submitStart() {
		inputEdit.setEnabled(false);
		submitButton.setEnabled(false);
		progBar.setIndeterminate(true);

		new SubmitThread(this, inputEdit.getText().trim()).start();
	}

	/**
	 * Stops the animation, shows the thread's message after the localized failure text, and
	 * enables the field and button again so the user can retry.
	 */
	protected void submitError(String msg) {
		progBar.setIndeterminate(false);
		JOptionPane.showMessageDialog(this, BUNDLE.getString("mainframe.prompt.submit.failed") + " " + msg,
				BUNDLE.getString("mainframe.prompt.submit.ko"), JOptionPane.ERROR_MESSAGE);

		inputEdit.setEnabled(true);
		submitButton.setEnabled(true);
	}

	/**
	 * Leaves the input disabled; after the user confirms the success message, the dialog is
	 * hidden, which ends the modal wait.
	 */
	protected void submitDone() {
		progBar.setIndeterminate(false);
		JOptionPane.showMessageDialog(this, BUNDLE.getString("mainframe.prompt.congratulation"),
				BUNDLE.getString("mainframe.prompt.submit.result"), JOptionPane.INFORMATION_MESSAGE);
		setVisible(false);
	}

	/**
	 * Replaces the text drawn on the progress bar; SubmitThread passes " " to clear it.
	 */
	protected void submitStatus(String status) {
		progBar.setString(status);
		progBar.repaint();
	}

}
