/*
 * Shows the results of a diagnose run as rows in a ProblemsTable inside an internal frame, with
 * the error and warning counts in the title. processDiagnoseResult hands the ProblemSet to the
 * table model on the Swing event thread and recounts the problems for the title. A left double
 * click on a row passes the problem's style, state and element to the ProblemLocalizer, if one has
 * been set. A right click selects the row under the pointer, and a right double click opens a
 * colored HTML dialog with the problem's details.
 */
package com.bridanor.designer.widgets.diagnose_monitor;

import com.bridanor.designer.synth.diagnose.DiagnoseResultListener;
import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;
import com.bridanor.designer.widgets.diagnose_monitor.model.ProblemsTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * 这是诊断监视器。当诊断结束后，该监视器会显示诊断结果。<br>
 * 诊断结果为问题的列表，列表中的每一个问题显示在表格中。
 *
 */
public class DiagnoseMonitor extends JInternalFrame implements DiagnoseResultListener
{
	private final static ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
	private static final int DEFAULT_SIZE = 200;
	private final static Icon DIAGNOSE_ICON = MiscUtility.getIcon("/images/Diagnose16.png");
	private static final long serialVersionUID = 1L;

	private final ProblemsTable problemsTable;
	private final Frame ownerFrame;
	private ProblemLocalizer probLocalizer;


	public DiagnoseMonitor(Frame ownerFrame)
	{
		setFrameIcon(DIAGNOSE_ICON);
		// Until a result arrives, the title shows zero errors and zero warnings.
		updateTitle(0, 0);

		this.ownerFrame = ownerFrame;

		problemsTable = new ProblemsTable();
		problemsTable.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(final MouseEvent e)
			{
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
				{
					final Problem p = ((ProblemsTableModel) problemsTable.getModel()).getProblemAt(problemsTable.getSelectedRow());

					if (probLocalizer != null && p != null)
					{
						// Styles, states and elements are located in that order, from the broadest
						// to the narrowest. The flag passed with each is true when the next,
						// narrower level of the problem is null.
						probLocalizer.locateStyle(p.getStyle(), p.getState() == null);
						probLocalizer.locateState(p.getState(), p.getElement() == null);
						probLocalizer.locateElement(p.getElement());
					}
				}

				if (e.getButton() == MouseEvent.BUTTON3)
				{
					// The row under the pointer is selected first, so the dialog below describes
					// the row that was clicked. A value of -1 means the pointer is below the last
					// row, and the selection is cleared.
					int seleRow = problemsTable.rowAtPoint(e.getPoint());
					if (seleRow == -1)
						problemsTable.clearSelection();
					else
						problemsTable.getSelectionModel().setSelectionInterval(seleRow, seleRow);
					if (e.getClickCount() == 2)
					{
						seleRow = problemsTable.getSelectedRow();
						// Column 3 is not shown in the table; the model returns the Problem object
						// itself for it.
						final Problem p = (Problem) problemsTable.getModel().getValueAt(seleRow, 3);
						if (p != null)
						{
							final Problem.ProblemType pt = (Problem.ProblemType) problemsTable.getModel().getValueAt(seleRow, 1);
							final StringBuilder sb = new StringBuilder();
							sb.append("<html><p><font color=");

							// Errors are shown in red and warnings in orange. Any other type
							// returns here, so no dialog opens.
							if (pt == Problem.ProblemType.ERROR)
								sb.append("#FF0000>");
							else if (pt == Problem.ProblemType.WARNING)
								sb.append("#FF8800>");
							else
								return;

							sb.append(p.toString());
							sb.append("</font><br><br>");
							sb.append(BUNDLE.getString("diagnose.result.related.style"));
							sb.append(p.getStyle());
							sb.append("<br>");
							sb.append(BUNDLE.getString("diagnose.result.related.state"));
							sb.append(p.getState());
							sb.append("<br>");
							sb.append(BUNDLE.getString("diagnose.result.related.element"));
							sb.append(p.getElement());
							sb.append("</p></html>");

							// The dialog title is the text form of the problem type.
							final String title = ValueUtility.getObjectTextValue(pt);

							switch (pt)
							{
								case ERROR:
									JOptionPane.showMessageDialog(ownerFrame, sb.toString(), title, JOptionPane.ERROR_MESSAGE);
									break;
								case WARNING:
									JOptionPane.showMessageDialog(ownerFrame, sb.toString(), title, JOptionPane.WARNING_MESSAGE);
									break;
								default:
									break;
							}

						}
					}
				}
			}
		});
		setLayout(new BorderLayout());

		add(problemsTable.getTableHeader(), BorderLayout.NORTH);

		final JScrollPane sp = new JScrollPane(problemsTable);
		sp.setPreferredSize(new Dimension(DEFAULT_SIZE, DEFAULT_SIZE));
		add(sp, BorderLayout.CENTER);
	}

	/**
	 * 实现DiagnoseResultListener接口，将诊断结果显示到列表中。
	 */
	@Override
	public void processDiagnoseResult(final ProblemSet results)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				final Runnable self = this;
				// While the owner frame exists but is not yet visible, this same runnable is run
				// again by a single-shot 500 ms timer, repeating until the frame shows. A null
				// owner skips the wait.
				if (ownerFrame != null && !ownerFrame.isVisible())
				{
					final Timer retry = new Timer(500, new ActionListener()
					{
						@Override
						public void actionPerformed(final ActionEvent e)
						{
							self.run();
						}
					});
					retry.setRepeats(false);
					retry.start();
					return;
				}
				// This locks the same monitor that the model's getValueAt and setProblemSet use.
				synchronized (problemsTable)
				{
					problemsTable.getTableModel().setProblemSet(results);
				}
			}
		});

		// Counting runs on the calling thread right away, separate from the deferred table update.
		// Only ERROR and WARNING types are counted; for example, ERROR, WARNING, ERROR gives 2
		// errors and 1 warning.
		final Problem[] probs = results.getProblems();
		int errorCount = 0, warningCount = 0;
		for (int i = 0; i < probs.length; i++)
		{
			if (probs[i].getType() == Problem.ProblemType.ERROR)
				errorCount++;
			if (probs[i].getType() == Problem.ProblemType.WARNING)
				warningCount++;
		}
		updateTitle(errorCount, warningCount);
	}

	private final void updateTitle(final int errorCount, final int warningCount)
	{
		// The bundle title holds the placeholders 'errCount' and 'warnCount', and only the first
		// occurrence of each is replaced. quoteReplacement makes the count text count as literal
		// text rather than a regex replacement pattern.
		setTitle(BUNDLE.getString("diagnose.monitor.title").replaceFirst("'errCount'", Matcher.quoteReplacement(String.valueOf(errorCount)))
				.replaceFirst("'warnCount'", Matcher.quoteReplacement(String.valueOf(warningCount))));
	}

	/**
	 * While no localizer is set, a left double click on a row does nothing.
	 */
	public void setProbLocalizer(final ProblemLocalizer pl)
	{
		probLocalizer = pl;
	}


}
