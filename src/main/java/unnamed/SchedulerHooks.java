/*
 * Lets optional global hooks intercept how schedulers are created and swap them before use.
 * initScheduler either calls the given Callable directly or hands it to initHandler, and both
 * paths reject a null result. applySchedulerWrapper passes an existing scheduler through
 * schedulerHandler when one is set. Any throwable from a handler or callable leaves through
 * ExceptionHelper.wrapOrThrow, so callers see no checked exceptions.
 */
package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.ExceptionHelper;

public final class SchedulerHooks {


    public static volatile Function<Callable<Scheduler>, Scheduler> initHandler;

    public static volatile Function<Scheduler, Scheduler> schedulerHandler;

    public static <T, R> R applyUnchecked(Function<T, R> f, T v) {
        try {
            return f.apply(v);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static Scheduler applyInitHandler(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> s) {
        Scheduler scheduler = applyUnchecked(f, s);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    public static Scheduler callScheduler(Callable<Scheduler> s) {
        try {
            Scheduler scheduler = s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static Scheduler initScheduler(Callable<Scheduler> s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The volatile field is read once into a local, so a concurrent reset between the null
        // check and the call cannot make the call run on null.
        Function<Callable<Scheduler>, Scheduler> f = initHandler;
        if (f == null) {
            return callScheduler(s);
        }
        return applyInitHandler(f, s);
    }

    public static Scheduler applySchedulerWrapper(Scheduler s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = schedulerHandler;
        if (f == null) {
            return s;
        }
        return applyUnchecked(f, s);
    }
}
