// Stand-in for the Bukkit server's plug-in manager: it ties listeners' @EventHandler methods to events.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Consumer<Object>> handlers = new CopyOnWriteArrayList<>();

    /**
     * The plugin argument is ignored here, while Bukkit ties each registration to its plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                Class<?> type = method.getParameterTypes()[0];
                handlers.add(event -> {
                    if (type.isInstance(event)) {
                        try {
                            method.invoke(listener, event);
                        } catch (ReflectiveOperationException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public void callEvent(Object event) {
        for (Consumer<Object> handler : handlers) {
            handler.accept(event);
        }
    }
}
