/*
 * Pairs a look-and-feel class name with one instance created reflectively in the constructor, and
 * passes name and description through to that instance. Construction fails with the declared
 * reflective exceptions, or with ClassCastException when the class is not a LookAndFeel, so a
 * constructed wrapper holds a non-null instance.
 */
package com.bridanor.designer.laf.manage;

import javax.swing.LookAndFeel;

public class LookAndFeelWrapper
{
   private String                lnfClassName;
   private LookAndFeel           lookAndFeel;

   public LookAndFeelWrapper(final String lnfClassName) throws ClassNotFoundException, InstantiationException, IllegalAccessException
   {
      this.lnfClassName = lnfClassName;
      final Class lnfClass = Class.forName(lnfClassName);
      // Class.newInstance needs an accessible no-argument constructor.
      this.lookAndFeel = (LookAndFeel) lnfClass.newInstance();
   }

   @Override
public String toString()
   {
      // Shows the class name, not the look and feel's display name returned by getName.
      return "LookAndFeel Wrapper for " + lnfClassName;
   }

   public String getName()
   {
      return lookAndFeel.getName();
   }

   public String getDescription()
   {
      return lookAndFeel.getDescription();
   }

   public String getLnfClassName()
   {
      return lnfClassName;
   }

   public LookAndFeel getLookAndFeel()
   {
      return lookAndFeel;
   }
}
