// Stand-in for net.minecraftforge.eventbus.EventBus: reflective event bus with priorities
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final class Listener {
        final Object owner;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> eventType;
        final Method method;
        final Object instance;
        final Consumer<Event> consumer;
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> eventType, Method method, Object instance, Consumer<Event> consumer) {
            this.owner = owner;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.eventType = eventType;
            this.method = method;
            this.instance = instance;
            this.consumer = consumer;
        }
    }

    private final String name;
    private volatile List<Listener> listeners = new ArrayList<>();

    public EventBus() {
        this("bus");
    }

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    private synchronized void add(Listener listener) {
        List<Listener> copy = new ArrayList<>(listeners);
        int i = 0;
        while (i < copy.size() && copy.get(i).priority.ordinal() <= listener.priority.ordinal()) i++;
        copy.add(i, listener);
        listeners = copy;
    }

    @Override
    public void register(Object target) {
        for (Listener l : listeners) {
            if (l.owner == target) return;
        }
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method m : type.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || isClass != Modifier.isStatic(m.getModifiers())) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event parameter");
            }
            m.setAccessible(true);
            add(new Listener(target, sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], m, isClass ? null : target, null));
        }
    }

    @Override
    public synchronized void unregister(Object target) {
        List<Listener> copy = new ArrayList<>(listeners);
        copy.removeIf(l -> l.owner == target);
        listeners = copy;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        // Forge reads T from the consumer's generic type when the listener is added, but this stub
        // leaves eventType null. post then learns, per event class, whether the consumer takes
        // that class by trying it.
        add(new Listener(consumer, priority, receiveCancelled, null, null, null, (Consumer<Event>) consumer));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(consumer, priority, receiveCancelled, eventType, null, null, (Consumer<Event>) consumer));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.eventType != null) {
                if (!l.eventType.isInstance(event)) continue;
                event.setPhase(l.priority);
                if (l.method != null) callMethod(l, event);
                else l.consumer.accept(event);
                continue;
            }
            Boolean accepts = l.accepts.get(event.getClass());
            if (accepts == Boolean.FALSE) continue;
            event.setPhase(l.priority);
            if (accepts == Boolean.TRUE) {
                l.consumer.accept(event);
                continue;
            }
            // In this stub the first event of each class reaches the listener through a trial
            // call. A cast failure that isBridgeCast traces to the lambda's entry marks that class
            // as rejected, and any other exception propagates.
            try {
                callLambda(l.consumer, event);
                l.accepts.put(event.getClass(), Boolean.TRUE);
            } catch (ClassCastException e) {
                if (!isBridgeCast(e, event)) throw e;
                l.accepts.put(event.getClass(), Boolean.FALSE);
            }
        }
        return event.isCanceled();
    }

    private static void callLambda(Consumer<Event> consumer, Event event) {
        consumer.accept(event);
    }

    private static boolean isBridgeCast(ClassCastException e, Event event) {
        String msg = e.getMessage();
        if (msg == null || !msg.contains(event.getClass().getName())) return false;
        StackTraceElement[] st = e.getStackTrace();
        if (st.length > 0 && isCallLambda(st[0])) return true;
        return st.length > 1 && (st[0].getClassName().contains("$$Lambda") || st[0].getMethodName().equals("accept")) && isCallLambda(st[1]);
    }

    private static boolean isCallLambda(StackTraceElement el) {
        return el.getClassName().equals(EventBus.class.getName()) && el.getMethodName().equals("callLambda");
    }

    private static void callMethod(Listener l, Event event) {
        try {
            l.method.invoke(l.instance, event);
        } catch (InvocationTargetException e) {
            throwUnchecked(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> void throwUnchecked(Throwable t) throws X {
        throw (X) t;
    }
}
