/*
 * Plain stand-in for the "sms" scheme of javax.microedition.io.Connector. MicroEmulator 2.0.4
 * looks a scheme up as the class org.microemu.cldc.<scheme>.Connection, so Connector.open("sms://...")
 * lands here and gets a MessageConnection. The machines that run the game have no billing
 * service: sending answers unpaid (send throws an IOException) unless a test's own call to
 * setPaid(true) made it answer paid.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation {

    private static boolean paid;

    /**
     * Test hook: only a test calls this, to make the next sends answer paid (true) or unpaid.
     */
    public static void setPaid(boolean answer) {
        paid = answer;
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        return new SmsConnection(name);
    }

    private static final class SmsConnection implements MessageConnection {

        private final String address;

        private boolean closed;

        SmsConnection(String address) {
            this.address = address;
        }

        public Message newMessage(String type) {
            if (!TEXT_MESSAGE.equals(type)) {
                throw new IllegalArgumentException("message type " + type);
            }
            SmsMessage message = new SmsMessage();
            message.setAddress(address);
            return message;
        }

        public void send(Message msg) throws IOException {
            if (closed) {
                throw new IOException("connection closed");
            }
            if (!paid) {
                throw new IOException("no billing service: purchase not paid");
            }
        }

        public void close() {
            closed = true;
        }
    }

    private static final class SmsMessage implements TextMessage {

        private String address;

        private String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String data) {
            this.text = data;
        }
    }
}
