package com.bridanor.designer.synth;

import com.bridanor.designer.synth.diagnose.Diagnosable;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.widgets.xml.XmlGenerator;

import java.io.Serializable;

/**
 * Abstract definition of a Synth object.
 * 
 */
public abstract class SynthObject implements XmlGenerator, Cloneable,Serializable,Diagnosable
{
    private static final String INDENT_CHAR = "\t";

    /**
     * Get the string containing specified count of indenting characters
     * 
     * @param level number of indenting character need to add
     * @return string made up with specified count indenting characters
     */
    public static String getIndentString(int level)
    {
        // A level of zero or less gives an empty string; level 3 gives three tab characters.
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < level; i++)
        {
            buffer.append(INDENT_CHAR);
        }

        return buffer.toString();
    }

    /**
     * Whether this SynthObject contains given SynthObject.
     * 
     * @param synthObj target SynthObject need to be tested
     * @return <code>true</code> if containing the target SynthObject, otherwise return
     *         <code>false</code>
     */
    public abstract boolean containsObject(SynthObject synthObj);
    
    /**
     * Unlike problemSet, the comment is serialized with the object.
     */
    private String comment;
    
    /**
     * Being transient, this is left out of serialization. It is null after deserialization until
     * resetProblemSet is called.
     */
    protected transient ProblemSet problemSet;
    
    /**
     * Get the comment string of this object
     * 
     * @return comment string of this object, or null if no comment string exists
     */
    public String getComment() 
    {
        return comment;
    }
    
    /**
     * Set the comment string of this object
     * 
     * @param comment comment string of this object
     */
    public void setComment(String comment) 
    {
        this.comment=comment;
    }
    
    /**
     * Reset the problem set
     */
    protected void resetProblemSet()
    {
        // Replaces the set rather than clearing it, so a set obtained earlier keeps its old
        // contents.
        problemSet=new ProblemSet();
    }
}
