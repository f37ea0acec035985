/*
 * Collects diagnosable objects and result listeners in one shared instance. On a style-update or
 * initialization event it re-runs diagnosis in a new background thread. That thread calls
 * diagnose() on a copy of the registered objects and merges every returned ProblemSet into one
 * fresh set. It then hands that set to a copy of the listeners. Both lists are guarded by the
 * manager's own monitor, which the register, remove and snapshot steps all lock.
 */
package com.bridanor.designer.synth.diagnose;

import com.bridanor.designer.events.AbstractEvent;
import com.bridanor.designer.events.EventListener;
import com.bridanor.designer.events.InitializedEvent;
import com.bridanor.designer.events.StyleUpdatedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断的管理者
 */
public class DiagnoseManager implements EventListener {

    /**
     * Created eagerly during class initialization, so getInstance never returns null and needs no
     * lock.
     */
    private static final DiagnoseManager INSTANCE = new DiagnoseManager();

    /**
     * Plain ArrayLists: the same object may be added twice and is then diagnosed or notified
     * twice, while remove drops only its first occurrence.
     */
    private final List<Diagnosable> diagnosables;
    private final List<DiagnoseResultListener> listeners;

    /**
     * 构造了DiagnoseManager
     */
    private DiagnoseManager() {
        super();
        this.diagnosables = new ArrayList<Diagnosable>();
        this.listeners = new ArrayList<DiagnoseResultListener>();
    }

    /**
     * 获取DiagnoseManager的单例
     * @return 单例对象
     */
    public static DiagnoseManager getInstance() {
        return INSTANCE;
    }

    /**
     * 添加一个diagnose对象，这个对象将会在触发事件的时候被通知诊断
     * @param diagnosable 加入的诊断对象
     * @see Diagnosable
     */
    public void addDiagnosable(Diagnosable diagnosable) {
        synchronized (this) {
            this.diagnosables.add(diagnosable);
        }
    }

    /**
     * 将指定的Diagnosable对象移除
     * @param diagnosable 被移除的诊断对象
     */
    public void removeDiagnosable(Diagnosable diagnosable) {
        synchronized (this) {
            this.diagnosables.remove(diagnosable);
        }
    }

    /**
     * 移除所有的Diagnosable对象
     */
    public void removeAllDiagnosable() {
        synchronized (this) {
            this.diagnosables.clear();
        }
    }

    /**
     * 添加诊断对象接收者 
     * @param listener 添加的诊断结果处理者
     */
    public void addDiagnoseResultListener(DiagnoseResultListener listener) {
        synchronized (this) {
            this.listeners.add(listener);
        }
    }

    /**
     * 移除指定的诊断对象接收者
     * @param listener 被移除的诊断结果处理者
     */
    public void removeDiagnoseResultListener(DiagnoseResultListener listener) {
        synchronized (this) {
            this.listeners.remove(listener);
        }
    }

    /**
     * 移除所有的诊断对象接收者
     */
    public void removeAllDiagnoseResultListener() {
        synchronized(this) {
            this.listeners.clear();
        }
    }

    @Override
    public void handleEvent(AbstractEvent e) {
        // 如果是风格更新事件或初始化事件，重新诊断
        if (e instanceof StyleUpdatedEvent || e instanceof InitializedEvent) {
            // Each qualifying event starts its own thread, so runs for events that arrive close
            // together can overlap; other event types are ignored.
            new Thread() {
                @Override
                public void run() {
                    ProblemSet problemSet = new ProblemSet();
                    List<Diagnosable> snapshot;
                    synchronized (DiagnoseManager.this) {
                        // Copying under the lock lets add or remove calls go ahead during a run
                        // without a ConcurrentModificationException; diagnose() itself runs
                        // outside the lock.
                        snapshot = new ArrayList<Diagnosable>(diagnosables);
                    }
                    for (Diagnosable diagnosable : snapshot) {
                        // addProblemSet ignores a null result, so a diagnosable that returns null
                        // contributes nothing.
                        problemSet.addProblemSet(diagnosable.diagnose());
                    }

                    notifyDiagnoseListeners(problemSet);
                }
            }.start();
        }
    }

    /**
     * Runs on the diagnosis thread, so every listener receives the merged set there, not on the
     * thread that raised the event.
     */
    private void notifyDiagnoseListeners(ProblemSet problemSet) {
        List<DiagnoseResultListener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<DiagnoseResultListener>(listeners);
        }
        for (DiagnoseResultListener listener : snapshot) {
            listener.processDiagnoseResult(problemSet);
        }
    }
}
