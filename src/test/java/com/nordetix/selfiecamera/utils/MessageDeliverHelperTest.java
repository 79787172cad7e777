/*
 * Sends three tagged messages through the shared MessageDeliverHelper instance to two listeners,
 * each writing what it receives into one list, which is then compared with the exact expected
 * sequence.
 */
package com.nordetix.selfiecamera.utils;

import static org.junit.Assert.assertEquals;

import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MessageDeliverHelperTest {

    /** Listeners tell messages apart by tag; one removed (here while a message is delivered) gets no more. */
    @Test
    public void deliversByTagAndNotToRemovedListener() {
        // The bus is the shared instance, not a fresh one, so the test adds and later removes its
        // own listeners on it.
        final MessageDeliverHelper bus = MessageDeliverHelper.getInstance();
        final List<Object> got = new ArrayList<>();
        MessageListener useFilter = new MessageListener() {
            @Override
            public boolean onMessage(FilterMessage message) {
                // The tag check is this listener's own; the FILTER_DELETED message still reaches
                // it but adds nothing to the list.
                if (message.tag == MessageTag.USE_FILTER) {
                    got.add(message.data);
                }
                return false;
            }
        };
        MessageListener once = new MessageListener() {
            @Override
            public boolean onMessage(FilterMessage message) {
                got.add("once " + message.tag);
                // It removes itself from inside its own callback; the expected list shows it
                // records only the first message it sees.
                bus.removeListener(this);
                return false;
            }
        };
        bus.addListener(once);
        bus.addListener(useFilter);
        // Trace: once records "once FILTER_DELETED" and removes itself, and useFilter skips this
        // message because the tag differs.
        bus.sendMessage(new FilterMessage(MessageTag.FILTER_DELETED, "x"));
        // Only useFilter is still registered, so "/filters/a" is the single entry this message
        // adds.
        bus.sendMessage(new FilterMessage(MessageTag.USE_FILTER, "/filters/a"));
        bus.removeListener(useFilter);
        // Neither listener is registered any more, so "/filters/b" must not show up in the list.
        bus.sendMessage(new FilterMessage(MessageTag.USE_FILTER, "/filters/b"));
        // The check runs right after the sends, so the test expects sendMessage to deliver to the
        // listeners before it returns.
        assertEquals(Arrays.asList("once FILTER_DELETED", "/filters/a"), got);
    }
}
