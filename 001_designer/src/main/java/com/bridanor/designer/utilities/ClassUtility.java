/*
 * Collects into a caller-supplied set the names of the classes a class refers to. It loads the
 * class through the BCEL Repository and visits every class entry of its constant pool. Each name
 * not yet in the set is added and then followed recursively, so the set also works as the visited
 * list that stops cycles. Recursion stops past a fixed depth, JDK and array names are never added,
 * and a class that cannot be found is skipped silently while its name stays in the set.
 */
package com.bridanor.designer.utilities;

import java.util.Set;

import org.apache.bcel.Repository;
import org.apache.bcel.classfile.ConstantClass;
import org.apache.bcel.classfile.DescendingVisitor;
import org.apache.bcel.classfile.EmptyVisitor;
import org.apache.bcel.classfile.JavaClass;

public class ClassUtility {
    
    /**
     * Classes found at depths 0 through 5 are added; a visitor at depth 6 returns before adding
     * anything.
     */
    private static final int MAX_DEPENDENCE_DEPTH = 5;

    public static void getClassDependency(String className, Set<String> dependClasses) {
        internalGetClassDependency(className, dependClasses, 0);
    }

    private static void internalGetClassDependency(String className, Set<String> dependClasses, int depth) {
        try {
            JavaClass javaClass = Repository.lookupClass(className);
            ClassDependencyVisitor visitor = new ClassDependencyVisitor(javaClass, dependClasses, depth);
            new DescendingVisitor(javaClass, visitor).visit();
        } catch (ClassNotFoundException ex) {}

    }

    private static class ClassDependencyVisitor extends EmptyVisitor {

        private JavaClass javaClass;
        private Set<String> dependClasses;
        private int depth;

        public ClassDependencyVisitor(JavaClass javaClass, Set<String> dependClasses, int depth) {
            this.javaClass = javaClass;
            this.dependClasses = dependClasses;
            this.depth = depth;
        }

        @Override
        public void visitConstantClass(ConstantClass constantClass) {
            if (MAX_DEPENDENCE_DEPTH < depth) {
                return;
            }
            // Constant pool entries use internal names with slashes, so "a/b/C" becomes "a.b.C"
            // before the checks and the lookup.
            String className = constantClass.getBytes(javaClass.getConstantPool()).replace('/', '.');
            if (className.startsWith("java.") || 
                    className.startsWith("javax") || 
                    className.startsWith("sun.") ||
                    className.startsWith("com.sun.") ||
                    className.startsWith("[")) { // Skip JDK classes and array types
                return;
            }

            // Tested before the add so that only a name seen for the first time starts a recursive
            // lookup.
            boolean isAdded = !dependClasses.contains(className);
            dependClasses.add(className);

            if (isAdded) {
                internalGetClassDependency(className, dependClasses, depth + 1);
            }
        }
    }

}
