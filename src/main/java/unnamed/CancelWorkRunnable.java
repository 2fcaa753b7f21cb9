/*
 * Runnable for cancelling WorkManager work, built by cancelWorkById or cancelAllWorkByTag. run
 * calls the subclass doWork and records either success or the thrown error in resultFuture, which
 * getFuture exposes. Each doWork cancels inside one database transaction. cancelChildren marks the
 * spec and its dependents cancelled, and then the processor and every scheduler are told about the
 * id. Rescheduling happens only after the transaction has ended.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.impl.OperationImpl;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.DependencyDao;
import androidx.work.impl.model.WorkSpecDao;

import java.util.LinkedList;
import java.util.UUID;

public abstract class CancelWorkRunnable implements Runnable {
    public final OperationImpl resultFuture = new OperationImpl();

    public static CancelWorkRunnable cancelWorkById(UUID uuid, WorkManagerImpl workRequestHolder) {
        return new CancelWorkRunnable() {
            @Override
            public void doWork() {
                RoomDatabase workDatabase = workRequestHolder.getWorkDatabase();
                workDatabase.beginTransaction();
                try {
                    // setTransactionSuccessful is reached only if cancelling finishes without
                    // throwing. Otherwise endTransaction in the finally block rolls the database
                    // changes back, and the exception travels on to run.
                    cancelWorkInternal(workRequestHolder, uuid.toString());
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                // Rescheduling runs after endTransaction so that it sees the committed
                // cancellations.
                rescheduleWork(workRequestHolder);
            }
        };
    }

    public abstract void doWork();

    public static CancelWorkRunnable cancelAllWorkByTag(String tag, WorkManagerImpl workRequestHolder, boolean allowReschedule) {
        return new CancelWorkRunnable() {
            @Override
            public void doWork() {
                WorkDatabase workDatabase = workRequestHolder.getWorkDatabase();
                workDatabase.beginTransaction();
                try {
                    // Every spec id with the tag is cancelled inside the same transaction, so a
                    // failure on one leaves none of them marked cancelled in the database.
                    for (String workSpecId : workDatabase.workSpecDao().getUnfinishedWorkWithTag(tag)) {
                        cancelWorkInternal(workRequestHolder, workSpecId);
                    }
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                if (allowReschedule) {
                    rescheduleWork(workRequestHolder);
                }
            }
        };
    }

    public void cancelWorkInternal(WorkManagerImpl workRequestHolder, String workSpecId) {
        cancelChildren(workRequestHolder.getWorkDatabase(), workSpecId);
        workRequestHolder.getProcessor().stopAndCancelWork(workSpecId);
        for (Scheduler scheduler : workRequestHolder.getSchedulers()) {
            scheduler.cancel(workSpecId);
        }
    }

    public Operation getFuture() {
        return this.resultFuture;
    }

    // Cancels the given work and everything depending on it; finished work is left as it is
    public final void cancelChildren(WorkDatabase workDatabase, String workSpecId) {
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        DependencyDao dependencyDao = workDatabase.dependencyDao();
        LinkedList linkedList = new LinkedList();
        linkedList.add(workSpecId);
        // Breadth-first walk over dependents. For A with dependents B and C, and C with dependent
        // D, the order is A, B, C, D, and each one is set cancelled unless it is already SUCCEEDED
        // or FAILED.
        while (!linkedList.isEmpty()) {
            String currentId = (String) linkedList.remove();
            WorkInfo.State state = workSpecDao.getState(currentId);
            if (!(state == WorkInfo.State.SUCCEEDED || state == WorkInfo.State.FAILED)) {
                workSpecDao.setState(WorkInfo.State.CANCELLED, currentId);
            }
            linkedList.addAll(dependencyDao.getDependentWorkIds(currentId));
        }
    }

    public void rescheduleWork(WorkManagerImpl workRequestHolder) {
        Schedulers.schedule(workRequestHolder.getConfiguration(), workRequestHolder.getWorkDatabase(), workRequestHolder.getSchedulers());
    }

    @Override
    public void run() {
        try {
            doWork();
            this.resultFuture.markState(Operation.SUCCESS);
        } catch (Throwable throwable) {
            // Any Throwable, including Errors, is stored in the future as a failure result instead
            // of propagating, so callers see it only through getFuture.
            this.resultFuture.markState(new Operation.State.FAILURE(throwable));
        }
    }
}
