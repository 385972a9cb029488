/*
 * Checked exception the channel methods declare for communication failures, keeping the underlying
 * error as its cause.
 */
package ru.gallazo.ictester.device;

/**
 * Thrown when the device can't be talked to: a port error or a read timeout.
 */
public class DeviceException extends Exception {

    public DeviceException(String message, Throwable cause) {
        super(message, cause);
    }
}
