package valvidor.compressvideo.videotomp3.audioconverter.Util;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * App-wide event bus: post hands an event to every current subscriber of its class.
 * Subscriptions are kept per owner.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private final HashMap<Object, CompositeSubscription> subscriptions = new HashMap<>();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * The posted events of the given class; events posted before the subscription are not
     * replayed.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public synchronized void addSubscription(Object owner, Subscription subscription) {
        CompositeSubscription composite = subscriptions.get(owner);
        if (composite == null) {
            composite = new CompositeSubscription();
            subscriptions.put(owner, composite);
        }
        composite.add(subscription);
    }

    /**
     * Ends every subscription kept for the owner and forgets the owner.
     */
    public synchronized void unSubscribe(Object owner) {
        CompositeSubscription composite = subscriptions.remove(owner);
        if (composite != null) {
            composite.unsubscribe();
        }
    }
}
