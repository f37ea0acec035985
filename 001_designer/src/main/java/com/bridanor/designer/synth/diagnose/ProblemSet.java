/*
 * Holds a list of problems plus one summary severity that only rises as problems are added, from
 * NONE to WARNING to ERROR. addProblem keeps that severity current. addProblemSet and the
 * getProblemSetFor methods build their results by feeding problems through addProblem, so every
 * derived set carries its own recomputed severity. Writes, the count read and the index read lock
 * the set's own monitor.
 */
package com.bridanor.designer.synth.diagnose;

import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.states.AbstractState;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示所有的可能遇到的问题，包括错误和警告
 */
public class ProblemSet {

    private List<Problem> problems;
    /**
     * The worst type seen so far; AbstractElement.getElementIcon picks the error, warning or
     * normal icon from it.
     */
    private Problem.ProblemType type = Problem.ProblemType.NONE;

    /**
     * 构造一个ProblemSet
     */
    public ProblemSet() {
        this.problems = new ArrayList<Problem>();
    }

    /**
     * 清空结果，初始化数据
     */
    public void clearResults() {
        synchronized(this) {
            this.type = Problem.ProblemType.NONE;
            this.problems = new ArrayList<Problem>();
        }
    }

    /**
     * 添加另一个problem set的所有数据
     * @param problemSet 另一个problemSet
     */
    public void addProblemSet(ProblemSet problemSet) {
        if (problemSet != null) {
            // The other set's problems are copied into an array first, so passing this same set
            // doubles its contents and then stops.
            Problem[] arrayOfProblems = problemSet.getProblems();
            for (int i = 0; i < arrayOfProblems.length; i++) {
                this.addProblem(arrayOfProblems[i]);
            }
        }
    }

    /**
     * 添加新的问题
     * @param problem 添加的问题信息
     */
    public void addProblem(Problem problem) {
        // A null problem is dropped and leaves the severity unchanged.
        if (problem == null) {
            return;
        }
        
        synchronized(this) {
            // Example: adding WARNING, ERROR, WARNING moves the type from NONE to WARNING to
            // ERROR, where the default branch keeps it. A first problem of type NONE leaves it
            // NONE until a later one sets it.
            switch (this.type) {
                case NONE:
                    this.type = problem.getType();
                    break;
                case WARNING:
                    if (problem.getType() == Problem.ProblemType.ERROR) {
                        this.type = Problem.ProblemType.ERROR;
                    }
                    break;
                default:
                    break;
            }
            this.problems.add(problem);
        }
    }

    /**
     * 获取问题类型
     * @return the type
     */
    public Problem.ProblemType getType() {
        return this.type;
    }

    /**
     * 获取问题列表
     * @return the problems
     */
    public Problem[] getProblems() {
        // Returns a copy, so callers may iterate over it while other threads add problems.
        return this.problems.toArray(new Problem[0]);
    }

    /**
     * 查找指定style相关的问题
     * @param style 指定的风格
     * @return 与风格相关的问题集合
     */
    public ProblemSet getProblemSetForStyle(BaseStyle style) {
        ProblemSet problemSet = new ProblemSet();
        for (Problem problem : this.problems) {
            // Matches by equals and skips problems that have no style, so a null argument matches
            // nothing; the new set recomputes its own severity.
            if (problem.getStyle() != null && problem.getStyle().equals(style)) {
                problemSet.addProblem(problem);
            }
        }
        return problemSet;
    }

    /**
     * 查找指定state相关的问题
     * @param state 指定的状态
     * @return 与指定状态相关的问题结合
     */
    public ProblemSet getProblemSetForState(AbstractState state) {
        ProblemSet problemSet = new ProblemSet();
        for (Problem problem : this.problems) {
            if (problem.getState() != null && problem.getState().equals(state)) {
                problemSet.addProblem(problem);
            }
        }
        return problemSet;
    }

    /**
     * 查找指定element相关的问题
     * @param element 指定的元素
     * @return 与指定元素相关的问题集合
     */
    public ProblemSet getProblemSetForState(AbstractElement element) {
        // Same filter as the state variant, but keyed on the problem's element.
        ProblemSet problemSet = new ProblemSet();
        for (Problem problem : this.problems) {
            if (problem.getElement() != null && problem.getElement().equals(element)) {
                problemSet.addProblem(problem);
            }
        }
        return problemSet;
    }

    /**
     * 获取问题数量
     * @return 问题的数量
     */
    public int getProlemsCount() {
        synchronized(this) {
            return this.problems.size();
        }
    }

    /**
     * 获取列表中指定index的问题信息
     * @param index 指定的index
     * @return indexs对应的问题信息
     */
    public Problem getProblemAt(int index) {
        synchronized(this) {
            // ArrayList.get throws IndexOutOfBoundsException unless 0 <= index <
            // getProlemsCount().
            return this.problems.get(index);
        }
    }

    @Override
    public String toString() {
        // An empty set gives an empty string. Otherwise each problem's "TYPE: message" is followed
        // by <br> inside html tags, e.g. "<html>ERROR: a<br>WARNING: b<br></html>".
        if (this.problems.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<html>");
        for (Problem problem : this.problems) {
            stringBuilder.append(problem.toString());
            stringBuilder.append("<br>");
        }
        stringBuilder.append("</html>");
        return stringBuilder.toString();
    }
    
    
}
