/*
 * Describes the Synth style for a table, with four Table.* properties and ENABLED, DISABLED and
 * SELECTED states, plus an extra diagnosis step. That diagnosis checks whether the SELECTED state
 * sets both a text foreground and a text background color, and reports one warning for each color
 * it lacks.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Color;

import javax.swing.plaf.synth.Region;

public class TableStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.TABLE;
	}
	
	protected void initPropertyTypes() {		
		String desc1 = getResourceBundle().getString("Table.gridColor");
		PropertyType p1 = new PropertyType("Table.gridColor",Color.class,null,desc1);		
		addPropertyType(p1);
		
		String desc2 = getResourceBundle().getString("Table.rendererUseTableColors");
		PropertyType p2 = new PropertyType("Table.rendererUseTableColors",Boolean.class,true,desc2);		
		addPropertyType(p2);
		
		String desc3 = getResourceBundle().getString("Table.rendererUseUIBorder");
		PropertyType p3 = new PropertyType("Table.rendererUseUIBorder",Boolean.class,true,desc3);		
		addPropertyType(p3);
		
		String desc4 = getResourceBundle().getString("Table.rowHeight");
		// The row height is given -1 as its value, the grid color null, and both Boolean renderer
		// properties true.
		PropertyType p4 = new PropertyType("Table.rowHeight",Integer.class,-1,desc4);		
		addPropertyType(p4);
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"DISABLED"));
		addState(new NormalState(this,"SELECTED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("table_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("table_style.description");
	}

	/**
	 * Walks the SELECTED state's elements and sets a flag for each text color type found among
	 * Color elements; the loop stops early once both flags are set. Example: elements
	 * [TEXT_FOREGROUND color, TEXT_BACKGROUND color] break at index 1 with no warnings, while a
	 * lone TEXT_FOREGROUND color yields only the background warning.
	 */
	@Override
	protected void advancedDiagnose(ProblemSet ps){
		int index = getStateIndexByKey("SELECTED");
		
		// getStateIndexByKey yields -1 when no state has the key; that case is handled by the else
		// branch at the end.
		if( index != -1 )
		{
			AbstractState state = getState(index);
			
			AbstractElement element[] = state.getElements();
			boolean hasTextForerground = false;
			boolean hasTextBackground = false;
			for(int j=0;j<element.length;j++){
				// The fully qualified name keeps the designer's Color element apart from
				// java.awt.Color, which this file also imports.
				if( element[j] instanceof com.bridanor.designer.synth.elements.Color ){
					com.bridanor.designer.synth.elements.Color color = (com.bridanor.designer.synth.elements.Color)element[j];
					if( "TEXT_FOREGROUND".equals(color.getType()) ){
						hasTextForerground = true;
						if( hasTextBackground )
							break;
					}
					else if( "TEXT_BACKGROUND".equals(color.getType()) ){
						hasTextBackground = true;
						if( hasTextForerground )
							break;
					}
				}
			}
			

			if( !hasTextForerground ){
				// Each warning is added both to the style-wide set passed in and to the state's
				// own problem set, with the state named as its source.
				Problem p = new Problem(Problem.ProblemType.WARNING, getResourceBundle().getString("diagnose.result.table.need.selected.textforeground"), this, state, null);	
				ps.addProblem(p);
				state.getProblemSet().addProblem(p);
			}
			
			if( !hasTextBackground ){
				Problem p = new Problem(Problem.ProblemType.WARNING, getResourceBundle().getString("diagnose.result.table.need.selected.textbackground"), this, state, null);	
				ps.addProblem(p);

				state.getProblemSet().addProblem(p);
			}
			
		}
		
		else{		
			// Without a SELECTED state there is no state to attach the problems to, so both
			// warnings go only to the passed set, with a null state.
			Problem p = new Problem(Problem.ProblemType.WARNING, getResourceBundle().getString("diagnose.result.table.need.selected.textforeground"), this, null, null);	
			ps.addProblem(p);			
			
			p = new Problem(Problem.ProblemType.WARNING, getResourceBundle().getString("diagnose.result.table.need.selected.textbackground"), this, null, null);	
			ps.addProblem(p);
		}
	}
	
	
}
