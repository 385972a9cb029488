/*
 * Abstract byte link to the device: open it with an optional progress callback, then exchange
 * single bytes as ints, reading with or without a timeout, and close it.
 */
package ru.gallazo.ictester.device.connection;

import ru.gallazo.avrbootloader.ProgressListener;
import ru.gallazo.ictester.device.DeviceException;

/**
 * A byte-at-a-time link to the device.
 */
public abstract class DataChannel {

    public abstract boolean open(ProgressListener progressListener);

    public abstract void writeByte(int v) throws DeviceException;

    public abstract int readByte() throws DeviceException;

    public abstract int readByte(int timeout) throws DeviceException;

    public abstract void close();
}
