package com.bridanor.designer.synth.diagnose;

/**
 * 可以被诊断的接口，任何希望提供诊断的对象必须实现该接口。
 */
public interface Diagnosable {

    /**
     * 对象自行诊断，并持有自己的ProblemSet
     * @return ProblemSet, 诊断结果
     */
    ProblemSet diagnose();
    
    /**
     * 获取诊断结果
     * @return ProblemSet, 最新的诊断结果
     * @see ProblemSet
     */
    ProblemSet getProblemSet();

}
