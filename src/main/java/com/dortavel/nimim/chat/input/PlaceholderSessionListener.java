package com.dortavel.nimim.chat.input;

import com.dortavel.nimim.chat.state.AudioStateManager;

/**
 * Holds the controller and is registered and unregistered with AudioStateManager in
 * observeMessages; it declares no callbacks of its own.
 */
class PlaceholderSessionListener implements AudioStateManager.AudioStateListener {
    final MessageController controller;

    PlaceholderSessionListener(MessageController controller) {
        this.controller = controller;
    }
}
