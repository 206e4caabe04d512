/*
 * Process-wide event bus over one serialized PublishSubject: post pushes any object,
 * toObserverable filters the stream by class.
 */
package com.rallevel.wuknowledge.rxjava;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线
 */
public class RxBusUtils {
    private static final RxBusUtils INSTANCE = new RxBusUtils();

    /**
     * toSerialized lets post be called from several threads without overlapping onNext calls.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBusUtils getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * PublishSubject replays nothing, so subscribers only see events posted after they subscribe;
     * ofType also passes subclasses of eventType.
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
