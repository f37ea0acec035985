/*
 * A single-selection JTable that creates and owns its ProblemsTableModel. It fixes the widths of
 * the number and type columns and shares one renderer across the three visible columns. The model
 * accessors lock on the table instance, and the model locks on the same monitor, so replacing the
 * problem set does not interleave with reads.
 */
package com.bridanor.designer.widgets.diagnose_monitor;

import com.bridanor.designer.synth.diagnose.Problem.ProblemType;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.diagnose_monitor.model.ProblemsTableModel;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * 问题列表，被诊断监视器用于显示问题。
 *
 */

public class ProblemsTable extends JTable
{
	public static class ProblemsTabelCellRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row,
				final int column)
		{
			// A new DefaultTableCellRenderer is made for each cell, so an icon or cleared text set
			// for one cell never carries over to another cell.
			final DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) new DefaultTableCellRenderer().getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			renderer.setOpaque(true);

			// The type column shows only an icon, so its text is cleared. A type other than ERROR
			// or WARNING ends up with an empty cell.
			if (column == 1 && renderer instanceof JLabel)
			{
				final ProblemsTableModel model = (ProblemsTableModel) table.getModel();
				final ProblemType pt = model.getProblemTypeAt(row);

				if (pt == ProblemType.ERROR)
					renderer.setIcon(ERROR_ICON);

				else if (pt == ProblemType.WARNING)
					renderer.setIcon(WARNNING_ICON);

				renderer.setText(null);
			}

			final StringBuilder sb = new StringBuilder();
			sb.append("<html><b>");
			// The tooltip shows the cell value in bold, then the two hint lines from the bundle in
			// italics.
			sb.append(value.toString());
			sb.append("</b><p><i>");
			sb.append(BUNDLE.getString("diagnose.result.rdbc.tips"));
			sb.append("<br>");
			sb.append(BUNDLE.getString("diagnose.result.ldbc.tips"));
			sb.append("</i></p>");
			sb.append("</html>");

			renderer.setToolTipText(sb.toString());
			return renderer;
		}
	}

	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
	private static final Icon WARNNING_ICON = MiscUtility.getIcon("/images/Warnning16.png");

	private static final Icon ERROR_ICON = MiscUtility.getIcon("/images/Error16.png");
	private static final long serialVersionUID = 1L;
	private final ProblemsTableModel tableModel;

	public ProblemsTable()
	{
		// The model receives this table as its lock object.
		tableModel = new ProblemsTableModel(this);
		setModel(tableModel);
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setBorder(BorderFactory.createEtchedBorder());

		setRowHeight(20);

		// Column 0 holds the row number and column 1 the type icon, so both are kept narrow. The
		// message column takes the remaining width.
		getColumnModel().getColumn(0).setMinWidth(10);
		getColumnModel().getColumn(0).setPreferredWidth(20);
		getColumnModel().getColumn(0).setMaxWidth(50);
		getColumnModel().getColumn(1).setMinWidth(30);
		getColumnModel().getColumn(1).setPreferredWidth(30);
		getColumnModel().getColumn(1).setMaxWidth(60);

		getTableHeader().setReorderingAllowed(false);
		((JLabel) getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.LEFT);

		// One renderer serves columns 0 to 2. It uses the column index to decide whether to draw
		// an icon.
		final ProblemsTabelCellRenderer ptcr = new ProblemsTabelCellRenderer();
		getColumnModel().getColumn(0).setCellRenderer(ptcr);
		getColumnModel().getColumn(1).setCellRenderer(ptcr);
		getColumnModel().getColumn(2).setCellRenderer(ptcr);
	}

	public ProblemsTableModel getTableModel()
	{
		synchronized (this)
		{
			return tableModel;
		}
	}

	@Override
	public TableModel getModel()
	{
		synchronized (this)
		{
			return super.getModel();
		}
	}

	@Override
	public final void setModel(final TableModel dataModel)
	{
		synchronized (this)
		{
			super.setModel(dataModel);
		}
	}

	@Override
	public Object getValueAt(final int row, final int column)
	{
		synchronized (this)
		{
			// The column index goes straight to the model without conversion from view to model
			// order. This holds only because column reordering is turned off in the constructor.
			return getTableModel().getValueAt(row, column);
		}
	}
}
