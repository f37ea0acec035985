/*
 * A three-column table model whose rows are empty placeholders. Each cell value is read from the
 * current ProblemSet when it is requested. Reads and the replacement of the set are guarded by the
 * host table's monitor.
 */
package com.bridanor.designer.widgets.diagnose_monitor.model;

import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.Problem.ProblemType;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.diagnose_monitor.ProblemsTable;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class ProblemsTableModel extends DefaultTableModel
{
	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
	private static final long serialVersionUID = 1L;
	private ProblemSet problemSet;
	private ProblemsTable hostTable;

	public ProblemsTableModel(ProblemsTable hostTable)
	{
		super();

		this.hostTable = hostTable;
		addColumn(BUNDLE.getString("diagnose.monitor.table.column.id"));
		addColumn(BUNDLE.getString("diagnose.monitor.table.column.type"));
		addColumn(BUNDLE.getString("diagnose.monitor.table.column.message"));
	}

	@Override
	public Object getValueAt(final int row, final int column)
	{
		synchronized (hostTable)
		{
			if (problemSet != null)
			{
				final Problem p = problemSet.getProblemAt(row);
				switch (column)
				{
					case 0:
						// Row numbers are one-based, so row 0 shows 1.
						return row + 1;
					case 1:
						return p.getType();
					case 2:
						return p.getMessage();
					// Column 3 is not a visible column. It returns the whole Problem to the
					// monitor's right-click dialog.
					case 3:
						return p;
					default:
						return null;
				}
			}
			return null;
		}
	}

	@Override
	public int getRowCount()
	{
		// When there is no host table, the row count is read without locking.
		if (hostTable == null)
			return super.getRowCount();
		else
		{
			synchronized (hostTable)
			{
				return super.getRowCount();
			}
		}
	}

	@Override
	public boolean isCellEditable(final int row, final int column)
	{
		return false;
	}

	public void setProblemSet(final ProblemSet problemSet)
	{
		synchronized (hostTable)
		{
			this.problemSet = problemSet;
			// All old rows are removed, then one null row is added for each problem. The row count
			// then equals the problem count, while getValueAt ignores the row contents.
			while (getRowCount() > 0)
				removeRow(0);

			for (int i = 0; i < problemSet.getProlemsCount(); i++)
			{
				addRow((Vector) null);
			}
		}
	}

	public Problem getProblemAt(final int row)
	{
		// Without a host table, the set is read without a lock.
		if (hostTable == null && problemSet != null)
			return problemSet.getProblemAt(row);
		else
		{
			synchronized (hostTable)
			{
				if (problemSet != null)
					return problemSet.getProblemAt(row);
				else
					return null;
			}
		}
	}

	public ProblemType getProblemTypeAt(final int row)
	{
		// NONE stands for "no set loaded", so the renderer then draws no icon.
		if (problemSet == null)
			return ProblemType.NONE;
		else
			return getProblemAt(row).getType();
	}
}
