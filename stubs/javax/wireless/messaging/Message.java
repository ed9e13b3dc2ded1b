/*
 * Plain stand-in for the JSR-120 (Wireless Messaging API) type of the same name, which
 * MicroEmulator 2.0.4 does not ship. Only the members the game calls are given.
 */
package javax.wireless.messaging;

public interface Message {

    String getAddress();

    void setAddress(String address);
}
