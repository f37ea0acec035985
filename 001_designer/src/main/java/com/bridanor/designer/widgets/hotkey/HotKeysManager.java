package com.bridanor.designer.widgets.hotkey;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * This manager is to manage the hotkeys with the event dispatcher.
 * 
 */
public class HotKeysManager implements AWTEventListener {

    private static final HotKeysManager INSTANCE = new HotKeysManager();
    private Map<String, Runnable> hotkeysMap = new HashMap<>();

    /**
     * Creating the singleton registers it with the toolkit, so hotkeys are watched from class load
     * onward.
     */
    private HotKeysManager() {
        //attach this manager to the event dispatcher.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
    }

    public static HotKeysManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        if (event instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) event;
            // The ID is part of the key, so KEY_PRESSED and KEY_RELEASED of one key are separate
            // entries, and modifiers must match exactly. Ctrl+S pressed gives "401_2_83".
            String key = generateKey(keyEvent.getID(), keyEvent.getModifiers(), keyEvent.getKeyCode());
            
            Runnable runner = null;
            synchronized (hotkeysMap) {
                runner = hotkeysMap.get(key);    
            }
            
            // The runner runs on the event dispatch thread and outside the lock. The event is not
            // consumed, so normal key handling still follows.
            if (runner != null) {
                runner.run();
            }
        }
    }

    /**
     * Generate the hotkeys' unique key for mapping.
     * 
     * @param keyEventID the ID of key event
     * @param modifiers the modifiers of key event
     * @param keyCode the key code of key event
     * @return the key for the hotkeys map
     */
    private static String generateKey(int keyEventID, int modifiers, int keyCode) {
        StringBuilder builder = new StringBuilder();
        builder.append(keyEventID);
        builder.append('_');
        builder.append(modifiers);
        builder.append('_');
        builder.append(keyCode);
        return builder.toString();
    }

    /**
     * Register the hotkeys, and define the action to the hotkeys.
     * 
     * @param keyEventID the ID of key event to match
     * @param modifiers the modifiers of key event to match
     * @param keyCode the key code of key event to match
     * @param runner the action to the matched key event
     */
    public void registerHotKey(int keyEventID, int modifiers, int keyCode, Runnable runner) {
        synchronized (hotkeysMap) {
            // Registering the same combination again replaces the earlier runner. A null runner
            // disables it, because lookup then finds null.
            hotkeysMap.put(generateKey(keyEventID, modifiers, keyCode), runner);
        }
    }

}
