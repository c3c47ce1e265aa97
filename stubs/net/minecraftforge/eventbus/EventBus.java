// Stand-in for Forge 47: only what callaria calls; not Forge.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

// Listeners run by priority; a canceled event reaches only those that receive canceled events.
public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = ConcurrentHashMap.newKeySet();

    // A class subscribes its static methods, any other object its instance methods; each target once.
    @Override
    public void register(Object target) {
        if (!registered.add(target)) {
            return;
        }
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            // Mismatched static-ness or parameter count is skipped silently here; Forge's bus
            // throws IllegalArgumentException for both.
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics || method.getParameterCount() != 1) {
                continue;
            }
            Object receiver = statics ? null : target;
            add(new Listener(method.getParameterTypes()[0], false, subscribe.priority(), subscribe.receiveCanceled(), event -> {
                try {
                    method.invoke(receiver, event);
                } catch (ReflectiveOperationException exception) {
                    // A handler's own exception arrives wrapped, so posters see
                    // IllegalStateException; Forge rethrows the handler's exception unwrapped.
                    throw new IllegalStateException(exception);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        add(new Listener(type, true, EventPriority.NORMAL, false, event -> consumer.accept((T) event)));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            boolean matches = listener.exact() ? listener.type() == event.getClass() : listener.type().isInstance(event);
            if (matches && (!event.isCanceled() || listener.receiveCanceled())) {
                listener.call().accept(event);
            }
        }
        return event.isCanceled();
    }

    public boolean isRegistered(Object target) {
        return registered.contains(target);
    }

    private synchronized void add(Listener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    private record Listener(Class<?> type, boolean exact, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
    }
}
