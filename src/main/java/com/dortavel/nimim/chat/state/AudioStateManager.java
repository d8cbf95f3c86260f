/*
 * Holds one shared, synchronized list of listeners, which register and unregister through observe.
 */
package com.dortavel.nimim.chat.state;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screens observing the audio state register here.
 */
public class AudioStateManager {

    private static final AudioStateManager instance = new AudioStateManager();

    public static AudioStateManager getInstance() {
        return instance;
    }

    private final List<AudioStateListener> listeners = new ArrayList<>();

    /**
     * Registering the same listener twice keeps a single entry; unregistering one that is not
     * present changes nothing.
     */
    public synchronized void observe(AudioStateListener listener, boolean register) {
        if (register) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            listeners.remove(listener);
        }
    }

    public interface AudioStateListener {
    }
}
