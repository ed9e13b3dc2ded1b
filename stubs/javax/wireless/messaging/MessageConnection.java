/*
 * Plain stand-in for the JSR-120 (Wireless Messaging API) type of the same name, which
 * MicroEmulator 2.0.4 does not ship. Only the members the game calls are given. A connection is
 * reached through javax.microedition.io.Connector.open("sms://..."), which MicroEmulator resolves
 * to the stand-in handler org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
