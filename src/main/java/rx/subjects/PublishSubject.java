package rx.subjects;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.internal.operators.NotificationLite;

/**
 * Subject that emits to its {@link Observer}s only the events received after they subscribed.
 * <p>
 * If an {@link Observable} calls {@link Observer#onCompleted() onCompleted} or
 * {@link Observer#onError(java.lang.Throwable) onError} before the first
 * {@link Observer#onNext(java.lang.Object) onNext}, the {@link Observer} will receive the
 * {@link Observer#onCompleted() onCompleted} or {@link Observer#onError(java.lang.Throwable)
 * onError}.
 * <p>
 * This Subject will send all received events to the Subscribers
 * <p>
 * If the Subject is terminated with an {@code onError} then:
 * <ul>
 * <li>Current and future {@link Observer}s will receive the {@code onError} event.</li>
 * <li>Any future {@link Observer}s will only receive an {@link Observer#onError(Throwable)} event.
 * </ul>
 * <p>
 * A {@link Subject} is a sequential grammar<br>
 * <code>onNext* (onCompleted | onError)?</code> <br>
 * which means once {@code onCompleted()} or {@code onError()} is sent no other events are emitted.
 * <p>
 * <code style="border:0;padding: 0 10px 0 0;"><b>Example</b></code>:
 * 
 * <pre>
 *   <code>
        PublishSubject<String> subject=PublishSubject.create();
        
        //observer1 will receive all onNext and onCompleted events
        subject.subscribe(observer1);

        subject.onNext("one");
        subject.onNext("two");
        
        //observer2 will only receive "three" and onCompleted
        subject.subscribe(observer2);
        
        subject.onNext("three");
        subject.onCompleted();
   </code>
 * </pre>
 * 
 * 
 * @param <T>
 *            the type of items observed and emitted by the Subject
 */
public final class PublishSubject<T> extends Subject<T, T> {
    /**
     * Holds the current observers and the terminal notification; the same object is the
     * OnSubscribe given to super, so subscribing goes through it.
     */
    final SubjectSubscriptionManager<T> state;
    /**
     * Used to support nulls in the data stream.
     */
    private final NotificationLite<T> nl = NotificationLite.instance();

    /**
     * Creates and returns a new {@code PublishSubject}.
     * 
     * @param <T>
     *            the value type
     * @return a new {@code PublishSubject}
     */
    public static <T> PublishSubject<T> create() {
        final SubjectSubscriptionManager<T> state = new SubjectSubscriptionManager<T>();
        // An observer that subscribes after termination is handed the stored terminal notification
        // from state.get(), so late subscribers still see onCompleted or onError.
        state.onTerminated = new Action1<SubjectSubscriptionManager.SubjectObserver<T>>() {

            @Override
            public void call(SubjectSubscriptionManager.SubjectObserver<T> o) {
                o.emitFirst(state.get(), state.nl);
            }

        };
        return new PublishSubject<T>(state, state);
    }

    protected PublishSubject(Observable.OnSubscribe<T> onSubscribe,
            SubjectSubscriptionManager<T> state) {
        super(onSubscribe);
        this.state = state;
    }

    @Override
    public void onCompleted() {
        // The terminal event is sent only while state.active holds; terminate stores last and
        // returns the observers that must receive it.
        if (state.active) {
            Object last = nl.completed();
            for (SubjectSubscriptionManager.SubjectObserver<T> bo : state.terminate(last)) {
                bo.emitNext(last, state.nl);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (state.active) {
            Object last = nl.error(e);
            List<Throwable> errors = null;
            // Every observer is notified even if an earlier one throws; failures are collected and
            // rethrown together only after the loop.
            for (SubjectSubscriptionManager.SubjectObserver<T> bo : state.terminate(last)) {
                try {
                    bo.emitNext(last, state.nl);
                } catch (Throwable e2) {
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(e2);
                }
            }
            Exceptions.throwIfAny(errors);
        }
    }

    @Override
    public void onNext(T v) {
        // Values go only to observers registered right now; nothing is stored, so a later
        // subscriber never sees this value.
        for (SubjectSubscriptionManager.SubjectObserver<T> bo : state.observers()) {
            bo.onNext(v);
        }
    }

    @Override
    public boolean hasObservers() {
        return state.observers().length > 0;
    }

    /** @return  has the subject thrown an exception? */
    @Override
    public boolean hasThrowable() {
        Object o = state.get();
        return nl.isError(o);
    }

    /** @return  has the subject completed normally? */
    @Override
    public boolean hasCompleted() {
        Object o = state.get();
        // null means not yet terminated; any stored terminal value that is not an error counts as
        // normal completion.
        return o != null && !nl.isError(o);
    }

    /** @return  the throwable that terminated the subject. */
    @Override
    public Throwable getThrowable() {
        Object o = state.get();
        if (nl.isError(o)) {
            return nl.getError(o);
        }
        return null;
    }

    /** 
     * @return PublishSubject holds no value
     * @deprecated See {@link #hasValue()}. 
     */
    @Override
    @Deprecated
    public T[] getValues(T[] a) {
        // Setting slot 0 to null marks that no values are held; an empty array is returned
        // unchanged.
        if (a.length > 0) {
            a[0] = null;
        }
        return a;
    }

    /** 
     * @return PublishSubject holds no value
     * @deprecated See {@link #hasValue()}. 
     */
    @Override
    @Deprecated
    public T getValue() {
        return null;
    }

    /** 
     * @return PublishSubject holds no value
     * @deprecated See {@link #hasValue()}. 
     */
    @Override
    @Deprecated
    public Object[] getValues() {
        return new Object[0];
    }

    /** PublishSubject holds no value */
    @Override
    @Deprecated
    public boolean hasValue() {
        return false;
    }
}
