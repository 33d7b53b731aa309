/*
 * A process-wide event bus built on one serialized PublishProcessor. register scans a receiver's
 * public methods for @BusReceiver methods with exactly one parameter. For each such method it
 * subscribes a filtered, cast and rescheduled view of the stream that calls the method through
 * BusInvoker. The subscriptions are grouped per receiver in a static map, and unregister disposes
 * and removes that group. post pushes an event to every live subscription whose parameter type
 * matches, and drops it when there are no subscribers at all.
 */
package com.huawei.android.tips.bus;

import android.util.Log;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableFilter;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableMap;
import io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber;
import io.reactivex.rxjava3.processors.FlowableProcessor;
import io.reactivex.rxjava3.processors.PublishProcessor;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TipsBus {
    private static final TipsBus INSTANCE = new TipsBus();
    /**
     * Keyed by the receiver object itself, so identity follows its equals and hashCode; a receiver
     * gets an entry only once at least one matching method was subscribed.
     */
    private static Map<Object, CompositeDisposable> subscriptions = new HashMap();
    /**
     * toSerialized lets post be called from several threads without breaking the processor's rule
     * of one onNext at a time.
     */
    private final FlowableProcessor<Object> subject = PublishProcessor.create().toSerialized();

    private TipsBus() {
    }

    public static TipsBus getInstance() {
        return INSTANCE;
    }

    /**
     * A PublishProcessor hands an event only to subscribers present at that moment, so events
     * posted before a matching register are lost, not queued.
     */
    public void post(Object event) {
        if (this.subject.hasSubscribers()) {
            this.subject.onNext(event);
        }
    }

    public void register(Object receiver) {
        // A second register for a receiver that already has subscriptions returns early, so its
        // methods are never subscribed twice.
        if (subscriptions.containsKey(receiver)) {
            return;
        }
        Class<?> cls = receiver.getClass();
        List<BusMethodInfo> methodInfos = new ArrayList<>();
        Method[] methods;
        try {
            // getMethods also returns inherited public methods, so annotated public methods
            // declared in superclasses are found too.
            methods = cls.getMethods();
        } catch (SecurityException e) {
            methods = new Method[0];
        }
        for (Method method : methods) {
            // Only public instance methods that are neither abstract nor synchronized can receive messages.
            int modifiers = method.getModifiers();
            if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || Modifier.isAbstract(modifiers)
                    || Modifier.isSynchronized(modifiers)) {
                continue;
            }
            Class<?>[] parameterTypes = method.getParameterTypes();
            // Annotated methods with no parameter or with several parameters are skipped.
            if (parameterTypes.length != 1) {
                continue;
            }
            BusReceiver annotation = method.getAnnotation(BusReceiver.class);
            if (annotation == null) {
                continue;
            }
            ThreadMode mode = annotation.threadMode();
            Scheduler scheduler;
            // The scheduler is chosen by the constant's declaration position, not its name:
            // positions 0 to 4 map to single, computation, io, trampoline and newThread, and any
            // later position falls to the Android main thread. Reordering the ThreadMode constants
            // changes which thread runs receivers.
            switch (mode.ordinal()) {
                case 0:
                    scheduler = Schedulers.single();
                    break;
                case 1:
                    scheduler = Schedulers.computation();
                    break;
                case 2:
                    scheduler = Schedulers.io();
                    break;
                case 3:
                    scheduler = Schedulers.trampoline();
                    break;
                case 4:
                    scheduler = Schedulers.newThread();
                    break;
                default:
                    scheduler = AndroidSchedulers.mainThread();
                    break;
            }
            methodInfos.add(new BusMethodInfo(method, parameterTypes[0], scheduler));
        }
        // Only logs; with nothing collected the loop below adds no map entry, so a later register
        // scans again and unregister only warns.
        if (methodInfos.isEmpty()) {
            Log.e("TipsBus", cls + " and its super classes have no public methods with the @BusReceiver annotation");
        }
        Iterator<BusMethodInfo> it = methodInfos.iterator();
        while (it.hasNext()) {
            BusMethodInfo methodInfo = it.next();
            if (methodInfo != null) {
                Class<?> eventType = methodInfo.getEventType();
                Scheduler scheduler = methodInfo.getScheduler();
                Objects.requireNonNull(eventType, "clazz is null");
                // The subscriber requests an unbounded number of items; BusInvoker handles each
                // value, BusExceptionLogger any error, and completion does nothing.
                LambdaSubscriber lambdaSubscriber = new LambdaSubscriber(new BusInvoker(this, receiver, methodInfo), BusExceptionLogger.INSTANCE, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
                // The filter keeps events that are instances of the parameter type, including
                // subclasses, so a method taking Object receives every posted event; the map then
                // casts, and observeOn moves the call onto the chosen scheduler.
                new FlowableMap(new FlowableFilter(this.subject, Functions.isInstanceOf(eventType)), Functions.castFunction(eventType)).observeOn(scheduler).subscribe(lambdaSubscriber);
                // The CompositeDisposable is created on the receiver's first subscription and
                // shared by its later ones.
                CompositeDisposable disposables = subscriptions.get(receiver);
                if (disposables == null) {
                    disposables = new CompositeDisposable();
                    subscriptions.put(receiver, disposables);
                }
                disposables.add(lambdaSubscriber);
            }
        }
    }

    /**
     * Disposing cancels every subscription of the receiver; removing the key lets the same
     * receiver register again later.
     */
    public void unregister(Object receiver) {
        CompositeDisposable disposables = subscriptions.get(receiver);
        if (disposables == null) {
            Log.w("TipsBus", "unregister, no receiverOwner");
            return;
        }
        disposables.dispose();
        subscriptions.remove(receiver);
    }
}
