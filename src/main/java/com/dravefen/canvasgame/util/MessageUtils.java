/*
 * Makes a new Message with the same fields and target handler as the given one.
 */
package com.dravefen.canvasgame.util;

import android.os.Message;

public final class MessageUtils {
    public static Message copyMessage(Message message) {
        Message copy = new Message();
        copy.copyFrom(message);
        // copyFrom does not copy the target, so it is set here.
        copy.setTarget(message.getTarget());
        return copy;
    }
}
